/*
 * Shows a full-screen dialog that back presses and outside taps cannot close, with two buttons;
 * each click notifies the optional TeenagersListener and then closes the dialog.
 */
package nordaria.teenagers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import alrenia.fanmugua.www.R;

public class TeenagersDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView nextButton;
    private TextView tipButton;
    /**
     * Always true in this class, so both buttons close the dialog after notifying the listener.
     */
    private boolean isDismiss = true;
    private TeenagersListener listener;

    public TeenagersDialog(Context context) {
        super(context, R.style.dialog_20);
        setContentView(R.layout.dialog_teenagers);
        mContext = context;
        setCancelable(false);
        initView(context);
    }

    private void initView(Context context) {
        // Stretches the window to fill the screen in both directions; the layout is already set by
        // the constructor, so findViewById can locate both buttons.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        nextButton = findViewById(R.id.tv_next);
        tipButton = findViewById(R.id.tv_tip);
        nextButton.setOnClickListener(this);
        tipButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next) {
            if (listener != null) listener.onNextClicked();
            if (isDismiss) dismiss();
        } else if (id == R.id.tv_tip) {
            if (listener != null) listener.onTipClicked();
            if (isDismiss) dismiss();
        }
    }

    public interface TeenagersListener {
        void onNextClicked();

        void onTipClicked();
    }

    /**
     * May be set at any time before a click; without a listener, clicks only close the dialog.
     */
    public void setTeenagersListener(TeenagersListener listener) {
        this.listener = listener;
    }
}
