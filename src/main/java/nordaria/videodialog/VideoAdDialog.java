/*
 * Dialog that offers two ways to read a chapter, watching a video ad or paying coins, plus a third
 * option that only closes. showInfo fills in the user's coin balance from DataStore, the remaining
 * daily ad count and the chapter price. It disables the watch button when no views are left. Taps
 * on watch or read go to VideoAdListener before the dialog closes.
 */
package nordaria.videodialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import nordaria.data.DataStore;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.UserDto;

public class VideoAdDialog extends Dialog implements View.OnClickListener {

    private VideoAdListener listener;
    private Context mContext;
    private TextView watchAdView;
    private TextView readView;
    private boolean isDismiss = true;
    private TextView leftTimeView;
    private TextView coinsText;
    private TextView coinsReadView;

    public VideoAdDialog(Context context) {
        super(context, R.style.dialog_20);
        setContentView(R.layout.dialog_novel_video_ad);
        this.mContext = context;
        // Unlike the sign dialogs, this one can be closed with the back key.
        setCancelable(true);
        initView(context);
    }

    private void initView(Context mContext) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //一定要设置哦
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        watchAdView = (TextView) findViewById(R.id.tv_video_ad);
        readView = (TextView) findViewById(R.id.tv_read);
        coinsReadView = (TextView) findViewById(R.id.tv_coins_read);
        leftTimeView = (TextView) findViewById(R.id.tv_left_time);
        coinsText = (TextView) findViewById(R.id.tv_coins);

        watchAdView.setOnClickListener(this);
        readView.setOnClickListener(this);
        findViewById(R.id.tv_other).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The other option closes the dialog without notifying the listener.
            case R.id.tv_other:
                dismiss();
                break;
            case R.id.tv_read:
                // The read and watch taps call the listener first and then dismiss, because
                // isDismiss stays true; with a null listener the tap still closes the dialog.
                if (listener != null) {
                    listener.onReadClick();
                }
                if (isDismiss) {
                    dismiss();
                }
                break;
            case R.id.tv_video_ad:
                if (listener != null) {
                    listener.onWatchClick();
                }
                if (isDismiss) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }


    public void showInfo(int leftTimes, long coins) {
        PersonalDto dto = DataStore.getInstance().getPersonalDto();
        // When no personal or user data is cached, the balance line keeps whatever the layout
        // holds.
        if (dto != null && dto.user != null) {
            UserDto user = dto.user;
            coinsText.setText("我的瓜币：" + user.coinnum);
        }
        // For leftTimes 2 and coins 30 the texts read 今日剩2次 and 30瓜币阅读本章.
        leftTimeView.setText(String.format("今日剩%s次", leftTimes));
        coinsReadView.setText(coins + "瓜币阅读本章");
        // Zero or a negative count disables watching; showInfo only ever disables the button and
        // never re-enables it on the same dialog.
        if (leftTimes < 1) {
            watchAdView.setEnabled(false);
        }
    }

    public interface VideoAdListener {

        void onReadClick();

        void onWatchClick();
    }
}
