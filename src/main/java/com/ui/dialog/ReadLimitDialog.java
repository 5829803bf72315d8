/*
 * Shows a full-screen, non-cancelable prompt when reading is limited, with a level text, a close
 * icon and two action images. Taps on the images go to a ReadLimitListener. showLimitDialog
 * builds, fills and shows one whose listener opens the grade page for the left image or starts
 * automatic charging for the right one, dismissing after either.
 */
package com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.huidukeji.quicklibrary.R;

import com.ui.activity.trade.ChargeActivity;

import alrenia.fanmugua.www.util.NovelHelper;

public class ReadLimitDialog extends Dialog implements View.OnClickListener {

    private boolean isDismiss = true;
    private Context mContext;
    private TextView levelText;
    private ReadLimitListener listener;

    public ReadLimitDialog(@NonNull Context context) {
        super(context, R.style.dialog_80);
        this.setContentView(alrenia.fanmugua.www.R.layout.activity_read_limit);
        // Back cannot close it, so the close icon or a listener action is the only way out.
        this.setCancelable(false);
        initView(context);
        mContext = context;
    }

    /**
     * The given context is captured by the listener and used later to open pages, so it must still
     * be usable when a button is tapped.
     */
    public static void showLimitDialog(Context context, String levelInfo){
        ReadLimitDialog dialog = new ReadLimitDialog(context);
        dialog.setData(levelInfo);
        dialog.setListener(new ReadLimitListener() {
            @Override
            public void onLeftClick() {
                NovelHelper.openGradePage(context);
                dialog.dismiss();
            }
            @Override
            public void onRecharge() {
                ChargeActivity.startAutoPay(context,9,false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * levelText exists only after initView, which the constructor runs before this can be called.
     */
    private void setData(String levelInfo){
        levelText.setText(levelInfo);
    }

    private void initView(Context context) {
        //初始化窗体
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);

        levelText = findViewById(alrenia.fanmugua.www.R.id.tv_level);
        findViewById(alrenia.fanmugua.www.R.id.iv_close).setOnClickListener(this);
        findViewById(alrenia.fanmugua.www.R.id.iv_left).setOnClickListener(this);
        findViewById(alrenia.fanmugua.www.R.id.iv_right).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case alrenia.fanmugua.www.R.id.iv_close:
                dismiss();
                break;
            case alrenia.fanmugua.www.R.id.iv_left:
                // Without a listener the two action images do nothing, while the close icon still
                // dismisses.
                if (listener != null){
                    listener.onLeftClick();
                }
                break;
            case alrenia.fanmugua.www.R.id.iv_right:
                if (listener != null){
                    listener.onRecharge();
                }
                break;
        }
    }

    public void setListener(ReadLimitListener callback){
        this.listener = callback;
    }

    /**
     * Implementations decide whether to dismiss; the dialog itself dismisses only for the close
     * icon.
     */
    public interface ReadLimitListener{
         void onRecharge();
         void onLeftClick();
    }
}
