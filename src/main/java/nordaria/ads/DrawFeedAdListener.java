/*
 * Turns loaded draw feed video ads into host items: it reports the request, sets up each ad for
 * download, playback and a custom pause icon, and hands the whole list to the host at once. Each
 * item gets a DrawItemReportListener holding this object and its position, which reads the
 * tracking URLs and adapter from here. There is no render step, so delivery happens as soon as the
 * list has been built.
 */
package nordaria.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.dalneno.adSdk.adListener.DrawFeedVideoAdLoadListener;
import com.dalneno.adSdk.adPlatform.item.DrawFeedVideoAdItem;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;

import nordaria.nativead.TtDrawFeedAd;

import java.util.ArrayList;
import java.util.List;

public class DrawFeedAdListener implements TTAdNative.DrawFeedAdListener {

    public final TouTiaoAdapter adapter;
    public final DrawFeedVideoAdLoadListener feedVideoLoadListener;
    public final Context context;
    public final RequestResult.SdkAdItem adItem;
    /**
     * Given to each ad through setActivityForDownloadApp.
     */
    public final Activity activity;

    public DrawFeedAdListener(TouTiaoAdapter adapter, DrawFeedVideoAdLoadListener feedVideoLoadListener, Context context, RequestResult.SdkAdItem adItem, Activity activity) {
        this.adapter = adapter;
        this.feedVideoLoadListener = feedVideoLoadListener;
        this.context = context;
        this.adItem = adItem;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        feedVideoLoadListener.onAdLoadFail("TT AD onError code: " + code + " msg:" + message);

        // The host hears of the failure before the error is reported, with the code sent as text.
        adapter.reportOnRequestErr(context, adItem.filtrackUrls, code + "");

    }

    @Override
    public void onDrawFeedAdLoad(List<TTDrawFeedAd> adList) {

        if (adList == null || adList.isEmpty()) {
            feedVideoLoadListener.onAdLoadFail("TT AD load fail ad is null!");
            return;

        }
        // The count is the full list size, including any null entries skipped below.
        adapter.reportOnRequestOk(context, adItem.filtrackUrls, adList.size());
        List list = new ArrayList<>();
        // Positions start at 1 and advance only for ads kept, so three ads with a null in the
        // middle give positions 1 and 2.
        int index = 1;

        for (TTDrawFeedAd ad : adList) {
            if (ad == null) {
                continue;
            }
            ad.setActivityForDownloadApp(activity);
            //设置视频播放相关的监听
            ad.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
                @Override
                public void onClick() {
                    Log.e("xxxdrawss", "onClick download or view detail page ! !");
                }

                @Override
                public void onClickRetry() {
                    Log.e("xxxdrawss", "onClickRetry!");
                }
            });
            ad.setCanInterruptVideoPlay(true);//设置可以干扰视频播放, 即可以自定义视频播放控制
            // The icon bitmap is decoded again for every ad in the list.
            ad.setPauseIcon((BitmapFactory.decodeResource(context.getResources(), R.drawable.fl_video_play)), 60);//当自定义视频播放控制时, 可指定"暂停时播放按钮Icon", 当isCanInterruptVideoPlay()为false时，调用改方法无效。
            DrawFeedVideoAdItem itemAd = new TtDrawFeedAd(ad);
            itemAd.setReportListener(new DrawItemReportListener(this, index++));

            list.add(itemAd);


        }
        // If every entry was null, the host still receives a successful load, with an empty list.
        feedVideoLoadListener.onAdLoad(list);

    }


}
