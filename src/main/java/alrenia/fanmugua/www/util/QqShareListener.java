/*
 * Base QQ share listener that reports each outcome with a toast: failure for a null result or an
 * empty JSON object, success otherwise, after which the JSON goes to handleShareResult for
 * subclasses. Errors show the SDK's message, and cancel shows its own toast.
 */
package alrenia.fanmugua.www.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import lib.util.rapid.ToastUtils;

import org.json.JSONObject;

public class QqShareListener implements IUiListener {

    @Override
    public void onComplete(Object o) {
        if (o == null) {
            ToastUtils.showShortToast("分享失败");
            return;
        }

        JSONObject object = (JSONObject) o;
        if (object != null && object.length() == 0) {
            ToastUtils.showShortToast("分享失败.");
            return;
        }

        ToastUtils.showShortToast("分享成功");
        handleShareResult(object);
    }

    /**
     * 处理分享结果
     */
    protected void handleShareResult(JSONObject jsonObject) {
    }

    @Override
    public void onError(UiError error) {
        // error must not be null, because its message is read directly.
        ToastUtils.showShortToast("分享出错: " + error.errorMessage);
    }

    @Override
    public void onCancel() {
        ToastUtils.showShortToast("取消分享");
    }
}
