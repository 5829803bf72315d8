/*
 * Receives WeChat payment and mini-program launch results. Unlike the login screen, it takes the
 * API held by WeChatHelper rather than creating one. It routes each intent, at creation or through
 * onNewIntent, to handleIntent, which calls onResp. A successful payment shows a toast and
 * triggers EventHub.notifyReset.
 */
package alrenia.fanmugua.www.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.ui.activity.basis.BaseActivity;

import nordaria.eventbus.EventHub;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.util.WeChatHelper;

import lib.util.rapid.Logger;
import lib.util.rapid.ToastUtils;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_pay_result);
        // Takes the api from WeChatHelper, and no registerApp call happens in this class.
        api = WeChatHelper.getInstance().getApi();
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.logHttp(String.format("onPayFinish,openId: %s,transaction: %s checkArgs: %s Type: %s" ,
                                        req.openId,req.transaction,req.checkArgs(),req.getType()));

    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.logHttp(String.format("onPayFinish,errCode: %s,errMsg: %s transaction: %s checkArgs: %s Type: %s" ,
                                        resp.errCode,resp.errStr,resp.transaction,resp.checkArgs(),resp.getType()));

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            switch (resp.errCode) {
                // Error codes map to toasts: -2 is cancelled, -1 is failed and 0 is succeeded. Any
                // other code shows nothing but still finishes the screen.
                case -2:
                    ToastUtils.showShortToast( getString(R.string.pay_wechat_cancel));
                    break;
                case -1:
                    ToastUtils.showShortToast(getString(R.string.pay_wechat_error));
                    break;
                case 0:
                    ToastUtils.showShortToast(getString(R.string.pay_wechat_success));
                    // Only the success case calls notifyReset, while cancel and failure just show
                    // a toast.
                    EventHub.getInstance().notifyReset();
                    break;
            }
            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The type check above guards this cast, and extMsg is only logged, not forwarded.
            String extraData =((WXLaunchMiniProgram.Resp) resp).extMsg;
            Logger.logHttp("extraData: " + extraData);
            // Responses of any other type reach neither branch, so the activity is left open.
            finish();
        }
    }
}
