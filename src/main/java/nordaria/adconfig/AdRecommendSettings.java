/*
 * Keeps an ad-recommendation flag (1 on, 0 off) and an optional "yyyy-MM-dd" limit date in the
 * dalneno_ad_sp preferences, and caches the flag in a static field. disableAdRecommend stores 0
 * and a date dayCount days ahead, while enableAdRecommend stores 1, and both pass the new setting
 * to RequestData.updateDeviceInfo. isAdRecommendEnabled reads the stored flag only while the cache
 * is -1, and only then turns an expired 0 back into 1.
 */
package nordaria.adconfig;

import android.content.Context;

import com.dalneno.adSdk.request.RequestData;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AdRecommendSettings {

    /**
     * -1 means not yet loaded; once isAdRecommendEnabled or setRecommendState sets it, the value
     * is used as is for the rest of the process.
     */
    public static int recommendState = -1;

    public static void saveRecommendLimitDate(Context context, String dateStr) {
        context.getSharedPreferences("dalneno_ad_sp", Context.MODE_PRIVATE).edit().putString("ad_recommend_limit", dateStr).commit();
    }

    public static String getRecommendLimitDate(Context context) {
        return context.getSharedPreferences("dalneno_ad_sp", Context.MODE_PRIVATE).getString("ad_recommend_limit", null);
    }

    /**
     * sdk default is 1
     */
    public static int getRecommendState(Context context) {
        int defaultState = 1;
        return context.getSharedPreferences("dalneno_ad_sp", Context.MODE_PRIVATE).getInt("ad_recommend", defaultState);
    }

    public static void saveRecommendState(Context context, int state) {
        context.getSharedPreferences("dalneno_ad_sp", Context.MODE_PRIVATE).edit().putInt("ad_recommend", state).commit();
    }

    public static boolean isAdRecommendEnabled(Context context) {
        if (recommendState == -1) {
            recommendState = getRecommendState(context);
            //限制日期已过则恢复广告推荐
            if (recommendState == 0) {
                try {
                    String limitDateStr = getRecommendLimitDate(context);
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // With no saved date or a date that cannot be parsed, the exception is caught
                    // below and the flag stays 0 until enableAdRecommend runs.
                    calendar.setTime(simpleDateFormat.parse(limitDateStr));
                    // The parsed date is midnight at the start of the limit day, so
                    // recommendations return on that day: disabling with dayCount 3 on day D
                    // stores D+3, and from D+3 the check passes.
                    if (calendar.compareTo(Calendar.getInstance()) < 0) {
                        setRecommendState(context, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return recommendState == 1;

    }

    public static void setRecommendState(Context context, int state) {
        recommendState = state;
        saveRecommendState(context, state);
    }


    public static void enableAdRecommend(Context context) {
        setRecommendState(context, 1);
        RequestData.updateDeviceInfo(context, true); //刷新device info
    }


    /**
     * setRecommendState also fills the cache, so the expiry check runs only in a later process
     * where the cache starts at -1. Within this process the flag stays 0 until enableAdRecommend
     * runs.
     */
    public static void disableAdRecommend(Context context, int dayCount) {
        setRecommendState(context, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, dayCount);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        saveRecommendLimitDate(context, simpleDateFormat.format(calendar.getTime()));
        RequestData.updateDeviceInfo(context, false);
    }

}
