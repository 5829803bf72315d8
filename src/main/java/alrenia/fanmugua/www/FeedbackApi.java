/*
 * Static helpers that read the Umeng channel from the manifest metadata and send blacklist and
 * feedback requests through the shared user API. Each request method builds a parameter map whose
 * type entry selects the server action. It then shows a loading dialog and passes a RequestBuilder
 * carrying the map and a callback to ApiRequests.fetchUser. The blacklist request wraps the
 * caller's callback. The feedback request hands the caller's callback over unchanged.
 */
package alrenia.fanmugua.www;

import android.content.Context;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper.RequestBuilder;
import nordaria.dialog.LoadingDialogHelper;

import java.util.HashMap;
import java.util.Map;

import lib.util.rapid.ManifestUtils;
import lib.util.rapid.ToastUtils;

/**
 * Memo:  反馈相关API
 */
public class FeedbackApi {

    /**
     * 获取友盟渠道
     */
    public static String getUmengChannel(Context context) {
        Object value = ManifestUtils.getMetaData(context, "UMENG_CHANNEL");
        // Missing metadata gives an empty string, not null, so callers can compare or concatenate
        // the result without a null check.
        return value == null ? "" : value.toString();
    }

    /**
     * 拉黑用户
     */
    public static void addToBlacklist(Context context, String blackUserId, HttpCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", "black_add");
        param.put("black_userid", blackUserId);

        // Shown before the request starts. The wrapping callback below dismisses it on both
        // success and failure.
        LoadingDialogHelper.showRequesting(context, false);

        RequestBuilder requestBuilder = RequestBuilder.newInstance()
                .setParams(param)
                .setSilent(false)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object o) {
                        // Dismissed before the caller's callback runs, so the dialog also closes
                        // when the caller passed a null callback.
                        LoadingDialogHelper.dismissDialog();
                        if (callback != null) {
                            callback.onFailure(o);
                        }

                        // Shown on every failure, after the caller's callback has run.
                        ToastUtils.showShortToast("已经关起来啦！");
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        LoadingDialogHelper.dismissDialog();
                        if (callback != null) {
                            callback.onSuccess(responseBean);
                        }
                    }
                });
        ApiRequests.getInstance().fetchUser(requestBuilder);
    }

    /**
     * 提交反馈意见
     */
    public static void submitFeedback(Context context, String contact, String content, HttpCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", "feedback");
        param.put("contact", contact);
        param.put("content", content);

        // Unlike addToBlacklist, no wrapper here dismisses this dialog. The caller's callback,
        // which may be null, goes straight to the request.
        LoadingDialogHelper.showRequesting(context, false);

        RequestBuilder requestBuilder = RequestBuilder.newInstance()
                .setParams(param)
                .setSilent(false)
                .setCallback(callback);
        ApiRequests.getInstance().fetchUser(requestBuilder);
    }
}
