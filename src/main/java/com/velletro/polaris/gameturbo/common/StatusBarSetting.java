/*
 * Persists whether the status bar entry is shown, defaulting to false, with both reading and
 * writing gated on GTApp.sDisplaySidmenuStatusbarToggle.
 */
package com.velletro.polaris.gameturbo.common;

import android.content.Context;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

public class StatusBarSetting {

	private static final ConfigKey statusBarKey = ConfigKey.CONF_IS_SHOWN_STATUS_BAR;
	private Context context;

	public StatusBarSetting(Context context) {
		this.context = context;

		// While nothing is stored, the constructor stores false, matching the read default.
		if (ConfigHelper.isUninitialized(context, statusBarKey)) {
			ConfigHelper.setConfigBoolean(this.context, statusBarKey, false);
		}
	}

	public void setVisibility(boolean visibility) {
	    // Ignored while the flag is off.
	    if (GTApp.sDisplaySidmenuStatusbarToggle){
		ConfigHelper.setConfigBoolean(context, statusBarKey, visibility);
	    }
	}

	public boolean isShown() {
	    // With the flag off this reports false whatever is stored, so a value saved earlier is
	    // hidden, not erased.
	    if (GTApp.sDisplaySidmenuStatusbarToggle){
		return ConfigHelper.getConfigBoolean(context, statusBarKey, false);
	    }else{
		return false;
	    }
	}
}
