/*
 * Turns each ad event into a numeric report type (show 3, click 4, video event 5, load 6) and
 * hands it to sendReport with the ad id, key and extentype.
 */
package com.brivirix.dalneno;

import android.content.Context;

/**
 * @description 广告上报助手
 */
public class AdReporter {

    public static void reportShow(Context context,String adId, String adKey, int extentype) {
        sendReport(context,adId, 3, adKey, extentype);
    }

    public static void reportClick(Context context,String adId, String adKey, int extentype) {
        sendReport(context,adId, 4, adKey, extentype);
    }

    public static void reportVideoEvent(Context context,String adId, String adKey, int extentype) {
        sendReport(context,adId, 5, adKey, extentype);
    }

    public static void reportLoad(Context context,String adId, String adKey, int extentype) {
        sendReport(context,adId, 6, adKey, extentype);
    }

    /**
     * stype is the event code fixed by the calling method, and extentype passes through unchanged.
     */
    private static void sendReport(Context context,String adId, int stype, String adKey, int extentype) {
    }

}
