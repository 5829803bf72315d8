/*
 * Full-screen notice that today's tasks are finished, showing a coin text supplied by the caller.
 * Tapping the next text notifies TaskFinishListener and closes the dialog. showTaskFinish builds,
 * fills and shows a new dialog in one call without setting a listener.
 */
package nordaria.signdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import alrenia.fanmugua.www.R;

/**
 * 今日任务完成提示
 */
public class TaskFinishDialog extends Dialog {

    private TaskFinishListener listener;
    private Context mContext;
    private TextView coinsView;
    private TextView nextView;
    private boolean isDismiss = true;

    public TaskFinishDialog(Context context) {
        // Uses the dialog_20 style and layout from the app's own R, and cannot be closed with back
        // or outside taps.
        super(context, R.style.dialog_20);
        setContentView(R.layout.dialog_task_finish);
        setCancelable(false);
        initView(context);
        this.mContext = context;
    }

    private void initView(Context mContext) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //一定要设置哦
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // The views are bound once here, so setCoinsText works at any point after construction.
        nextView = (TextView) findViewById(R.id.tv_next);
        coinsView = (TextView) findViewById(R.id.tv_coins);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNextClick();
                }
                // isDismiss is never cleared, so every tap closes the dialog after the listener
                // call.
                if (isDismiss) {
                    dismiss();
                }
            }
        });
    }

    public void setCoinsText(CharSequence text) {
        coinsView.setText(text);
    }

    public interface TaskFinishListener {

        void onNextClick();
    }

    /**
     * Each call creates a new dialog; because no listener is set, the next text only closes it.
     */
    public static void showTaskFinish(Context mContext, CharSequence text) {
        TaskFinishDialog dialog = new TaskFinishDialog(mContext);
        dialog.setCoinsText(text);
        dialog.show();
    }
}
