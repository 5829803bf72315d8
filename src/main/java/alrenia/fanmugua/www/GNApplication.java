/*
 * Application entry point that prepares multidex, the shared app context, logging, the database,
 * SDK helpers and memory callbacks when the process starts. attachBaseContext installs MultiDex
 * before onCreate runs. onCreate then runs the basic setup and tries by reflection to stop the
 * hidden-API warning. Next it pre-initializes Umeng. The remaining SDKs start only once the
 * privacy policy has been accepted. Low-memory and trim events are forwarded to MemoryCleaner.
 */
package alrenia.fanmugua.www;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import nordaria.data.DataStore;
import nordaria.bz.AppDatabaseHelper;
import nordaria.memory.MemoryCleaner;
import nordaria.util.AppContext;
import alrenia.fanmugua.www.util.ActivityLifecycleWatcher;
import alrenia.fanmugua.www.util.AppInitializer;
import alrenia.fanmugua.www.util.QqSdkManager;
import alrenia.fanmugua.www.util.SketchConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import lib.util.rapid.Logger;
import lib.util.rapid.PrivacyPolicyHelper;
import lib.util.rapid.ProcessUtils;

public class GNApplication extends Application {

    Context mContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, so that classes in secondary dex files can be loaded by
        // the time onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Runs before the privacy check, so these libraries start on every launch. The full SDK
        // set waits for consent below.
        initSdks();
        disableHiddenApiWarning();
        AppInitializer.preInitUmeng(this);
        if (PrivacyPolicyHelper.isPrivacyAccepted(this)) {
            // Skipped until acceptance has been stored, so a launch before acceptance starts only
            // the setup above.
            AppInitializer.initSdks(this);
        }
    }

    /**
     * Each reflective step has its own try block, so a failure in the first does not stop the
     * second. Failures are only printed, never rethrown.
     */
    private void disableHiddenApiWarning() {
        try {
            Class clz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor c = clz.getDeclaredConstructor(String.class);
            // 解除构造函数隐藏
            c.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method m1 = activityThreadClass.getDeclaredMethod("currentActivityThread");
            m1.setAccessible(true);
            Object currentActivityThread = m1.invoke(null);
            Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the current ActivityThread's warning flag as set, so the platform's check sees
            // the warning as already shown.
            mHiddenApiWarningShown.setBoolean(currentActivityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSdks() {
        AppContext.init(this);

        AppContext.setEnabled(AppFlags.debugEnabled);
        AppContext.setReleaseTime("2022/04/27 20:08:19");

        AppContext.retryLimit = R.mipmap.default9;
        AppContext.retryCount = R.mipmap.default4;

        Logger.getInstance(this);
        AppDatabaseHelper.getInstance(this);
        QqSdkManager.getInstance().init(this);
        SketchConfig.init(this);
        BGASwipeBackHelper.init(this, null);
        DataStore.getInstance().initTotalMem(this);

        //注册当前应用所在进程的生命周期回调。
        if (isMainProcess(this)) {//只需要在主进程中注册一次就可以
            ActivityLifecycleWatcher.getInstance().register(this);
        }
    }

    private boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = ProcessUtils.getProcessName(context);
        return packageName.equals(processName);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        MemoryCleaner.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The level is passed on unchanged, and MemoryCleaner decides what to release.
        MemoryCleaner.onTrimMemory(this, level);
    }
}
