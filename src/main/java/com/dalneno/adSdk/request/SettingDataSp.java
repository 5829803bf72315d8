/*
 * Wraps the app-private preferences file named by SETTINGS_NAME behind a lazily created singleton.
 * Typed getters and setters write synchronously through one shared editor. App install and update
 * times are also cached in static fields, which RequestData.init reads for every request.
 */
package com.dalneno.adSdk.request;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingDataSp {

    /**
     * The first Context passed to getInstance opens the preferences; later contexts are ignored,
     * and changing SETTINGS_NAME after that has no effect.
     */
    public static SettingDataSp ourInstance;

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public static String SETTINGS_NAME = "fl_ad_set";
    public final static String INSTALL_TIME = "INSTALL_TIME";
    public final static String UPDATE_TIME = "UPDATE_TIME";

    public SettingDataSp(Context context) {
        sharedPreferences = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static SettingDataSp getInstance(Context context) {
        if (ourInstance == null) {
            synchronized (SettingDataSp.class) {
                if (ourInstance == null) {
                    ourInstance = new SettingDataSp(context);
                }
            }
        }
        return ourInstance;
    }

    public String getString(final String key, final String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void setString(final String key, final String value) {
        // commit writes to disk before returning; its success result is discarded.
        editor.putString(key, value).commit();
    }

    public boolean getBoolean(final String key, final boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(final String key, final boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public float getFloat(final String key, final float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    public void setFloat(final String key, final float value) {
        editor.putFloat(key, value).commit();
    }

    public int getInt(final String key, final int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public void setInt(final String key, final int value) {
        editor.putInt(key, value).commit();
    }

    public long getLong(final String key, final long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public void setLong(final String key, final long value) {
        editor.putLong(key, value).commit();
    }


    /**
     * -1 means not yet loaded. The first getAppInstallTime reads the stored value, defaulting to
     * 0, and later calls return the cached value without touching preferences.
     */
    public static long installTime = -1;

    public long getAppInstallTime() {
        if (installTime == -1) {
            installTime = getLong(INSTALL_TIME, 0);
        }
        return installTime;
    }

    public void setAppInstallTime(long value) {
        // Updating the cache and the stored value together keeps later reads consistent without a
        // reload.
        installTime = value;
        setLong(INSTALL_TIME, value);
    }

    public static long updateTime = -1;

    public long getAppUpdateTime() {
        if (updateTime == -1) {
            updateTime = getLong(UPDATE_TIME, 0);
        }
        return updateTime;

    }

    public void setAppUpdateTime(long value) {
        updateTime = value;
        setLong(UPDATE_TIME, value);
    }
}
