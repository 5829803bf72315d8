/*
 * Centered confirm dialog with a title, body text, and cancel and confirm buttons, reporting the
 * choice to a TitleDialogListener. init wires both buttons to this class's onClick. onClick tells
 * the buttons apart by view id, dismisses the dialog, then notifies the listener if one is set.
 * The setters only change texts, body visibility and body gravity.
 */
package nordaria.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.huidukeji.quicklibrary.R;

import lib.util.rapid.DisplayUtil;
import lib.util.rapid.UrlLinkMovementMethod;

public class TitleDialog extends Dialog implements View.OnClickListener {
    private TitleDialogListener listener;
    TextView mTvTitle;
    TextView contentView;
    TextView mTvCancel;
    TextView confirmButton;
    Context context;

    public void setListener(TitleDialogListener listener) {
        this.listener = listener;
    }

    public TitleDialog(Context context) {
        super(context, R.style.dialog_20);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_title2);

        // Not cancelable, so neither the back key nor outside taps close it; only the two buttons
        // do.
        setCancelable(false);

        // A transparent window background leaves only what the layout itself draws visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams windowlp = getWindow().getAttributes();

        windowlp.gravity = Gravity.CENTER;
        windowlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 80% of the screen width; for example, 1080 px gives 864, and the int cast drops any
        // fraction.
        windowlp.width = (int) (DisplayUtil.getScreenWidth(context) * 0.8);

        getWindow().setAttributes(windowlp);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);

        mTvCancel.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        contentView.setMovementMethod(new UrlLinkMovementMethod(context));
    }

    public void setContentVisibility(int visibility){
        contentView.setVisibility(visibility);
    }

    public void setTitleText(CharSequence charSequence) {
        mTvTitle.setText(charSequence);
    }

    public void setContentText(CharSequence charSequence) {
        contentView.setText(charSequence);
    }

    public void centerContent(){
        contentView.setGravity(Gravity.CENTER);
    }

    public void setCancelText(CharSequence charSequence){
        mTvCancel.setText(charSequence);
    }

    public void setConfirmText(CharSequence charSequence){
        confirmButton.setText(charSequence);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is dismissed before the listener is notified, so onCancel and onConfirm run
        // with it already closing.
        if (id == R.id.tv_cancel) {
            this.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }else if(id == R.id.tv_confirm){
            this.dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    /**
     * One of the two methods is called per button tap, after dismissal.
     */
    public interface TitleDialogListener {
        void onCancel();

        void onConfirm();
    }
}
