/*
 * Shows a full-width, centered payment sheet where the user picks one of three pay channels and
 * confirms a purchase. The three icon views act as one radio group through their selected flags,
 * which onClick keeps mutually exclusive, and the pay button reads those flags back to choose a
 * PayChannelEnum. The labels come from setProduct or setPriceInfo. Confirming hands the stored
 * product and channel to the PayCallback but does not dismiss, so the sheet closes through the
 * close icon, an outside touch, back, or the callback's owner.
 */
package com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.huidukeji.quicklibrary.R;

import alrenia.fanmugua.www.dto.ChargeProductDto;
import alrenia.fanmugua.www.enums.PayChannelEnum;

public class PayChannelDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    public PayChannelDialog(@NonNull Context context) {
        super(context, R.style.my_dialog);
        // The application context is kept here, while the Dialog window itself is still built on
        // the caller's context passed to super.
        mContext = context.getApplicationContext();
        init(mContext);
    }

    private ImageView unionPayIcon; //银联
    private ImageView alipayIcon;  //  支付宝
    private ImageView wechatPayIcon;  //  微信

    private TextView coinsText;
    private TextView moneyText;

    /**
     * Only setProduct assigns this; setPriceInfo changes the labels but leaves it as it was, so
     * onPay can receive null or an earlier product.
     */
    private ChargeProductDto selectedProduct;

    private PayCallback payCallback;

    /**
     * Runs from the constructor because every later method uses the views looked up here;
     * setContentView must come before findViewById or the lookups find nothing.
     */
    private void init(Context context){
        //初始化窗体
        this.setContentView(alrenia.fanmugua.www.R.layout.dialog_pay_channel);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);

        unionPayIcon = findViewById(alrenia.fanmugua.www.R.id.iv_unionpay_select);
        alipayIcon = findViewById(alrenia.fanmugua.www.R.id.iv_alipay_select);
        wechatPayIcon = findViewById(alrenia.fanmugua.www.R.id.iv_wechatpay_select);
        coinsText = findViewById(alrenia.fanmugua.www.R.id.tv_coins);
        moneyText = findViewById(alrenia.fanmugua.www.R.id.tv_money);

        findViewById(alrenia.fanmugua.www.R.id.view_union_pay).setOnClickListener(this);
        findViewById(alrenia.fanmugua.www.R.id.view_alipay).setOnClickListener(this);
        findViewById(alrenia.fanmugua.www.R.id.view_wechat_pay).setOnClickListener(this);
        findViewById(alrenia.fanmugua.www.R.id.tv_pay).setOnClickListener(this);
        findViewById(alrenia.fanmugua.www.R.id.iv_close).setOnClickListener(this);

        // WeChat starts selected, so one channel is already selected before any tap and the pay
        // case always has an answer.
        wechatPayIcon.setSelected(true);
        alipayIcon.setSelected(false);
        unionPayIcon.setSelected(false);


    }

    public void setProduct(ChargeProductDto productDto){
        selectedProduct = productDto;
        // A null product clears the stored selection but leaves both labels showing their previous
        // text.
        if(productDto != null){
            // The coin hint follows a fixed prefix, so a hint1 of "100" shows as "购买:  100".
            coinsText.setText("购买:  "+productDto.hint1);
            moneyText.setText(productDto.price);
        }
    }

    /**
     * Changes only the two labels; the product later passed to onPay is not touched.
     */
    public void setPriceInfo(String price,String coinsInfo){
        coinsText.setText("购买:  "+coinsInfo);
        moneyText.setText(price);
    }

    public void setPayCallback(PayCallback callback){
        this.payCallback = callback;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()){
            //支付宝选中
            case alrenia.fanmugua.www.R.id.view_alipay:
                // Each channel case selects its own icon, clears the other two and swaps the
                // images to match, because the pay case relies on exactly one selected flag.
                alipayIcon.setSelected(true);
                unionPayIcon.setSelected(false);
                wechatPayIcon.setSelected(false);
                alipayIcon.setImageResource(alrenia.fanmugua.www.R.mipmap.ic_selected_orange);
                unionPayIcon.setImageResource(alrenia.fanmugua.www.R.mipmap.ic_select_orange);
                wechatPayIcon.setImageResource(alrenia.fanmugua.www.R.mipmap.ic_select_orange);
                break;

            //微信选中
            case alrenia.fanmugua.www.R.id.view_wechat_pay:
                wechatPayIcon.setSelected(true);
                unionPayIcon.setSelected(false);
                alipayIcon.setSelected(false);
                wechatPayIcon.setImageResource(alrenia.fanmugua.www.R.mipmap.ic_selected_orange);
                unionPayIcon.setImageResource(alrenia.fanmugua.www.R.mipmap.ic_select_orange);
                alipayIcon.setImageResource(alrenia.fanmugua.www.R.mipmap.ic_select_orange);
                break;


            //银联选中
            case alrenia.fanmugua.www.R.id.view_union_pay:
                unionPayIcon.setSelected(true);
                alipayIcon.setSelected(false);
                wechatPayIcon.setSelected(false);
                unionPayIcon.setImageResource(alrenia.fanmugua.www.R.mipmap.ic_selected_orange);
                wechatPayIcon.setImageResource(alrenia.fanmugua.www.R.mipmap.ic_select_orange);
                alipayIcon.setImageResource(alrenia.fanmugua.www.R.mipmap.ic_select_orange);
                break;

            //支付
            case alrenia.fanmugua.www.R.id.tv_pay:
                // Flags are checked union first, then WeChat, then Alipay; for example after
                // tapping Alipay the first two are false and ALIPAY is chosen. The initial
                // WECHAT_PAY would only stand if nothing were selected.
                PayChannelEnum payChannel = PayChannelEnum.WECHAT_PAY;
                if(unionPayIcon.isSelected()){
                    payChannel = PayChannelEnum.UNION_PAY;
                }else if(wechatPayIcon.isSelected()){
                    payChannel = PayChannelEnum.WECHAT_PAY;
                }else if(alipayIcon.isSelected()){
                    payChannel = PayChannelEnum.ALIPAY;
                }
                // With no callback set the tap does nothing, and the dialog stays open either way.
                if(payCallback != null){
                    payCallback.onPay(selectedProduct, payChannel);
                }
                break;
            case alrenia.fanmugua.www.R.id.iv_close:
                dismiss();
                break;
        }

    }

    /**
     * Receives the stored product, possibly null, and the channel resolved from the selected icon.
     */
    public interface PayCallback{
        void onPay(ChargeProductDto productDto,PayChannelEnum payChannel);
    }

}
