/*
 * Runs a once-per-second countdown on a verification-code text view. start posts a Ticker at once,
 * and each tick disables the view, lowers time, shows it, then reposts itself after 1000 ms.
 * Starting from 60, the view shows 59 down to 0, and the next tick resets time to 60 and calls
 * onFinish. onFinish restores the label, re-enables clicks and notifies the optional listener.
 */
package nordaria.util;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.custom.base.DelayedHandler;

public class SmsCodeCountdown {

    private int time = 60;
    private TextView tv;
    private Handler handler;
    Runnable ticker;
    OnFinishListener finishListener;


    public SmsCodeCountdown(Context context, Handler handler, TextView tv){

        this.handler = handler;
        this.tv = tv;

    }

    public void disableButton() {
        tv.setClickable(false);
    }

    public void onFinish() {
        tv.setText("获取验证码");
        tv.setClickable(true);
        if(finishListener != null){
            finishListener.onFinish();
        }
    }

    private class Ticker implements Runnable{

        @Override
        public void run() {
            if (time < 1) {
                time = 60;
                onFinish();
            } else {
                disableButton();
                time = time - 1;
                tv.setText("重新发送(" + time + ")");

                // A DelayedHandler is driven through its own posting methods; any other handler
                // uses postDelayed.
                if(handler instanceof DelayedHandler){
                    ((DelayedHandler)handler).postTaskDelayed(ticker,1000L);
                }else{
                    handler.postDelayed(ticker,1000L);
                }

            }
        }
    }




    public void start(){
        if(ticker == null){
            ticker = new Ticker();
        }
        if(handler instanceof DelayedHandler){
            ((DelayedHandler)handler).postTask(ticker);
        }else{
            handler.post(ticker);
        }
    }



    public void setOnFinishListener(OnFinishListener listener){
        finishListener = listener;
    }


   public interface OnFinishListener{
        void onFinish();
    }


}
