/*
 * Keeps the name of the last launched game in one string config entry, so that each launch can
 * report which game ran before it.
 */
package com.velletro.polaris.gameturbo.launcher;

import android.content.Context;

import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

public class LastExecStore {
	Context context;
	private static final ConfigKey configKey = ConfigKey.CONF_STRING_ANALYSIS_LAST_EXEC_GAMENAME;
	private static final String defaultValue = null;

	public LastExecStore(Context context) {
		this.context = context;
		// While nothing is stored for the key, construction writes null, which makes isStored
		// false.
		if (ConfigHelper.isUninitialized(context, configKey)) {
			ConfigHelper.setConfigString(this.context, configKey, defaultValue);
		}
	}

	public void storeLastExecGameName(String gameName) {
		ConfigHelper.setConfigString(this.context, configKey, gameName);
	}

	/**
	 * Passes null as the default, which is the same value the constructor writes.
	 */
	public String restoreLastExecGameName() {
		return ConfigHelper.getConfigString(this.context, configKey, defaultValue);
	}

	/**
	 * When this is false, notifyRunApp reports no previous game.
	 */
	public boolean isStored() {
		String lastGameName = ConfigHelper.getConfigString(context, configKey, defaultValue);
		return lastGameName != null;
	}
}
