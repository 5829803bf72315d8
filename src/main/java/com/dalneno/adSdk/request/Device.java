/*
 * Holds the identifiers and time fields of one device. init fills the four identifiers through
 * helper classes and the telephony service. The copy constructor carries over only adt and those
 * identifiers.
 */
package com.dalneno.adSdk.request;

import android.content.Context;
import android.telephony.TelephonyManager;

import alrenia.fanmugua.www.util.PermissionChecker;
import nordaria.util4.DeviceIdHelper;
import nordaria.util4.OaidHelper;

/**
 * Device block of an ad request. RequestData keeps one shared instance and copies it into each
 * request, which then gets its own send time, orientation and marks.
 */
public class Device {
    public int adt;
    public String imei = "";
    public String imsi = "";
    public String androidId = "";
    public String oaid = "";
    public int orientation;
    public long sendtime;
    public long appInstallTime;
    public long appUpdateTime;
    public String bootMark = "";
    public String updateMark = "";

    public Device() {
    }

    /**
     * The install and update times, send time, orientation and both marks keep their defaults: 0
     * for the numbers and "" for the marks.
     */
    public Device(Device other) {
        adt = other.adt;
        imei = other.imei;
        imsi = other.imsi;
        androidId = other.androidId;
        oaid = other.oaid;
    }

    public void init(Context context) {
        imei = DeviceIdHelper.getImei(context);
        loadImsi(context);
        androidId = DeviceIdHelper.getAndroidId(context);
        oaid = OaidHelper.getOaid(context);
    }

    public void loadImsi(Context context) {
        // imsi is reset first, so a missing permission or an exception leaves it empty instead of
        // keeping an earlier value.
        imsi = "";
        try {
            // The telephony service is queried only when the phone-state permission check passes.
            // A thrown exception is printed and swallowed, so init still goes on to read androidId
            // and oaid.
            if (PermissionChecker.hasPhoneStatePermission(context)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = tm.getSubscriberId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
