/*
 * A centered dialog that offers three actions on a novel: not interested, complaint, and
 * blacklisting the novel's author. Each tap closes the dialog first and then reports the choice to
 * an optional ActionListener. The blacklist action hands back whatever bindNovel stored as the
 * blacklist view's tag, so bindNovel should be called before the dialog is shown.
 */
package com.ui.dialog.shortcartoons;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import alrenia.fanmugua.www.R;

import alrenia.fanmugua.www.dto.NovelV2Dto;

import lib.util.rapid.DisplayUtil;

public class BlacklistDialog extends Dialog implements View.OnClickListener {

    private TextView unInterestView;
    private TextView complaintView;
    private TextView blacklistView;
    private Context mContext;
    private ActionListener actionListener;

    /**
     * Runs after the constructor has found blacklistView. The novel must be non-null because its
     * author field is read directly. The novel itself is kept as the view tag so that onClick can
     * return it later.
     */
    public void bindNovel(NovelV2Dto novel) {
        blacklistView.setText("拉黑作者: " + novel.author);
        blacklistView.setTag(novel);
    }

    public BlacklistDialog(Context context) {
        super(context, cn.huidukeji.quicklibrary.R.style.my_dialog);
        // The application context is kept and later used to measure the screen width.
        mContext = context.getApplicationContext();
        init(mContext);
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_close);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setWindowAnimations(cn.huidukeji.quicklibrary.R.style.dialogWindowAnim2);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The dialog takes 95% of the screen width, truncated to an int; on a 1080 px wide screen
        // that is 1026 px.
        layoutParams.width = (int) (DisplayUtil.getScreenWidth(mContext) * 0.95);
        window.setAttributes(layoutParams);

        unInterestView = findViewById(R.id.tv_un_interest);
        complaintView = findViewById(R.id.tv_complaint);
        blacklistView = findViewById(R.id.tv_black);

        findViewById(R.id.view_un_interest).setOnClickListener(this);
        findViewById(R.id.view_un_complaint).setOnClickListener(this);
        // The blacklist label itself is the click target, while the other two actions use
        // container views; onClick switches on these same ids.
        blacklistView.setOnClickListener(this);
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_black:
                // Each branch closes the dialog before calling back, so the listener runs with the
                // dialog already gone.
                dismiss();
                if (actionListener != null) {
                    // The tag is null if bindNovel was never called.
                    actionListener.onBlacklist(blacklistView.getTag());
                }
                break;
            case R.id.view_un_interest:
                dismiss();
                if (actionListener != null) {
                    actionListener.onNotInterested();
                }
                break;
            case R.id.view_un_complaint:
                dismiss();
                if (actionListener != null) {
                    actionListener.onComplaint();
                }
                break;
        }
    }

    public interface ActionListener {
        void onNotInterested();
        void onComplaint();
        void onBlacklist(Object tag);
    }
}
