/*
 * Shows a full-screen, non-cancelable dialog that asks the user to pick female or male and reports
 * the choice through a SexSelectListener. Each choice has three tappable views, an image, a text
 * and an arrow, all leading to the same callback.
 */
package com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import alrenia.fanmugua.www.R;

public class SelectSexDialog extends Dialog implements View.OnClickListener {

    private boolean isDismiss = true;
    private Context mContext;
    private SexSelectListener listener;

    public SelectSexDialog(@NonNull Context context) {
        super(context,R.style.dialog_20);
        this.setContentView(R.layout.dialog_select_sex);
        // Back is disabled and this class never calls dismiss, so the dialog stays up until its
        // owner dismisses it.
        this.setCancelable(false);
        initView(context);
        mContext = context;
    }

    private void initView(Context context) {
        //初始化窗体
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);

        findViewById(R.id.iv_female).setOnClickListener(this);
        findViewById(R.id.iv_female_text).setOnClickListener(this);
        findViewById(R.id.iv_female_arrow).setOnClickListener(this);
        findViewById(R.id.iv_male).setOnClickListener(this);
        findViewById(R.id.iv_male_text).setOnClickListener(this);
        findViewById(R.id.iv_male_arrow).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Fall-through case labels make any of a gender's three views trigger one callback; with
        // no listener set a tap has no effect.
        switch (view.getId()){
            case R.id.iv_female_text:
            case R.id.iv_female_arrow:
            case R.id.iv_female:
                if(listener != null){
                    listener.onFemaleSelected();
                }
                break;
            case R.id.iv_male_text:
            case R.id.iv_male_arrow:
            case R.id.iv_male:
                if(listener != null){
                    listener.onMaleSelected();
                }
                break;
        }

    }


    public void setListener(SexSelectListener callback){
        this.listener = callback;
    }

    public interface SexSelectListener{
        void onMaleSelected();
        void onFemaleSelected();
    }
}
