/*
 * Keeps a per-id daily counter in the dalneno_ad_sp preferences and in the static limitCache.
 * ensureDailyQuota must run for an id first: it creates or renews today's record with a random
 * maximum from 1 to frequency and a counter of 0, and reloads stored records after a restart.
 * tryConsume then raises the counter and saves it. It returns false until the counter reaches the
 * maximum and true from then on. It never checks the date, so a new day resets counts only through
 * ensureDailyQuota.
 */
package nordaria.adconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Each id is stored as "date##max##counter" in dalneno_ad_sp and mirrored in limitCache.
 */
public class FrequencyLimiter {
    /**
     * Process-wide and empty after a restart; only ensureDailyQuota adds ids to it.
     */
    public static HashMap<String, String> limitCache = new HashMap<>();

    //每天的频率控制
    public static void ensureDailyQuota(Context context, String id, int frequency) {
        //如果频次不大于1不限制频次
        if (frequency <= 1) {
            // Nothing is created or reset, so a record already cached for this id keeps its old
            // maximum, and an id never set up makes tryConsume return true.
            return;
        }
        String currentDateStr = today();
        // A cached record from today is kept even if frequency has changed; only a new date
        // replaces it.
        if (limitCache.containsKey(id)) {
            String value = limitCache.get(id);
            if (!currentDateStr.equals(extractDatePart(value))) {
                value = buildRecord(currentDateStr, frequency);
                limitCache.put(id, value);
                saveValue(context, id, value);
            }
        } else {
            // On a cache miss the stored record is reused, so counts survive a process restart on
            // the same day.
            String value = loadStoredValue(context, id);
            if (TextUtils.isEmpty(value)) {
                value = buildRecord(currentDateStr, frequency);
            } else {
                String datePart = extractDatePart(value);
                if (!currentDateStr.equals(datePart)) {
                    value = buildRecord(currentDateStr, frequency);
                }
            }
            limitCache.put(id, value);
            // The record is written back even when it was only reloaded unchanged.
            saveValue(context, id, value);
        }
    }

    public static String loadStoredValue(Context context, String id) {
        SharedPreferences dalneno_ad_sp = context.getSharedPreferences("dalneno_ad_sp", Context.MODE_PRIVATE);
        return dalneno_ad_sp.getString(id, null);
    }

    public static boolean tryConsume(Context context, String id) {
        if (!limitCache.containsKey(id)) {
            // Ids that ensureDailyQuota never set up are not limited.
            return true;
        }
        String value = limitCache.get(id);
        boolean r = true;
        if (!TextUtils.isEmpty(value)) {
            //值合法
            String[] vv = value.split("##");
            // A record that does not split into three numeric parts throws here, and nothing in
            // this method catches it.
            int frequencyMax = Integer.valueOf(vv[1]);
            int counter = Integer.valueOf(vv[2]) + 1;
            // With a maximum of 3, the first two calls save counters 1 and 2 and return false. The
            // third computes 3, which is not below 3, so it returns true without saving, and so
            // does every later call that day. With a maximum of 1 the first call already returns
            // true.
            if (counter < frequencyMax) {
                r = false;
                String newValue = joinRecord(vv[0], frequencyMax, counter);
                limitCache.put(id, newValue);
                saveValue(context, id, newValue);
            }
        } else {
            //如果值不合法则不控制频率
            r = true;
        }
        return r;
    }

    public static String extractDatePart(String value) {
        try {
            String[] vv = value.split("##");
            return vv[0];
        } catch (Exception e) {

        }
        // A null record lands here as "", which never equals today's date, so callers rebuild it.
        return "";
    }


    public static String buildRecord(String currentDateStr, int frequency) {
        // The daily maximum is drawn fresh each time a record is built, for example 1 to 5 for
        // frequency 5.
        return joinRecord(currentDateStr, randomOneTo(frequency), 0);
    }

    public static String joinRecord(String currentDateStr, int frequency, int counter) {
        return currentDateStr + "##" + frequency + "##" + counter;
    }

    public static String today() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Uses the device's default time zone, so the day changes at local midnight.
        String currentDateStr = sdf.format(date);
        return currentDateStr;
    }

    public static void saveValue(Context context, String id, String value) {
        context.getSharedPreferences("dalneno_ad_sp", Context.MODE_PRIVATE).edit().putString(id, value).commit();
    }

    public static int randomOneTo(int n) {
        Random r = new Random();
        // nextInt needs n of at least 1; ensureDailyQuota only passes 2 or more, so the result
        // lies between 1 and n inclusive, for example 1 to 4 for n 4.
        return r.nextInt(n) + 1;
    }

}
