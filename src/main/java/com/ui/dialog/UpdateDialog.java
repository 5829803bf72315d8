/*
 * Shows a full-screen, non-cancelable update prompt with a background image and two buttons,
 * update and later. Each button calls its UpdateListener method first and then dismisses the
 * dialog, and loadBackground fills the background through ImageLoader.
 */
package com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import nordaria.image.ImageLoader;
import alrenia.fanmugua.www.R;

public class UpdateDialog extends Dialog {

    private boolean isDismiss = true;
    private Context mContext;
    private View laterButton;
    private View updateButton;
    private ImageView backgroundImage;

    private UpdateListener listener;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.dialog_20);
        this.setContentView(R.layout.dialog_update);
        // Back cannot close it, so one of the two buttons has to be tapped.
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

        backgroundImage = findViewById(R.id.iv_bg_update);
        laterButton = findViewById(R.id.iv_late_update);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it still sees the dialog open; isDismiss
                // starts true and nothing in this class changes it, so each tap also closes the
                // dialog.
                if(listener != null){
                    listener.onLater();
                }
                if (isDismiss) {
                    UpdateDialog.this.dismiss();
                }
            }
        });
        updateButton = findViewById(R.id.iv_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onUpdate();
                }
                if (isDismiss) {
                    UpdateDialog.this.dismiss();
                }
            }
        });
    }


    /**
     * Loads the image at gifUrl into the background view using mContext, which the constructor has
     * already set by the time this can be called.
     */
    public void loadBackground(String gifUrl, String youhua){
        ImageLoader.loadImage(mContext, backgroundImage, gifUrl);
    }

    public void setListener(UpdateListener callback){
        this.listener = callback;
    }

    public interface UpdateListener{
        void onUpdate();
        void onLater();
    }

}
