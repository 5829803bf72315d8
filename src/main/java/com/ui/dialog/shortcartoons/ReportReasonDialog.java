/*
 * A bottom sheet with a free-text field for writing a report reason. The next button passes the
 * field's raw text to an optional ReasonListener and then closes the dialog; the close button only
 * closes it.
 */
package com.ui.dialog.shortcartoons;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import alrenia.fanmugua.www.R;

public class ReportReasonDialog extends Dialog implements View.OnClickListener {

    private ReasonListener listener;
    private Context mContext;
    private EditText otherReasonEdit;

    public ReportReasonDialog(Context context) {
        super(context, cn.huidukeji.quicklibrary.R.style.my_dialog);
        // The application context is kept but is not read again after init.
        mContext = context.getApplicationContext();
        init(mContext);
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_report_reason);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setWindowAnimations(cn.huidukeji.quicklibrary.R.style.dialogWindowAnim);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        otherReasonEdit = findViewById(R.id.edt_other_reason);
        findViewById(R.id.iv_un_interest).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    public void setListener(ReasonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_un_interest:
                dismiss();
                break;
            case R.id.tv_next:
                if (listener != null) {
                    // The text is passed untrimmed and unchecked, so an empty string reaches the
                    // listener if nothing was typed.
                    listener.onReasonSubmit(otherReasonEdit.getText().toString());
                }
                // The dialog closes whether or not a listener is set, and only after the callback
                // has returned.
                dismiss();
                break;
        }
    }

    public interface ReasonListener {
        void onReasonSubmit(String reason);
    }
}
