/*
 * Receives the result of a WeChat OpenSDK login (SendAuth) request. onCreate creates and registers
 * the API object. Each incoming intent, whether at creation or through onNewIntent, goes to
 * handleIntent, which calls back onReq or onResp. A successful auth response is forwarded through
 * EventHub, and every response ends the activity.
 */
package alrenia.fanmugua.www.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ui.activity.basis.BaseActivity;

import nordaria.eventbus.EventHub;

import alrenia.fanmugua.www.R;

import lib.util.rapid.Logger;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_pay_result);

        // The same app id string is used to create the API and to register it, and handleIntent
        // below needs the api field set first.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled when this activity is
        // reused instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.logTest(this + "openid = " + baseReq.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.logTest("openid: " + resp.openId + ",errStr: " + resp.errStr + ",errCode: " + resp.errCode + ",transaction: " + resp.transaction);
        // Zero means no message. Unknown error codes and non-auth responses leave it at zero, so
        // no toast is shown.
        int result = 0;
        // The cast below relies on this check, so only SendAuth responses get a message or reach
        // EventHub.
        boolean isOK = resp.getType() == ConstantsAPI.COMMAND_SENDAUTH;
        if (isOK){
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;
            Logger.logTest(String.format("code:%s,country%s,lang:%s,state:%s,url:%s",sendResp.code,sendResp.country,sendResp.lang,sendResp.state,sendResp.url));
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = R.string.errcode_ok;
                    EventHub.getInstance().notifyAuth(sendResp);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = R.string.err_auth_cancel;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = R.string.err_auth_denied;
                    break;
                default:
                    break;
            }
            if (result != 0) {
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            }
        }
        // Runs for every response type, so the screen closes whether or not auth succeeded.
        finish();
    }
}
