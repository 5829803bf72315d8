/*
 * Reads and writes typed values in one private SharedPreferences file named by SP_CONFIG_NAME,
 * opened afresh on every call. Writers use commit, which writes to disk synchronously on the
 * calling thread, and its success result is ignored. Readers fall back to false, 0 or an empty
 * string when a key is absent.
 */
package lib.util.rapid;

import android.content.Context;
import android.content.SharedPreferences;

import nordaria.util.AppContext;

/**
 * SharePreference 操作工具类
 */

public class SpUtils {
    public static final String SP_CONFIG_NAME = "Fucheng";

    /**
     * 获取字符串偏好值
     */
    public static String getPrefString(String key) {
        // Uses the global application context from AppContext, for callers that have no Context at
        // hand.
        return readPrefString(AppContext.getContext(), key);
    }

    public static String readPrefString(Context context, String key) {
        SharedPreferences info = context.getSharedPreferences(SP_CONFIG_NAME,
                Context.MODE_PRIVATE);
        String value = info.getString(key, null);
        // A missing key maps to an empty string, so callers never see null from this method.
        if (value == null) {
            value = "";
        }
        return value;
    }

    public static void putPrefString(Context cx, String key, String value) {
        final SharedPreferences settings = cx.getSharedPreferences(SP_CONFIG_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putPrefBoolean(Context cx, String key, boolean value) {
        final SharedPreferences settings = cx.getSharedPreferences(SP_CONFIG_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * As with any SharedPreferences getter, a key stored under a different type throws
     * ClassCastException instead of returning the default.
     */
    public static boolean getPrefBoolean(Context cx, String key) {
        final SharedPreferences settings = cx.getSharedPreferences(SP_CONFIG_NAME,
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    public static void putPrefLong(Context cx, String key, long value) {
        final SharedPreferences settings = cx.getSharedPreferences(SP_CONFIG_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getPrefLong(Context cx, String key) {
        final SharedPreferences settings = cx.getSharedPreferences(SP_CONFIG_NAME,
                Context.MODE_PRIVATE);
        return settings.getLong(key, 0);
    }

    public static void putPrefInt(Context cx, String key, int value) {
        final SharedPreferences settings = cx.getSharedPreferences(SP_CONFIG_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getPrefInt(Context cx, String key) {
        final SharedPreferences settings = cx.getSharedPreferences(SP_CONFIG_NAME,
                Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }
}
