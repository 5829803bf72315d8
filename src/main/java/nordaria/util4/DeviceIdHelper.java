/*
 * Reads device, OS and app details from Android platform APIs for the caller. Several getters
 * catch exceptions, print them and return a fallback value instead of failing. The user agent is
 * cached in two layers: the static userAgent field and the "DeviceParams" shared preferences,
 * which getUserAgent fills on the first lookup through saveUserAgent.
 */
package nordaria.util4;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public class DeviceIdHelper {
    /**
     * In-memory copy of the cached user agent; empty means not yet loaded, so getCachedUserAgent
     * falls back to shared preferences.
     */
    public static String userAgent = "";

    public static int getSdkVersion() {
        // 7 is returned when Build.VERSION.SDK cannot be parsed as an integer.
        int sdkVersion = 7;
        try {
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }

    public static String getOsVersion() {
        String osVersion = null;
        try {
            String ver = Build.VERSION.RELEASE;
            // Only plain dotted numeric releases such as 9 or 8.1.0 are kept; a release like
            // 11-beta fails the pattern and falls back to an api- label, for example api-30.
            if (!TextUtils.isEmpty(ver) && ver.matches("\\d+(\\.\\d+)*")) {
                osVersion = ver;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (osVersion == null) {
            osVersion = "api-" + getSdkVersion();
        }

        return osVersion;
    }

    public static String getImei(Context context) {
        // Stays "unknown" without READ_PHONE_STATE permission or when the lookup throws; a null
        // from getDeviceId is returned as is.
        String imei = "unknown";
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAppVersion(Context context) {
        String appVersion = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    public static String getUserAgent(Context context) {
        String ua = "";
        try {
            // A stored value is reused first, so the platform default is only looked up while no
            // non-empty user agent has been cached.
            ua = getCachedUserAgent(context);
            if (!TextUtils.isEmpty(ua)) {
                return ua;
            }
            // API 17 added WebSettings.getDefaultUserAgent, which needs no WebView; older levels
            // build a WebView just to read its settings.
            if (Build.VERSION.SDK_INT >= 17) {
                ua = WebSettings.getDefaultUserAgent(context.getApplicationContext());
            } else {
                ua = new WebView(context).getSettings().getUserAgentString();
            }
            // Only the preference is written here; the static field stays empty until the next
            // getCachedUserAgent call reloads it from preferences.
            saveUserAgent(context, ua);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ua;
    }

    public static void saveUserAgent(Context context, String ua) {
        SharedPreferences spf = context.getSharedPreferences("DeviceParams", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("web-useragent", ua);
        editor.apply();
    }

    public static String getCachedUserAgent(Context context) {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        SharedPreferences spf = context.getSharedPreferences("DeviceParams", Context.MODE_PRIVATE);
        // An empty stored string is also assigned, so later calls keep re-reading preferences
        // until a non-empty value has been saved.
        userAgent = spf.getString("web-useragent", "");
        return userAgent;
    }

    public static String getCountry(Context context) {
        // Uses the configuration's primary locale, so the result is its country code, which is
        // empty when the locale has none.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getCountry();
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }
}
