/*
 * Sets up the TT ad SDK once per process and hands out its ad manager. init delegates to doInit,
 * which starts SDK initialization with the settings from buildConfig. It then sets a static flag
 * so later calls do nothing. RewardVideoLoader fetches the manager through getAdManager when it
 * requests an ad.
 */
package nordaria.rewardvideo;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdManagerHolder {

    /**
     * Set as soon as TTAdSdk.init has been called, not when the callback reports success, so
     * doInit never calls init a second time even after a failed start.
     */
    private static boolean sInit = false;

    /**
     * Returns whatever TTAdSdk.getAdManager gives back; it does not check sInit first.
     */
    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }


    public static void init(Context context) {
        doInit(context);
    }

    //穿山甲广告sdk的初始化操作,只执行一次
    private static void doInit(Context context) {
        if (!sInit) {
            // Both callbacks only write a log line; neither touches sInit or reports back to the
            // caller of init.
            TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    Log.i("TTAdManagerHolder", "success: " + TTAdSdk.isInitSuccess());
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i("TTAdManagerHolder", "fail:  code = " + code + " msg = " + msg);
                }
            });
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        // The builder settings are applied once, because buildConfig is only reached from the
        // guarded branch of doInit.
        return new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(true)
                //允许直接下载的网络类型
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
    }
}
