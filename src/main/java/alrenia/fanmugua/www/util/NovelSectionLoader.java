/*
 * Requests one chapter of a novel and routes the reply. In onSuccess, server error codes choose
 * among the recharge, continue-reading, login, reward-ad unlock, choice-dialog and read-limit
 * flows. The loaded chapter payload arrives through onFailure and goes to onSectionLoaded. The ad
 * paths report the reward through NovelHelper.logAdOpen and then call loadSectionWithOptions again
 * with the same arguments, so an unlock re-enters the same request and reply handling. The
 * caller's callback is told on both branches: onSuccess after the error routing, and onFailure
 * after the chapter side effects.
 */
package alrenia.fanmugua.www.util;

import android.app.Activity;
import android.content.Context;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.SchameFilterActivity;
import com.ui.activity.account.LoginActivity;
import com.ui.activity.longcartoon.CategorysActivity;
import com.ui.activity.longcartoon.ContinueActivity;
import com.ui.activity.longcartoon.NovelImagesActivity;
import com.ui.activity.trade.ChargeActivity;
import com.ui.dialog.ReadLimitDialog;

import nordaria.ad.AdHelper;
import nordaria.api.ApiRequests;
import nordaria.data.DataStore;
import nordaria.dialog.YesNoDialog;
import nordaria.bt.HttpRequestHelper;
import nordaria.util.AppContext;
import nordaria.videodialog.VideoAdDialog;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.NovelV2DetailResponseDto;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.event.BuyTipEvent;

import java.util.HashMap;
import java.util.Map;

import lib.util.rapid.DisplayUtil;
import lib.util.rapid.JsonUtil;
import lib.util.rapid.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 小说章节加载工具
 * 封装解锁逻辑和广告播放的重复代码
 */
public class NovelSectionLoader {

    /**
     * 加载小说章节
     * 
     * @param context Activity上下文
     * @param novelDetail 当前小说详情Dto
     * @param sectionNum 章节号
     * @param callback 加载完成回调
     */
    public static void loadSection(final Context context, final NovelDetailDto novelDetail, final int sectionNum, final HttpCallback callback) {
        // Defaults to opening the image reading page once the chapter arrives.
        loadSectionWithOptions(context, novelDetail, sectionNum, callback, true);
    }
    
