/*
 * Base QQ login listener: onComplete ignores a null result or an empty JSON object, and otherwise
 * shows a success toast and passes the JSON to handleLoginResult for subclasses to override. A
 * result that is not a JSONObject throws ClassCastException; errors and cancellation do nothing.
 */
package alrenia.fanmugua.www.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import lib.util.rapid.ToastUtils;

import org.json.JSONObject;

/**
 * QQ 登录监听器类（用于处理 QQ 登录的回调结果）
 */
public class QqLoginListener implements IUiListener {

    @Override
    public void onComplete(Object o) {
        if (o == null) {
            return;
        }
        JSONObject object = (JSONObject) o;
        if (object != null && object.length() == 0) {
            return;
        }

        ToastUtils.showShortToast("登录成功");
        handleLoginResult(object);//处理登录结果
    }

    /**
     * 处理登录结果（QQ 登录成功后的具体逻辑）
     */
    protected void handleLoginResult(JSONObject jsonObject) {

    }

    @Override
    public void onError(UiError error) {

    }

    @Override
    public void onCancel() {

    }
}
