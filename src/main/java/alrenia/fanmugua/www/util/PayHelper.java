package alrenia.fanmugua.www.util;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;

import nordaria.eventbus.EventHub;
import nordaria.util.AppContext;
import nordaria.util4.TaskExecutor;

import alrenia.fanmugua.www.R;

import java.util.Map;

import lib.util.rapid.ToastUtils;

/**
 * Alipay: hands the order string from Payment.ashx to the Alipay SDK, which blocks until the user
 * leaves its pay page, so it runs off the main thread. The outcome comes back on the main thread
 * as WXPayEntryActivity reports WeChat's: a toast, and on 9000 (paid) the reset event and
 * onFailure(result); otherwise onSuccess with the SDK's status and memo.
 */
public class PayHelper {
    private static final PayHelper instance = new PayHelper();

    public static PayHelper getInstance() {
        return instance;
    }

    public void pay(final Activity activity, final String orderInfo, final HttpCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The activity stays referenced until the pay page returns.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                AppContext.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(activity, result, callback);
                    }
                });
            }
        });
    }

    private void onPayResult(Activity activity, Map<String, String> result, HttpCallback callback) {
        // A missing resultStatus is null and falls through to the error toast.
        String status = result.get("resultStatus");
        if ("9000".equals(status)) {
            ToastUtils.showShortToast(activity.getString(R.string.pay_wechat_success));
            // The reset event goes out before the callback, so its listeners see it first.
            EventHub.getInstance().notifyReset();
            callback.onFailure(result);
            return;
        }
        // 6001: the user left the pay page
        ToastUtils.showShortToast(activity.getString("6001".equals(status) ? R.string.pay_wechat_cancel : R.string.pay_wechat_error));
        // Any status other than 9000 and 6001 shows the error toast. The status string is passed
        // on unchanged, with the memo as its description.
        ResponseBean bean = new ResponseBean();
        bean.setServerErrorCode(status);
        bean.setErrorDesc(result.get("memo"));
        callback.onSuccess(bean);
    }
}
