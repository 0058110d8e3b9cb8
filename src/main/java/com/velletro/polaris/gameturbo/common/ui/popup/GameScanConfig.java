/*
 * Reads and writes the game-scan settings through ConfigHelper: whether a scan has completed,
 * whether its database was initialized, and a UI delay in milliseconds. A fourth boolean is only
 * written here, as a default. Building an instance with a context seeds the defaults on first use.
 * An instance built with a null context stores nothing and returns fixed answers: scan complete
 * and database initialized read true, the delay reads 0, and the delay check reads false.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.content.Context;

import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

public class GameScanConfig {
    /** Key for recording previous scanning state */
    private static final ConfigKey scanCompleteKey = ConfigKey.CONF_BOOL_GAMESCAN;
    private static final ConfigKey dbInitKey = ConfigKey.CONF_BOOL_GAMESCAN_DB_INIT;
    private static final ConfigKey delayKey = ConfigKey.CONF_INT_GAMESCAN_DELAY;
    private static final ConfigKey eventIdKey = ConfigKey.CONF_BOOL_EVENTIDSEND;
    Context context;

    public GameScanConfig(Context context){
        if(context != null){
            this.context = context;
            // While nothing is stored for the scan key, building an instance stores all four
            // defaults, false and 0.
            if(ConfigHelper.isUninitialized(this.context, scanCompleteKey)){
                ConfigHelper.setConfigBoolean(this.context, scanCompleteKey, false);
                ConfigHelper.setConfigBoolean(this.context, eventIdKey, false);
                ConfigHelper.setConfigBoolean(this.context, dbInitKey, false);
                ConfigHelper.setConfigInteger(this.context, delayKey, 0);
            }
        }
    }

    public void setScanComplete(){
        if(context != null){
            ConfigHelper.setConfigBoolean(context, scanCompleteKey, true);
        }
    }

    /**
     * With no context this reports the scan as already completed.
     */
    public boolean isScanComplete() {
        if(context == null){
            return true;
        }else{
            return ConfigHelper.getConfigBoolean(context, scanCompleteKey, false);
        }
    }

    /**
     * The delay is stored as an int and widened to long here.
     */
    public long getDelayUI() {
        if(context == null){
            return 0;
        }else{
            return ConfigHelper.getConfigInteger(context, delayKey, 0);
        }
    }

    /**
     * True only for a positive stored delay. A stored 500 gives true; 0 or a negative value gives
     * false.
     */
    public boolean isDelayScanUI() {
        if(context == null){
            return false;
        }else{
            return ConfigHelper.getConfigInteger(context, delayKey, 0) > 0;
        }
    }

    public void setDelayUI(int milli) {
        if(context != null){
            ConfigHelper.setConfigInteger(context, delayKey, milli);
        }
    }

    public void setDbInit(boolean value){
        ConfigHelper.setConfigBoolean(context, dbInitKey, value);
    }

    /**
     * With no context this reports the database as initialized.
     */
    public boolean isDbInitialized(){
        if(context == null){
            return true;
        }else{
            return ConfigHelper.getConfigBoolean(context, dbInitKey, false);
        }
    }
}
