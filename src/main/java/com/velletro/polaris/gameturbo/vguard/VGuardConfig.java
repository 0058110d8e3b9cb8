/*
 * Wraps two persisted boolean flags, VGuard enabled and VGuard agreed, read and written through
 * ConfigHelper under fixed keys. The constructor seeds both flags to false the first time. The
 * setters write only when GTApp.sDisplaySidmenuStatusbarToggle is true, and the getters fall back
 * to false.
 */
package com.velletro.polaris.gameturbo.vguard;

import android.content.Context;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

public class VGuardConfig {
    private Context context;

    private static final ConfigKey enableKey = ConfigKey.CONF_BOOL_IS_ENABLE_VGUARD;

    private static final ConfigKey agreeKey = ConfigKey.CONF_BOOL_IS_AGREE_VGUARD;

    public VGuardConfig(Context context) {
        this.context = context;

        // While nothing is stored for the enable key, creating this object stores both flags
        // false.
        if (ConfigHelper.isUninitialized(this.context, enableKey)) {
            ConfigHelper.setConfigBoolean(this.context, enableKey, false);
            ConfigHelper.setConfigBoolean(this.context, agreeKey, false);
        }
    }

    public void setEnabled(boolean enable) {
        // When the static toggle is false the call does nothing, so isEnable keeps returning the
        // previously stored value.
        if (GTApp.sDisplaySidmenuStatusbarToggle)
            ConfigHelper.setConfigBoolean(this.context, enableKey, enable);
    }

    public boolean isEnable() {
        boolean defaultValue = false; //기본 설정 값: 미설정 상태

        // Returns false if nothing is stored under the key.
        return ConfigHelper.getConfigBoolean(this.context, enableKey, defaultValue);
    }

    public void setAgree(boolean agree) {
        // Ignored while the static toggle is false, like setEnabled.
        if (GTApp.sDisplaySidmenuStatusbarToggle)
            ConfigHelper.setConfigBoolean(this.context, agreeKey, agree);
    }

    public boolean isAgreed() {
        boolean defaultValue = false; //기본 설정 값: 미설정 상태

        // Returns false if nothing is stored under the key.
        return ConfigHelper.getConfigBoolean(this.context, agreeKey, defaultValue);
    }
}
