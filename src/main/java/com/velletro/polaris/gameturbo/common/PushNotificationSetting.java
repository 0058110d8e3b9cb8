/*
 * Persists whether push notifications are enabled, defaulting to true. setEnable writes only while
 * GTApp.sDisplaySidmenuStatusbarToggle is true; otherwise the call is ignored and isEnable keeps
 * returning the stored or default value.
 */
package com.velletro.polaris.gameturbo.common;

import android.content.Context;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

public class PushNotificationSetting {

	private static final ConfigKey pushKey = ConfigKey.CONF_BOOL_ENABLE_PUSH_NOTIFICATION;
	private Context context;

	public PushNotificationSetting(Context context) {
		this.context = context;

		// While nothing is stored, the constructor stores true, the same as the read default.
		if (ConfigHelper.isUninitialized(context, pushKey)) {
			ConfigHelper.setConfigBoolean(this.context, pushKey, true);
		}
	}

	public void setEnable(boolean enable) {
	    if (GTApp.sDisplaySidmenuStatusbarToggle){
		ConfigHelper.setConfigBoolean(context, pushKey, enable);
	    }
	}

	public boolean isEnable() {
		// Reads the stored value even when the toggle flag is off.
		return ConfigHelper.getConfigBoolean(context, pushKey, true);
	}
}
