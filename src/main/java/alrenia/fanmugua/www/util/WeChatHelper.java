/*
 * Holds one process-wide IWXAPI, created by a lazily built singleton, and routes app payment,
 * login authorization, mini-program payment and webpage sharing through it. Before sending, each
 * operation checks that WeChat is installed and reports a high enough supported API level. If not,
 * it shows a toast and returns. launchMiniProgram does its own check with a higher threshold.
 * Every request goes out through api.sendReq.
 */
package alrenia.fanmugua.www.util;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import nordaria.util.AppContext;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.PayResponseDto;

import java.util.Map;

import lib.util.rapid.Logger;
import lib.util.rapid.ToastUtils;

/**
 *  微信 api相关封装类
 */
public class WeChatHelper {


    private static WeChatHelper instance; //单例
    private WeChatHelper() {
        //创建微信 api
        if (api == null){
            // Only one instance is ever built, so every caller shares this api.
            api = WXAPIFactory.createWXAPI(AppContext.getContext(), "");
        }
    }

    public static WeChatHelper getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two threads from both constructing it.
        if (instance == null) {
            synchronized (WeChatHelper.class) {
                if (instance == null) {
                    instance = new WeChatHelper();
                }
            }
        }

        return instance;
    }

    private IWXAPI api;

    /**
     * 微信支付请求下单参数
     *
     * @param map 下单返回的支付参数
     */
    public void payWithParams(Map map) {
        PayReq request = new PayReq();
        // Every key must be present: a missing entry returns null and toString throws
        // NullPointerException before any request is sent.
        request.appId = map.get("appid").toString();
        request.partnerId = map.get("partnerid").toString();
        request.prepayId = map.get("prepayid").toString();
        request.packageValue = map.get("package").toString();
        request.nonceStr = map.get("noncestr").toString();
        request.timeStamp = map.get("timestamp").toString();
        request.sign = map.get("sign").toString();

        // Availability is checked only inside sendPayRequest, after the map has been parsed.
        sendPayRequest(request);
    }

    /**
     * 授权
     */
    public void requestLogin(){
        if (!checkWeChatAvailable()){
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * 支付
     * @param req 统一下单dto
     */
    private void sendPayRequest(PayReq req) {
        if (!checkWeChatAvailable()) {return;}
        boolean result = api.sendReq(req);
        // result only reports whether the request was handed off; the logged fields leave out
        // sign.
        Logger.logTest("api.sendReq=" + result +
                "\nappId=" + req.appId +
                "\npartnerId=" + req.partnerId +
                "\nprepayId=" + req.prepayId +
                "\npackageValue=" + req.packageValue +
                "\nnonceStr=" + req.nonceStr +
                "\ntimeStamp=" + req.timeStamp);
    }

    /**
     * 检测微信版本
     * @return boolean
     */
    private boolean checkWeChatAvailable() {
        boolean mInstalled = api.isWXAppInstalled();
        if (!mInstalled) {
            ToastUtils.showShortToast(AppContext.getString(R.string.no_weixin));
            return false;
        }

        // Installation is tested first, so users without WeChat see the install message rather
        // than the update one.
        boolean isPayAvailable = (api.getWXAppSupportAPI() >= 570425345);
        if (!isPayAvailable) {
            ToastUtils.showShortToast(AppContext.getString(R.string.weixin_need_update));
            return false;
        }
        return true;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * 微信支付 小程序部分
     */
    public void launchMiniProgram(PayResponseDto payResponseDto) {
        //如果当前没来安装微信
        if(!api.isWXAppInstalled()){
            ToastUtils.showShortToast(AppContext.getString(R.string.no_weixin));
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = payResponseDto.username;
        req.path = payResponseDto.url;                      //拉起的小程序页面路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        //如果小程序支持API小于620757000
        boolean isSupportMiniProgram = (api.getWXAppSupportAPI() >= 620757000);
        if(!isSupportMiniProgram){
            ToastUtils.showShortToast("微信版本过低不支持小程序支付");
            return;
        }

        api.sendReq(req);
    }

    /**
     * 分享网页
     * @param webpageUrl 网页的url
     * @param title 标题
     * @param description 描述
     * @param thumb 略缩图
     */
    public void shareWebpageToSession(String webpageUrl, String title, String description,byte[] thumb){
        if (!checkWeChatAvailable()){
            return;
        }
        // A null thumbnail makes session sharing return silently with no toast; timeline sharing
        // has no such check.
        if(thumb==null)return;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumb;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction ="webpage";
        req.message = msg;
        // shareWebpageToTimeline builds the same message and differs only in WXSceneTimeline and
        // the missing thumbnail check.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.userOpenId = "userOpenId";
        api.sendReq(req);
    }

    /**
     * 分享朋友圈
     * @param webpageUrl 网页的url
     * @param title 标题
     * @param description 描述
     * @param thumb 略缩图
     */
    public void shareWebpageToTimeline(String webpageUrl, String title, String description,byte[] thumb){
        if (!checkWeChatAvailable()){
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl =webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction ="webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        req.userOpenId = "userOpenId";
        api.sendReq(req);
    }

}
