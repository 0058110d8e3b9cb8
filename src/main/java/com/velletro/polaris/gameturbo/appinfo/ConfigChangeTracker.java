/*
 * Keeps a persistent change counter under CONF_INT_DB_CHANGE through ConfigHelper. The constructor
 * seeds it with 0 when unset, setChanged adds one, and getChangedCount reads it back with 0 as the
 * fallback.
 */
package com.velletro.polaris.gameturbo.appinfo;

import android.content.Context;

import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

public class ConfigChangeTracker {

	private static final ConfigKey changeKey = ConfigKey.CONF_INT_DB_CHANGE;
	private Context context;
	public ConfigChangeTracker(Context context) {
		this.context = context;
		// Starts the counter at 0 while nothing is stored for the key.
		if (ConfigHelper.isUninitialized(context, changeKey)) {
			ConfigHelper.setConfigLong(this.context, changeKey, 0L);
		}
	}

	/**
	 * Reads the stored count and writes it back plus one, so a stored 4 becomes 5.
	 */
	public void setChanged() {
		ConfigHelper.setConfigLong(context, changeKey,
				1L + ConfigHelper.getConfigLong(context, changeKey));
	}

	public long getChangedCount() {
		return ConfigHelper.getConfigLong(context, changeKey, 0L);
	}

}
