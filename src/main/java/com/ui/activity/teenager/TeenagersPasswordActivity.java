/*
 * Runs one step of the youth-mode password flows on a four-digit input: setting and confirming a
 * new password, checking the current one before a change, turning the mode off, and unlocking the
 * night-time and daily-limit prompts. The step arrives as a TeenagersPasswordEnum extra together
 * with a code carried from the previous step. Multi-step flows start a new instance for the next
 * step and pass the entered code forward. Server steps send a type and pwd map through
 * fetchLoggedInUser and act in the callbacks. Each completed step posts a TeenagersEvent, which
 * finishes this page and TeenagersActivity while they are registered.
 */
package com.ui.activity.teenager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.tuo.customview.VerificationCodeView;
import com.ui.activity.MainActivity;
import com.ui.activity.basis.BaseEventActivity;

import nordaria.api.ApiRequests;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.event.TeenagersEvent;
import alrenia.fanmugua.www.enums.TeenagersPasswordEnum;
import alrenia.fanmugua.www.util.AppInitializer;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import lib.util.rapid.ExitApplication;
import lib.util.rapid.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 青少年模式密码输入页面
 */
public class TeenagersPasswordActivity extends BaseEventActivity {

    ImageView backButton;
    TextView titleText;
    TextView statusText;
    VerificationCodeView verificationCodeView;

