/*
 * Builds the body of an ad request. Static fields hold one shared device description, the boot and
 * update marks, and a site id. Each RequestData instance builds its own device, site and
 * impression objects from them. Callers should run initBootAndUpdateMark, initDeviceInfo (or init,
 * which calls it) and setSiteId before building requests, because init reads the static fields as
 * they stand at that moment. updateDeviceInfo and updateOAID change the shared device later, so
 * only requests built afterwards see the change.
 */
package com.dalneno.adSdk.request;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStat;

import com.dalneno.adSdk.AdManager;

import nordaria.config.FeatureFlags;
import nordaria.util4.DeviceIdHelper;
import nordaria.util4.FileUtil;
import nordaria.util4.OaidHelper;

import java.io.File;

public class RequestData {

    public Device device;
    public Site site;
    public Imp imp;

    /**
     * Shared device description, created once by initDeviceInfo; it is null until then, and
     * updateDeviceInfo and updateOAID do nothing while it is null.
     */
    public static Device deviceInfo;
    public static String BOOT_MARK = "";//系统启动标志
    public static String UPDATE_MARK = "";//系统更新标志
    public static String SITE_ID = "";

    static {
        // the native library is only needed below API 27, where the update mark is read natively
        if (FeatureFlags.FALSE_FLAG && Build.VERSION.SDK_INT < 27) {
            try {
                System.loadLibrary("nordaria_lib");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData() {
    }

    public native static String getBootId();

    public native static String getDataFileAccessTimeString();

    public static String getBootMark() {
        return BOOT_MARK;
    }

    public static String getUpdateMark() {
        return UPDATE_MARK;
    }

    /**
     * Does nothing unless FeatureFlags.FALSE_FLAG is true. BOOT_MARK comes from the kernel boot_id
     * file, which changes on each reboot; UPDATE_MARK comes from the native method below API 27,
     * and otherwise from the access time of /data/data.
     */
    public static void initBootAndUpdateMark() {
        if (!FeatureFlags.FALSE_FLAG) {
            return;
        }
        try {
            BOOT_MARK = FileUtil.readFile("/proc/sys/kernel/random/boot_id");
            if (Build.VERSION.SDK_INT < 27) {
                UPDATE_MARK = getDataFileAccessTimeString();
            } else {
                File dataDir = new File("/data/data");
                StructStat structStat = Os.lstat(dataDir.getAbsolutePath());
                StructStat statResult = Os.stat(dataDir.getAbsolutePath());
                // Joins the seconds from lstat to the nanosecond part from stat, so st_atime 12345
                // and tv_nsec 678 give "12345.678". An ErrnoException from either call leaves
                // UPDATE_MARK at its previous value, while BOOT_MARK has already been set.
                UPDATE_MARK = structStat.st_atime + "." + statResult.st_atim.tv_nsec;
            }
        } catch (ErrnoException e) {
            e.printStackTrace();
        }
    }


    public static void initDeviceInfo(Context context) {
        // Only the first call creates the device; later calls ignore their context.
        if (deviceInfo == null) {
            deviceInfo = new Device();
            deviceInfo.init(context);
        }
    }

    public static void setSiteId(String s) {
        SITE_ID = s;
    }

    public static void updateDeviceInfo(Context context, boolean pl) {
        if (deviceInfo != null) {
            // When pl is true, adt is set to 0 and the identifiers are reloaded; when false, adt
            // is set to 1 and imei, imsi, androidId and oaid are blanked.
            deviceInfo.adt = pl ? 0 : 1;
            if (pl) {
                deviceInfo.imei = DeviceIdHelper.getImei(context);
                deviceInfo.loadImsi(context);
                deviceInfo.androidId = DeviceIdHelper.getAndroidId(context);
                deviceInfo.oaid = OaidHelper.getOaid(context);
            } else {
                deviceInfo.imei = "";
                deviceInfo.imsi = "";
                deviceInfo.androidId = "";
                deviceInfo.oaid = "";
            }
        }
    }

    public static void updateOAID(String oaid) {
        if (deviceInfo != null) {
            deviceInfo.oaid = oaid;
        }
    }

    public void init(Context context) {
        initDeviceInfo(context);
        device = new Device(deviceInfo);
        device.sendtime = System.currentTimeMillis();
        // 1 for portrait, 2 for any other orientation, including landscape and undefined.
        device.orientation = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? 1 : 2;

        device.appInstallTime = SettingDataSp.getInstance(context).getAppInstallTime();
        device.appUpdateTime = SettingDataSp.getInstance(context).getAppUpdateTime();

        // These are empty strings if initBootAndUpdateMark has not run or its flag was off.
        device.bootMark = BOOT_MARK;
        device.updateMark = UPDATE_MARK;
        site = new Site();
        site.id = SITE_ID;
        imp = new Imp();
    }

    public void init(Context context, String adPid, int w, int h) {
        init(context);
        // Replaces the empty Imp from init with one carrying the placement id and banner size.
        imp = new Imp(adPid, w, h);
    }

    public static class Site {
        public String id;
    }

    public static class Imp {
        public  int adCount = 1;
        public String adPid;//广告位ID
        public boolean isSupportDeeplink = true;
        public String channel;
        public Banner banner;

        public Imp() {

        }
        public Imp(String adPid, int w, int h) {
            this.adPid = adPid;
            this.banner = new Banner();
            this.banner.width = w;
            this.banner.height = h;
            isSupportDeeplink = true;
            this.channel = AdManager.CHANNEL;
        }

        public static class Banner {
            public int width;
            public int height;
        }
    }
}
