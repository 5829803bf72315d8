/*
 * Full-screen dialog shown after a successful sign-in. showSignInfo fills the coin and streak
 * texts from a PersonalDto. The next image calls SignSuccessListener.onNextClick and then closes
 * the dialog, and the cancel text only closes it. Views are bound during construction, so
 * showSignInfo can be called before showSafely. showSafely shows the dialog only while its context
 * is an Activity that is not finishing.
 */
package nordaria.signdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.huidukeji.quicklibrary.R;

import alrenia.fanmugua.www.dto.PersonalDto;

/**
 * 签到成功之后弹窗
 */
public class SignSuccessDialog extends Dialog {

    private SignSuccessListener listener;
    private Context mContext;
    private ImageView nextView;
    private TextView cancelView;
    /**
     * Never changed in this class, so the next image always closes the dialog after the listener
     * runs.
     */
    private boolean isDismiss = true;
    private TextView coinsView;
    private TextView descView;

    public SignSuccessDialog(Context context) {
        super(context, R.style.dialog_80);
        // The layout must be set before initView binds the four views by id.
        setContentView(alrenia.fanmugua.www.R.layout.dialog_sign_success_v2);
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
        nextView = (ImageView) findViewById(alrenia.fanmugua.www.R.id.tv_next);
        coinsView = (TextView) findViewById(alrenia.fanmugua.www.R.id.tv_coins);
        descView = (TextView) findViewById(alrenia.fanmugua.www.R.id.tv_desc);
        cancelView = (TextView) findViewById(alrenia.fanmugua.www.R.id.tv_cancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNextClick();
                }
                // The dismiss runs after the listener, so the listener can still read the dialog's
                // state.
                if (isDismiss) {
                    dismiss();
                }
            }
        });
    }


    public void showSignInfo(PersonalDto personalDto) {
        // With coin 5 and day 3 the texts read +5瓜币 and 连续签到3天; %s prints a null field as null,
        // while a null personalDto throws a NullPointerException.
        coinsView.setText(String.format("+%s瓜币", personalDto.coin));
        descView.setText(String.format("连续签到%s天", personalDto.day));
    }

    public void setListener(SignSuccessListener listener) {
        this.listener = listener;
    }


    public interface SignSuccessListener {

        void onNextClick();
    }

    public void showSafely() {
        // The instanceof test also rules out a null context, and a finishing activity is skipped
        // rather than shown over a closing screen.
        if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            show();
        }
    }
}