    /**
     * Code entered at the previous step: the first entry when confirming, or the current password
     * when setting a new one. Callers of start pass an empty string for first steps.
     */
    String password;
    /**
     * The current step decides both the texts shown and what a complete input triggers. It must be
     * present in the intent, because a switch on a null enum throws NullPointerException.
     */
    TeenagersPasswordEnum teenagersPasswordEnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenagers_password);
        // Extras must be read before updateModeViews, which switches on the step.
        readIntentExtras();
        initView();
        updateModeViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        teenagersPasswordEnum = (TeenagersPasswordEnum) intent.getSerializableExtra("teenagersPasswordEnum");
        password = intent.getStringExtra("password");
    }

    /**
     * Always puts both extras, so readIntentExtras finds a non-null password string whenever a
     * page is opened through here.
     */
    public static void start(Context context, TeenagersPasswordEnum teenagersPasswordEnum, String password) {
        Intent intent = new Intent(context, TeenagersPasswordActivity.class);
        intent.putExtra("password", password);
        intent.putExtra("teenagersPasswordEnum", teenagersPasswordEnum);
        context.startActivity(intent);
    }

    private void initView() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        statusText = findViewById(R.id.tv_status);
        titleText = findViewById(R.id.tv_title);

        findViewById(R.id.tv_next).setOnClickListener(this);
        verificationCodeView = findViewById(R.id.verificationCodeInputv);
        // The listener submits as soon as four digits are in. The next button runs the same check,
        // so either path can submit the code.
        verificationCodeView.setInputCompleteListener(ime);
        // Focus is placed on the code view's EditText so input can start without a tap.
        verificationCodeView.getEditText().requestFocus();
    }

    private void updateModeViews() {
        switch (teenagersPasswordEnum) {
            case INIT_PASSWORD:
                titleText.setText("设置密码");
                statusText.setText("启动青少年模式，需先设置独立密码");
                break;
            case INIT_PASSWORD_CONFIRM:
                titleText.setText("确认密码");
                statusText.setText("启动青少年模式，需先设置独立密码");
                break;
            case UPDATE_PASSWORD:
                titleText.setText("修改密码");
                statusText.setText("请输入当前密码");
                break;
            case UPDATE_INPUT_NEW_PASSWORD:
                titleText.setText("输入新密码");
                statusText.setText("");
                break;
            case CLOSE_TEENAGERS_MODE:
                titleText.setText("关闭青少年模式");
                statusText.setText("请输入密码确认");
                break;
            case NIGHT_MODE:
                // The two prompt steps hide the back icon. For these steps, requestUnlock is the
                // path in this code that finishes the page.
                backButton.setVisibility(View.INVISIBLE);
                titleText.setText("防沉迷提示");
                statusText.setText("为了保障充足的休息时间，您在每日22:00至次日6:00期间无法使用番木瓜漫画，或由监护人输入密码后继续使用。");
                break;
            case PREVENTION_ADDICTION:
                backButton.setVisibility(View.INVISIBLE);
                titleText.setText("防沉迷提示");
                statusText.setText("为了保障青少年健康成长，您今日使用番木瓜已经超过40分钟，第二天6：00后可恢复使用，或由监护人输入密码后继续使用。");
                break;
        }
    }

    /**
     * Routes a complete four-digit code by step. For example, entering 1234 on INIT_PASSWORD opens
     * INIT_PASSWORD_CONFIRM carrying 1234. Entering 1234 there sends the open request, while 1243
     * clears the boxes and keeps the page.
     */
    private void handlePasswordInput(String password) {
        switch (teenagersPasswordEnum) {
            case INIT_PASSWORD:
                start(mContext, TeenagersPasswordEnum.INIT_PASSWORD_CONFIRM, password);
                // startActivity only schedules the next page, so it does not exist yet when this
                // event is posted and is not finished by it. This page and TeenagersActivity are
                // finished.
                postTeenagersEvent();
                break;
            case INIT_PASSWORD_CONFIRM:
                if (password.equals(this.password)) {
                    requestOpenTeenagersMode(this.password);
                } else {
                    // 清空已输入的密码
                    verificationCodeView.clearInputContent();
                    ToastUtils.showShortToast("两次密码不一致");
                }
                break;
            case UPDATE_PASSWORD:
                verifyOldPassword(password);
                break;
            case UPDATE_INPUT_NEW_PASSWORD:
                // this.password is the current password carried from the UPDATE_PASSWORD step; it
                // is sent together with the new one.
                requestUpdatePassword(this.password, password);
                break;
            case CLOSE_TEENAGERS_MODE:
                requestCloseTeenagersMode(password);
                break;
            case NIGHT_MODE:
                // The night and daily-limit prompts share the same unlock request.
                requestUnlock(password);
                break;
            case PREVENTION_ADDICTION:
                requestUnlock(password);
                break;
        }
    }

    /**
     * Posted once a step has succeeded: the server accepted the code, or the first entry moved on
     * to its confirmation. Every registered page with onMessageEvent finishes on it; a refused or
     * mismatched code posts nothing, so the page stays for another try.
     */
    private void postTeenagersEvent() {
        TeenagersEvent teenagersEvent = new TeenagersEvent();
        teenagersEvent.teenagersPasswordEnum = teenagersPasswordEnum;
        EventBus.getDefault().post(teenagersEvent);
    }

    /**
     * 关闭青少年模式
     *
     * @param password 关闭青少年模式密码
     */
    private void requestCloseTeenagersMode(String password) {
        // Both callbacks dismiss the loading dialog. On failure nothing else happens, the page
        // stays open and the entered code stays in the input.
        LoadingDialogHelper.showRequesting(mContext, false);
        Map<String, Object> params = new HashMap<>();
        // The server action is chosen by the type value; every request in this class goes through
        // fetchLoggedInUser with a different type.
        params.put("type", "yong_close");
        params.put("pwd", password);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                LoadingDialogHelper.dismissDialog();
            }

            // The completion steps run in this callback. It toasts that the mode is closed, posts
            // the event, continues into the app and finishes the page.
            @Override
            public void onFailure(Object object) {
                LoadingDialogHelper.dismissDialog();
                ToastUtils.showShortToast("青少年模式已关闭");
                postTeenagersEvent();
                // AppInitializer.initialized chooses between refreshing the running app through
                // AppEventHub and launching MainActivity.
                if (AppInitializer.initialized) {
                    AppEventHub.notifyRefresh();
                } else {
                    MainActivity.start(mContext);
                }
                finish();
            }
        };
        HttpRequestHelper.RequestBuilder data = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(params)
                .setCallback(callback);
        ApiRequests.getInstance().fetchLoggedInUser(data);
    }

    /**
     * 开启青少年模式
     *
     * @param password 青少年模式密码
     */
    private void requestOpenTeenagersMode(String password) {
        // Sends the confirmed code; this.password and the second entry are equal at this point.
        LoadingDialogHelper.showRequesting(mContext, false);
        Map<String, Object> params = new HashMap<>();
        params.put("type", "young_open");
        params.put("pwd", password);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                LoadingDialogHelper.dismissDialog();
            }

            // This is the completion path. After the toast and the event,
            // finishActivitiesExcept(mTag) closes the other open pages, then YouthMainActivity is
            // started and this page finishes.
            @Override
            public void onFailure(Object object) {
                LoadingDialogHelper.dismissDialog();
                ToastUtils.showShortToast("青少年模式已开启");
                postTeenagersEvent();

                ExitApplication.getInstance().finishActivitiesExcept(mTag);
                YouthMainActivity.start(mContext);
                finish();
            }
        };
        HttpRequestHelper.RequestBuilder data = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(params)
                .setCallback(callback);
        ApiRequests.getInstance().fetchLoggedInUser(data);
    }

    /**
     * 修改青少年模式密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    private void requestUpdatePassword(String oldPassword, String newPassword) {
        LoadingDialogHelper.showRequesting(mContext, false);
        Map<String, Object> params = new HashMap<>();
        // pwd holds the old password carried from the verify step, and pwd_new holds the code just
        // entered.
        params.put("type", "yong_pwd");
        params.put("pwd", oldPassword);
        params.put("pwd_new", newPassword);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                LoadingDialogHelper.dismissDialog();
            }

            // In this callback the new password is reported as set, the event is posted and the
            // page finishes.
            @Override
            public void onFailure(Object object) {
                LoadingDialogHelper.dismissDialog();
                ToastUtils.showShortToast("新密码已设置成功");
                postTeenagersEvent();
                finish();
            }
        };
        HttpRequestHelper.RequestBuilder data = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(params)
                .setCallback(callback);
        ApiRequests.getInstance().fetchLoggedInUser(data);
    }

    /**
     * 校验旧密码是否正确
     *
     * @param password 旧密码
     */
    private void verifyOldPassword(String password) {
        LoadingDialogHelper.showRequesting(mContext, false);
        Map<String, Object> params = new HashMap<>();
        params.put("type", "yong_pwd_check");
        params.put("pwd", password);
        HttpCallback callback = new HttpCallback() {
            // Here the code is treated as wrong: the boxes are cleared and the page stays open for
            // another entry.
            @Override
            public void onSuccess(ResponseBean responseBean) {
                LoadingDialogHelper.dismissDialog();
                verificationCodeView.clearInputContent();
                ToastUtils.showShortToast("旧密码错误，请重试");
            }

            // Here the code is treated as correct. The next step opens with the entered code
            // carried as its password, then the event and finish() close this page.
            @Override
            public void onFailure(Object object) {
                LoadingDialogHelper.dismissDialog();
                start(mContext, TeenagersPasswordEnum.UPDATE_INPUT_NEW_PASSWORD, password);
                postTeenagersEvent();
                finish();
            }
        };
        HttpRequestHelper.RequestBuilder data = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(params)
                .setCallback(callback);
        ApiRequests.getInstance().fetchLoggedInUser(data);
    }

    /**
     * 密码解锁
     *
     * @param password 监护人密码
     */
    private void requestUnlock(String password) {
        LoadingDialogHelper.showRequesting(mContext, false);
        Map<String, Object> params = new HashMap<>();
        params.put("type", "yong_unlock");
        params.put("pwd", password);
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                LoadingDialogHelper.dismissDialog();
            }

            @Override
            public void onFailure(Object object) {
                LoadingDialogHelper.dismissDialog();
                // Clears today's daily-limit flag. YouthMainActivity reads this flag on create to
                // decide whether to show the prompt again.
                PrefsHelper.setTodayPreventionAddiction(mContext, false);
                ToastUtils.showShortToast("密码正确，已确认");
                postTeenagersEvent();
                finish();
            }
        };
        HttpRequestHelper.RequestBuilder data = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(params)
                .setCallback(callback);
        ApiRequests.getInstance().fetchLoggedInUser(data);
    }

    /**
     * deleteContent needs no handling; only a completed input is acted on.
     */
    VerificationCodeView.InputCompleteListener ime = new VerificationCodeView.InputCompleteListener() {
        @Override
        public void inputComplete() {
            // The length check keeps a partial code from reaching the server or the confirmation
            // compare.
            if (verificationCodeView.getInputContent().length() == 4) {
                handlePasswordInput(verificationCodeView.getInputContent());
            }
        }

        @Override
        public void deleteContent() {

        }
    };

    //================================================

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true) //主线程，粘性
    public void onMessageEvent(TeenagersEvent event) {
        // Finishes on any TeenagersEvent, including the one this page posts itself once its step
        // has succeeded.
        super.onMessageEvent(event);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                // Uses the same four-character gate as the input listener, so tapping next early
                // does nothing.
                if (verificationCodeView.getInputContent().length() == 4) {
                    handlePasswordInput(verificationCodeView.getInputContent());
                }
                break;
        }
    }
}
