/*
 * A bottom sheet that lists seven report reasons, each drawn as an icon plus a label that select
 * the same reason. A selection first resets all icons to the unselected image, then marks the
 * chosen icon and stores a reason code in selectedReason. The codes do not follow list position;
 * the second entry, for example, stores 3. The next button requires a selection and passes the
 * code to onReport. The other-reason button passes the code, or 1 when nothing is chosen, to
 * onOtherReason. Both of these close the dialog afterwards.
 */
package com.ui.dialog.shortcartoons;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import alrenia.fanmugua.www.R;

import lib.util.rapid.ToastUtils;

public class ReportDialog extends Dialog implements View.OnClickListener {

    private ImageView[] reasonIcons;
    private TextView[] reasonTexts;
    private ReportListener listener;
    private Context mContext;
    /**
     * -1 means no reason has been chosen; each selection stores a code from 1 to 7.
     */
    private int selectedReason = -1;

    public ReportDialog(Context context) {
        super(context, cn.huidukeji.quicklibrary.R.style.my_dialog);
        mContext = context.getApplicationContext();
        init(mContext);
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_report);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setWindowAnimations(cn.huidukeji.quicklibrary.R.style.dialogWindowAnim);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        // iconIds and textIds are parallel: index i in both refers to the same reason.
        // reasonIcons[i] is the icon that onClick marks for that reason.
        int[] iconIds = {R.id.iv_pornographic, R.id.iv_illegal, R.id.iv_trash, R.id.iv_insult,
                R.id.iv_politically_sensitive, R.id.iv_personal_info_illegal, R.id.iv_fake_official};
        int[] textIds = {R.id.tv_pronographic, R.id.tv_illegal, R.id.tv_trash, R.id.tv_insult,
                R.id.tv_politically_sensitive, R.id.tv_personal_info_illegal, R.id.tv_fake_official};

        // The size 7 matches both id arrays. Adding a reason means changing these sizes, the loop
        // bounds, both arrays and the switch in onClick.
        reasonTexts = new TextView[7];
        reasonIcons = new ImageView[7];
        // id and i always move together, so each found view lands at the index of its id.
        for (int id = 0, i = 0; i < 7; i++, id++) {
            int tempId = iconIds[i];
            reasonIcons[id] = findViewById(tempId);
            reasonIcons[id].setOnClickListener(this);
        }
        for (int id = 0, i = 0; i < 7; i++, id++) {
            int tempId = textIds[i];
            reasonTexts[id] = findViewById(tempId);
            reasonTexts[id].setOnClickListener(this);
        }

        findViewById(R.id.iv_un_interest).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_other_reason).setOnClickListener(this);
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    /**
     * Resets every icon to the unselected image so that at most one icon stays marked after a
     * selection.
     */
    private void clearSelection(View tag) {
        for (ImageView imageView : reasonIcons) {
            imageView.setImageResource(R.mipmap.ic_jubaoyuanyintanchuang_yuanquan_weixuanzhong);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pronographic:
            case R.id.iv_pornographic:
                clearSelection(v);
                // Icon position and reason code differ from here on. This entry is position 0 with
                // code 1; the next is position 1 with code 3.
                selectedReason = 1;
                reasonIcons[0].setImageResource(R.mipmap.ic_jubaoyuanyintanchuang_yuanquan_yixuanzhong);
                break;
            case R.id.tv_illegal:
            case R.id.iv_illegal:
                clearSelection(v);
                selectedReason = 3;
                reasonIcons[1].setImageResource(R.mipmap.ic_jubaoyuanyintanchuang_yuanquan_yixuanzhong);
                break;
            case R.id.tv_trash:
            case R.id.iv_trash:
                clearSelection(v);
                selectedReason = 5;
                reasonIcons[2].setImageResource(R.mipmap.ic_jubaoyuanyintanchuang_yuanquan_yixuanzhong);
                break;
            case R.id.tv_insult:
            case R.id.iv_insult:
                clearSelection(v);
                selectedReason = 2;
                reasonIcons[3].setImageResource(R.mipmap.ic_jubaoyuanyintanchuang_yuanquan_yixuanzhong);
                break;
            case R.id.tv_politically_sensitive:
            case R.id.iv_politically_sensitive:
                clearSelection(v);
                selectedReason = 4;
                reasonIcons[4].setImageResource(R.mipmap.ic_jubaoyuanyintanchuang_yuanquan_yixuanzhong);
                break;
            case R.id.tv_personal_info_illegal:
            case R.id.iv_personal_info_illegal:
                clearSelection(v);
                selectedReason = 6;
                reasonIcons[5].setImageResource(R.mipmap.ic_jubaoyuanyintanchuang_yuanquan_yixuanzhong);
                break;
            case R.id.tv_fake_official:
            case R.id.iv_fake_official:
                clearSelection(v);
                selectedReason = 7;
                reasonIcons[6].setImageResource(R.mipmap.ic_jubaoyuanyintanchuang_yuanquan_yixuanzhong);
                break;
            // The close button only dismisses. It sends no callback, and selectedReason keeps its
            // value.
            case R.id.iv_un_interest:
                dismiss();
                break;
            case R.id.tv_other_reason:
                if (listener != null) {
                    // With no selection this passes 1; with selectedReason 4 it passes 4.
                    listener.onOtherReason(selectedReason > 0 ? selectedReason : 1);
                }
                dismiss();
                break;
            case R.id.tv_next:
                // Without a selection a toast is shown and the dialog stays open, because break
                // skips the callback and the dismiss.
                if (selectedReason < 0) {
                    ToastUtils.showErrorToast("请选择投诉类型");
                    break;
                }
                if (listener != null) {
                    listener.onReport(selectedReason);
                }
                dismiss();
                break;
        }
    }

    public interface ReportListener {
        void onReport(int reason);
        void onOtherReason(int reason);
    }
}