    /**
     * 加载小说章节（带额外选项）
     * 
     * @param context Activity上下文
     * @param novelDetail 当前小说详情Dto
     * @param sectionNum 章节号
     * @param callback 加载完成回调
     * @param showNovelImagesActivity 加载后是否跳转到图片页面
     */
    public static void loadSectionWithOptions(final Context context, final NovelDetailDto novelDetail, final int sectionNum, final HttpCallback callback, final boolean showNovelImagesActivity) {
        // 防空检查
        if (novelDetail == null) {
            // With no novel there is no id to request, so the call returns without ever invoking
            // the callback.
            return;
        }
        
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_new");
        params.put("platform", "android");
        params.put("SectionNum", sectionNum);
        params.put("novelId", novelDetail.NovelId);
        params.put("img_type", "mix");
        params.put("screenWidth", DisplayUtil.getScreenWidth(context));
        params.put("screenHeight", DisplayUtil.getScreenHeight(context));
        params.put("img_val", DisplayUtil.getScreenDensity(context));
        
        //是否包含列的id
        if(novelDetail.columnId!=null){
            // column_id is sent only when the novel has one; otherwise the key is absent rather
            // than null.
            params.put("column_id",novelDetail.columnId);
        }
        
        // The request is tagged with the context's toString, and the same map is passed both as
        // params and serialized to JSON as the body.
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(context.toString())
                .setParams(params)
                .setRequestBody(JsonUtil.toJson(params, Map.class))
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(final ResponseBean data) {
                        // 根据错误码进行处理
                        if (data.getErrorCode() == 900) {
                            // 提示后跳转充值页面
                            ToastUtils.showShortToast(data.getErrorDesc());
                            openChargePage(context, novelDetail, sectionNum);
                        } else if (data.getErrorCode() == 902 || data.getErrorCode() == 903) {
                            // 延迟跳转继续阅读页面
                            AppContext.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The reply is captured, so the same code, 902 or 903, reaches
                                    // ContinueActivity after the 1200 ms delay.
                                    ContinueActivity.start(context, novelDetail, data.getErrorCode());
                                }
                            }, 1200);
                        } else if (data.getErrorCode() == 500 || data.getErrorCode() == 1003) {
                            // 弹框提示后跳转登录
                            YesNoDialog d = new YesNoDialog(context);
                            d.setTitle(data.getErrorDesc());
                            d.setOkCallback(new YesNoDialog.ButtonClickListener() {
                                @Override
                                public void onAction() {
                                    // Login opens only when the user confirms; the dialog's other
                                    // choice does nothing here.
                                    LoginActivity.start(context);
                                }
                            });
                            d.show();
                        } else if (data.getErrorCode() == 901) {
                            // 展示激励视频广告 → 调用解锁接口 → 重新加载
                            watchAdThenLoad(context, novelDetail, sectionNum, callback, showNovelImagesActivity);
                        } else if (data.getErrorCode() == 905) {
                            // 显示选择弹框（阅读或观看广告）
                            offerAdUnlock(context, novelDetail, sectionNum, callback, showNovelImagesActivity);
                        } else if (data.getErrorCode() == 904) {
                            // 显示限制弹框
                            ReadLimitDialog.showLimitDialog(context, data.getErrorDesc());
                        }
                        // Runs for every error code, including unhandled ones and those that just
                        // opened a dialog or page, so the caller's onSuccess always follows the
                        // routing above.
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                    
                    @Override
                    public void onFailure(Object data) {
                        // onSectionLoaded casts the payload to NovelV2DetailResponseDto, and
                        // reading progress for sectionNum is recorded only after that handling
                        // returns.
                        onSectionLoaded(context, novelDetail, callback, data, showNovelImagesActivity);
                        NovelHelper.updateReadProgress(context, novelDetail.NovelId, sectionNum);
                    }
                });
        ApiRequests.getInstance().fetchNovelTitles(builder);
    }
    
    /**
     * 点击观看广告
     * 展示激励视频广告 → 调用解锁接口 → 重新加载章节
     */
    private static void watchAdThenLoad(final Context context, final NovelDetailDto novelDetail, final int sectionNum, final HttpCallback callback, final boolean showNovelImagesActivity) {
        // The cast needs an Activity context; any other Context throws ClassCastException before
        // the ad is requested.
        AdHelper.showVideoAd(
            (android.app.Activity) context,
            "",
            true,
            new AdHelper.RewardAdCallback() {
                @Override
                public void onReward() {
                    // Only the reward callback continues the flow; closing or skipping the ad
                    // leaves the chapter unloaded with no retry.
                    NovelHelper.logAdOpen(sectionNum, novelDetail.NovelId, new HttpCallback() {
                        // The reload is driven from logAdOpen's onFailure branch; its onSuccess
                        // does nothing, so the chapter reloads only on that branch.
                        @Override
                        public void onFailure(Object data) {
                            // 广告完成后重新加载章节
                            loadSectionWithOptions(context, novelDetail, sectionNum, callback, showNovelImagesActivity);
                        }

                        @Override
                        public void onSuccess(ResponseBean errorData) {
                        }
                    });
                }

                @Override
                public void onAdClose() {
                }

                @Override
                public void onSkippedVideo() {
                }

                @Override
                public void onVideoComplete() {
                }
            }
        );
    }
    
    /**
     * 显示选择弹框
     * 点击"阅读" → 重新加载章节
     * 点击"观看广告" → 展示激励视频广告 → 调用解锁接口 → 重新加载
     */
    private static void offerAdUnlock(final Context context, final NovelDetailDto novelDetail, final int sectionNum, final HttpCallback callback, final boolean showNovelImagesActivity) {
        final VideoAdDialog dialog = new VideoAdDialog(context);
        dialog.showInfo(novelDetail.ad_num, 58L);
        dialog.setListener(new VideoAdDialog.VideoAdListener() {
            // Reading reloads the chapter with no ad step, so the server again decides whether it
            // is available.
            @Override
            public void onReadClick() {
                // 阅读按钮点击 - 重新加载内容
                loadSectionWithOptions(context, novelDetail, sectionNum, callback, showNovelImagesActivity);
            }

            // Same reward, log and reload chain as watchAdThenLoad, written inline; both copies
            // must be kept in step when the unlock flow changes.
            @Override
            public void onWatchClick() {
                // 观看广告按钮点击 - 展示激励视频广告 → 调用解锁接口 → 重新加载
                AdHelper.showVideoAd(
                    (android.app.Activity) context,
                    "",
                    true,
                    new AdHelper.RewardAdCallback() {
                        @Override
                        public void onReward() {
                            NovelHelper.logAdOpen(sectionNum, novelDetail.NovelId, new HttpCallback() {
                                @Override
                                public void onFailure(Object data) {
                                    // 广告完成后重新加载章节
                                    loadSectionWithOptions(context, novelDetail, sectionNum, callback, showNovelImagesActivity);
                                }


                                @Override
                                public void onSuccess(ResponseBean responseBean) {
                                }
                            });

                        }

                        @Override
                        public void onAdClose() {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }

                        @Override
                        public void onVideoComplete() {
                        }
                    }
                );

            }
        });
        // The listener is attached before the dialog is shown, so either button already has a
        // handler when it appears.
        dialog.show();
    }
    
    /**
     * 加载完成后的处理
     */
    private static void onSectionLoaded(final Context context, final NovelDetailDto novelDetail, final HttpCallback callback, Object data, boolean showNovelImagesActivity) {
        // Cast without a type check; any other payload type throws ClassCastException before any
        // page opens.
        NovelV2DetailResponseDto detailDto = (NovelV2DetailResponseDto) data;
        
        // 根据参数决定是否跳转图片页面
        if (showNovelImagesActivity) {
            NovelImagesActivity.start(context, detailDto, novelDetail);
        }
        
        // Only paid chapters, with paymoney above zero, refresh the session and may raise the
        // purchase tip; free ones go straight to the foreground notice.
        if (detailDto.detail.paymoney > 0) {
            // 1.刷新用户信息
            if (AppEventHub.getSessionListener() != null) {
                AppEventHub.getSessionListener().onSessionRefresh();
            }
            
            // 2.执行 buytips 事件总线
            PersonalDto personal = DataStore.getInstance().getPersonalDto();
            // buytips stays false when no personal data or user is stored, which suppresses the
            // tip.
            boolean buytips = false;
            if (personal != null && personal.user != null) {
                buytips = personal.user.buytips;
            }
            if (detailDto.isBuyNow() && buytips) {
                BuyTipEvent buyTipEvent = new BuyTipEvent();
                if (detailDto.user != null) {
                    buyTipEvent.coinnum = detailDto.user.coinnum;
                }
                if (detailDto.detail != null) {
                    buyTipEvent.paymoney = detailDto.detail.paymoney;
                }
                // The event is posted 500 ms later on the app handler; coinnum and paymoney keep
                // their default values when user or detail is null.
                AppContext.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(buyTipEvent);
                    }
                }, 500);
            }
        }
        
        AppEventHub.notifyForeground();
        
        // Category and filter screens close themselves once a chapter loads; only the category
        // screen returns RESULT_OK to its caller.
        if (context instanceof CategorysActivity) {
            CategorysActivity activity = (CategorysActivity) context;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        
        if(context instanceof SchameFilterActivity) {
            ((Activity)context).finish();
        }

        // Called last, after the reading page has been opened and any hosting screen has been
        // finished.
        if (callback != null) {
            callback.onFailure(data);
        }
    }
    
    private static void openChargePage(Context context, NovelDetailDto novelDetail, int sectionNum) {
        ChargeActivity.startWithNovel(context, novelDetail, sectionNum);
    }
}
