/*
 * Full-screen confirm dialog that asks whether to watch a reward video. Tapping the watch image
 * forwards to ConfirmListener.onWatchClick and then closes the dialog; the quit text just closes
 * it. Because setCancelable(false) turns off back-press and outside-tap closing, these two views
 * are how the user leaves it.
 */
package nordaria.signdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import cn.huidukeji.quicklibrary.R;

/**
 * 激励视频确认弹窗
 */
public class SignConfirmDialog extends Dialog implements View.OnClickListener {

    private ConfirmListener listener;
    private Context mContext;
    private boolean isDismiss = true;

    public SignConfirmDialog(Context context) {
        // The content view must be set before initView, because initView looks up its views by id
        // in this layout.
        super(context, R.style.dialog_80);
        setContentView(alrenia.fanmugua.www.R.layout.dialog_sign_confirm_v2);
        setCancelable(false);
        initView(context);
        this.mContext = context;
    }

    private void initView(Context mContext) {
        // Setting both dimensions to MATCH_PARENT stretches the dialog window over the screen;
        // setAttributes is what makes the changed params take effect.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //一定要设置哦
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        findViewById(alrenia.fanmugua.www.R.id.iv_watch).setOnClickListener(this);
        findViewById(alrenia.fanmugua.www.R.id.tv_quit).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case alrenia.fanmugua.www.R.id.iv_watch:
                // The listener runs before dismiss, and with no listener set the tap still closes
                // the dialog.
                if (listener != null) {
                    listener.onWatchClick();
                }
                dismiss();
                break;
            case alrenia.fanmugua.www.R.id.tv_quit:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }


    public interface ConfirmListener {

        void onWatchClick();
    }
}
