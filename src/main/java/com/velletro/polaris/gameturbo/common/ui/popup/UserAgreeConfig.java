/*
 * Stores the user's agreement as an int through ConfigHelper, with three states: -1 not yet
 * answered, 0 declined and 1 agreed. isNoticed is true once any answer is stored, and isUserAgree
 * is true only for 1. With a null context nothing is stored, and both queries return true.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.content.Context;

import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

public class UserAgreeConfig {
    public static final int BOOL_INT_FALSE = 0;
    public static final int BOOL_INT_TRUE = 1;
    private static final ConfigKey userAgreeKey = ConfigKey.CONF_INT_USER_AGREE;
    Context context;

    public UserAgreeConfig(Context context){
        if(context != null){
            this.context = context;
            // While nothing is stored for the key, building an instance stores -1.
            if(ConfigHelper.isUninitialized(this.context, userAgreeKey)){
                ConfigHelper.setConfigInteger(this.context, userAgreeKey, -1);
            }
        }
    }

    public void setUserAgree(boolean state){
        if(context != null) {
            ConfigHelper.setConfigInteger(context, userAgreeKey, state ? BOOL_INT_TRUE : BOOL_INT_FALSE);
        }
    }

    public boolean isUserAgree() {
        if(context == null){
            return true;
        }else{
            // After setUserAgree(false) stores 0, this returns false while isNoticed returns true.
            return ConfigHelper.getConfigInteger(context, userAgreeKey, -1) == BOOL_INT_TRUE;
        }
    }

    public boolean isNoticed() {
        if(context == null){
            return true;
        }else{
            return ConfigHelper.getConfigInteger(context, userAgreeKey, -1) != -1;
        }
    }
}
