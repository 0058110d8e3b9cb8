/*
 * Typed read and write access to app settings kept in PreferenceStore, each ConfigKey stored under
 * its enum name. The typed getters and setters pass straight through. setConfig and getConfig
 * instead pick the type from a marker inside the key name (BOOL, INT, LONG or STRING), so a key
 * used with them must carry one of these markers in its name.
 */
package com.velletro.polaris.gameturbo.util;

import android.content.Context;

import java.util.Locale;

public final class ConfigHelper {
    /**
     * True when nothing has been written under this key's name yet, whatever its type.
     */
    public static boolean isUninitialized(Context context, ConfigKey key ){
        return !PreferenceStore.getPreferenceExist(context, key.toString());
    }

    /**
     * The boxed overloads unbox their argument, so a null value throws NullPointerException here.
     */
    public static void setConfigBoolean(Context context, ConfigKey key, Boolean value){
        setConfigBoolean(context, key, value.booleanValue());
    }

    public static void setConfigBoolean(Context context, ConfigKey key, boolean value){
        PreferenceStore.setPreferenceBoolean(context, key.toString(), value);
    }

    public static void setConfigInteger(Context context, ConfigKey key, Integer value){
        setConfigInteger(context, key, value.intValue());
    }

    public static void setConfigInteger(Context context, ConfigKey key, int value){
        PreferenceStore.setPreferenceInt(context, key.toString(), value);
    }

    public static void setConfigLong(Context context, ConfigKey key, Long value){
    }

    public static void setConfigLong(Context context, ConfigKey key, long value){
        PreferenceStore.setPreferenceLong(context, key.toString(), value);
    }

    public static void setConfigString(Context context, ConfigKey key, String value){
        PreferenceStore.setPreferenceString(context, key.toString(), value);
    }


    // 키 이름에 담긴 타입에 맞춰 값을 저장합니다
    public static void setConfig(Context context, ConfigKey key, Object value){
        if(context == null && key == null){
            return;
        }

        // Upper-casing uses a fixed locale so the marker search does not depend on the device
        // language.
        String enum_type_check = key.name().toUpperCase(Locale.ENGLISH);

        // Markers are tried in the order BOOL, INT, LONG, STRING, and the first match decides;
        // CONF_INT_SETTING_MODE, for example, goes to setConfigInteger and needs an Integer value.
        if(enum_type_check.contains("BOOL") || enum_type_check.contains("BOOLEAN")){
            // A value of the wrong class, such as an Integer for a BOOL key, falls through to the
            // end and nothing is written.
            if(value instanceof Boolean){
                ConfigHelper.setConfigBoolean(context, key, (boolean)value);
                return;
            }

        }
        else if(enum_type_check.contains("INT") || enum_type_check.contains("INTEGER")){
            if(value instanceof Integer){
                ConfigHelper.setConfigInteger(context, key, (int)value);
                return;
            }
        }
        else if(enum_type_check.contains("LONG")){
            if(value instanceof Long){
                ConfigHelper.setConfigLong(context, key, (long)value);
                return;
            }
        }
        else if(enum_type_check.contains("STRING")){
            if(value instanceof String){
                ConfigHelper.setConfigString(context, key, (String)value);
                return;
            }
        }

        // Reached on a type mismatch or on a name with no marker, like CONF_IS_SHOWN_STATUS_BAR.
        // The exception is caught at once, so the call returns without storing anything or telling
        // the caller.
        try{

            throw new Exception("Definition type error");

        }catch(Exception e) {
            return;
        }
    }

    public static boolean getConfigBoolean(Context context, ConfigKey key){
        // The one-argument getters fall back to false, -1, -1 and null respectively when nothing
        // is stored.
        return getConfigBoolean( context, key, false);
    }

    public static boolean getConfigBoolean(Context context, ConfigKey key, boolean defaultValue){
        return PreferenceStore.getPreferenceBoolean(context, key.toString(), defaultValue);
    }

    public static int getConfigInteger(Context context, ConfigKey key){
        return getConfigInteger( context, key, -1);
    }

    public static int getConfigInteger(Context context, ConfigKey key, int defaultValue){
        return PreferenceStore.getPreferenceInt(context, key.toString(), defaultValue);
    }

    public static long getConfigLong(Context context, ConfigKey key){
        return getConfigLong( context, key, -1);
    }

    public static long getConfigLong(Context context, ConfigKey key, long defaultValue){
        return PreferenceStore.getPreferenceLong(context, key.toString(), defaultValue);
    }

    public static String getConfigString(Context context, ConfigKey key){
        return getConfigString( context, key,  null);
    }

    public static String getConfigString(Context context, ConfigKey key, String defaultValue){
        return PreferenceStore.getPreferenceString(context, key.toString(), defaultValue);
    }

    // 키 이름에 담긴 타입에 맞춰 값을 읽어옵니다
    public static Object getConfig(Context context, ConfigKey key){

        if(context == null && key == null){
            return null;
        }

        // Uses the same marker order as setConfig and returns the boxed value, so callers cast it
        // to Boolean, Integer, Long or String according to the key's marker.
        String enum_type_check = key.name().toUpperCase(Locale.ENGLISH);

        if(enum_type_check.contains("BOOL") || enum_type_check.contains("BOOLEAN")){
            return getConfigBoolean(context, key);
        }
        else if(enum_type_check.contains("INT") || enum_type_check.contains("INTEGER")){
            return getConfigInteger(context, key);
        }
        else if(enum_type_check.contains("LONG")){
            return getConfigLong(context, key);
        }
        else if(enum_type_check.contains("STRING")){
            return getConfigString(context, key);
        }

        // A name with no marker yields null, which a caller cannot tell apart from an unset STRING
        // key.
        try{

            throw new Exception("Definition type error");

        }catch(Exception e) {
            return null;
        }
    }

    public static void enumNameTest(ConfigKey key){
    }

    /**
     * These three write CONF_BOOL_TEST directly, without the name check of setConfig.
     */
    public static void setConfig1Enable(Context context){
        PreferenceStore.setPreferenceBoolean(context, ConfigKey.CONF_BOOL_TEST.toString(), true);
    }

    public static void setConfig1Disable(Context context){
        PreferenceStore.setPreferenceBoolean(context, ConfigKey.CONF_BOOL_TEST.toString(), false);
    }

    public static void setConfig1(Context context, boolean value){
        PreferenceStore.setPreferenceBoolean(context, ConfigKey.CONF_BOOL_TEST.toString(), value);
    }
}
