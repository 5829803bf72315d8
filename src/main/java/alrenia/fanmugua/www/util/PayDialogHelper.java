/*
 * Shows a pay-channel dialog; once the user picks a channel, it dismisses the dialog and sends a
 * pay-order request whose query carries the product id, the platform and the channel mode. The
 * response is handled in onFailure. For ALIPAY the data is a String, because the request type is
 * set to String, and it goes to PayHelper. For other channels the data is a PayResponseDto whose
 * type selects an in-app payment, a mini program, a URL to open, or a toast for unknown types. The
 * loading dialog shown before the request is closed in onSuccess and onFailure.
 */
package alrenia.fanmugua.www.util;

import android.app.Activity;

import com.custom.http.HttpCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.ui.dialog.PayChannelDialog;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.dialog.LoadingDialogHelper;
import alrenia.fanmugua.www.dto.ChargeProductDto;
import alrenia.fanmugua.www.dto.PayResponseDto;
import alrenia.fanmugua.www.enums.PayChannelEnum;
import lib.util.rapid.ToastUtils;

/**
 * 支付对话框帮助类。
 */
public class PayDialogHelper {

    /**
     * 显示支付对话框
     *
     * @param activity  Activity对象，用于弹出对话框
     * @param productId 产品ID
     */
    public static void showPayDialog(Activity activity, int productId, String amount, String desc) {
        // amount and desc are only shown in the dialog; the order is placed with the productId
        // captured here.
        PayChannelDialog payDialog = new PayChannelDialog(activity);
        payDialog.setPayCallback(new PayChannelDialog.PayCallback() {
            @Override
            public void onPay(ChargeProductDto productDto, PayChannelEnum payChannel) {
                payDialog.dismiss();
                startPay(activity, productId, payChannel);
            }
        });
        payDialog.setPriceInfo(amount, desc);
        payDialog.show();
    }

    private static void startPay(Activity activity, int productId, PayChannelEnum payChannel) {
        String payChannelExt = ""; // 支付渠道扩展参数
        String channelString = "";
        switch (payChannel) {
            case ALIPAY: // 支付宝支付
                payChannelExt = "&mode=alipay";
                break;
            case UNION_PAY: // 银联支付
                payChannelExt = "&mode=unionpay";
                break;
            default:
                payChannelExt = "";
                break;
        }
        // For example productId 42 with UNION_PAY gives
        // "?type=pay&product_id=42&platform=android&mode=unionpay"; other channels add no mode,
        // and channelString is always empty.
        String body = String.format("?type=pay&product_id=%s&platform=android%s%s", productId, payChannelExt, channelString);
        LoadingDialogHelper.showRequesting(activity, false);

        // 创建支付请求构造器
        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(activity.toString())
                .setRequestBody(body)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int resultCode, Object data) {

                    }

                    @Override
                    public void onSuccess(ResponseBean data) {
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onFailure(Object data) {
                        LoadingDialogHelper.dismissDialog();
                        if (payChannel == PayChannelEnum.ALIPAY) {
                            // 支付宝支付回调
                            PayHelper.getInstance().pay(activity, (String) data, new HttpCallback() {
                                @Override
                                public void onSuccess(ResponseBean data) {
                                }

                                @Override
                                public void onFailure(Object data) {
                                }
                            });
                        } else {
                            // 其他支付方式回调
                            PayResponseDto responseInfo = (PayResponseDto) data;
                            if ("app".equals(responseInfo.type)) {
                                // 微信支付
                                WeChatHelper.getInstance().payWithParams(responseInfo.pay);
                            } else if ("h5".equals(responseInfo.type)) {
                                // H5支付
                                AppInitializer.openUrl(activity, responseInfo.pay_url + responseInfo.url);
                            } else if ("miniProgram".equals(responseInfo.type)) {
                                // 小程序支付
                                WeChatHelper.getInstance().launchMiniProgram(responseInfo);
                            } else if ("unionpay".equals(responseInfo.type)) {
                                // 银联支付
                                AppInitializer.openUrl(activity, responseInfo.pay_url + responseInfo.url);
                            } else {
                                ToastUtils.showShortToast("暂不支持该支付");
                            }
                        }
                    }
                });

        // The type must be set before payOrder sends the builder, because it decides how the data
        // reaching the callback is parsed.
        if (payChannel == PayChannelEnum.ALIPAY) {
            requestBuilder.setType(String.class);
        }

        // 发起支付请求
        ApiRequests.getInstance().payOrder(requestBuilder);
    }
}
