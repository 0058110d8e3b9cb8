/*
 * Persists one integer under CONF_INT_PREV_VERSIONCODE through ConfigHelper, seeding 1 at
 * construction when nothing is stored. GTApp compares it with 16 and then writes the app's
 * versionCode.
 */
package com.velletro.polaris.gameturbo;

import android.content.Context;

import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

final public class PatchVersionStore {

	/**
	 * 1 lies below GTApp's threshold of 16, so a fresh install passes that check once.
	 */
	public static final int _PatchVersionDefaultValue = 1; 
	Context context;
	
	private final ConfigKey configKey;
	
	public PatchVersionStore(Context context) {
		super(); 
		this.configKey = ConfigKey.CONF_INT_PREV_VERSIONCODE; 
		
		this.context = context;
		if (ConfigHelper.isUninitialized(context, this.configKey)) {
			// Stores the default while nothing is stored for the key.
			ConfigHelper.setConfigInteger(this.context, this.configKey, _PatchVersionDefaultValue );
		}
	}

	public void setPatchVersion(int value) { 
		ConfigHelper.setConfigInteger(this.context, this.configKey, value);
	}
	
	public int getPatchVersion() { 
		return ConfigHelper.getConfigInteger(this.context, this.configKey, _PatchVersionDefaultValue );
	}
}
