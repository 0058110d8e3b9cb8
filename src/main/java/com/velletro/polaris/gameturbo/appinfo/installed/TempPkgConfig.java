/*
 * Keeps one package name in the app's config under a single string key, using ConfigHelper.
 * Callers can set it at any time, and a read returns null while no value is stored.
 */
package com.velletro.polaris.gameturbo.appinfo.installed;

import android.content.Context;

import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

public final class TempPkgConfig {
	Context context;
	private final String defaultValue = null;
	private final ConfigKey configKey = ConfigKey.CONF_STRING_TEMPDPMPKGNAME;

	public TempPkgConfig(Context context) {
		this.context = context;

		// While nothing is stored for the key, constructing this stores the null default.
		if (ConfigHelper.isUninitialized(context, configKey)) {
			ConfigHelper.setConfigString(this.context, configKey,
					defaultValue);
		}
	}

	public void setTempDpmPkgName(String packageName) {
		ConfigHelper.setConfigString(context, configKey,
				packageName);
	}

	public String getTempDPmPkgName() {
		return ConfigHelper.getConfigString(context, configKey,
				defaultValue);
	}
}
