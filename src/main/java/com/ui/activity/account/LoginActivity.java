/*
 * Runs sign-in and account binding from one screen. Phone and code, QQ and WeChat each build a
 * fresh parameter map and pass it to login, which adds the type and token and sends it through
 * ApiRequests.fetchLoggedInUser. The returned PersonalDto goes to onSignedIn, which updates the
 * stored profile and closes the screen. WeChat results reach onAuth through the EventHub auth
 * listener, and QQ results come back through onActivityResult.
 */
package com.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.custom.base.ClickCallback;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.UiError;
import com.ui.activity.MainActivity;
import com.ui.activity.basis.BaseActivity;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.bv.CookieStore;
import nordaria.data.DataStore;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.eventbus.EventHub;
import nordaria.util.SmsCodeCountdown;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;
import alrenia.fanmugua.www.util.QqLoginListener;
import alrenia.fanmugua.www.util.QqSdkManager;
import alrenia.fanmugua.www.util.WeChatHelper;

import java.util.HashMap;
import java.util.Map;

import lib.util.rapid.InputHelper;
import lib.util.rapid.ToastUtils;

import org.json.JSONObject;

/**
 * 登录: phone number and SMS code (Users_Head send_code, then login), or WeChat / QQ sign-in whose
 * result goes to the same login request. AccountBindActivity runs this screen with binding set, and
 * then the request binds the number or account to the signed-in user instead.
 */
public class LoginActivity extends BaseActivity implements EventHub.AuthListener {

    /**
     * Must be set before onCreate runs, because initView reads it once for the titles and the
     * phone prefill. login and onSignedIn read it again on each request.
     */
    protected boolean binding;
    private EditText phoneEdit;
    private EditText codeEdit;
    private SmsCodeCountdown countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // Paired with removeAuthListener in onDestroy, so the hub stops calling onAuth on a closed
        // screen.
        EventHub.getInstance().addAuthListener(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        TitlebarNormal titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle(binding ? "账号绑定" : "登录");
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... params) {
                finish();
            }
        });
        phoneEdit = findViewById(R.id.edt_phone);
        codeEdit = findViewById(R.id.edt_code);
        TextView sendCodeView = findViewById(R.id.tv_send_code);
        TextView loginView = findViewById(R.id.tv_login);
        loginView.setText(binding ? "绑定" : "登录");
        // The countdown drives the text of the send-code view through mHandler. It is started only
        // from sendCode's reply branch.
        countdown = new SmsCodeCountdown(mContext, mHandler, sendCodeView);
        sendCodeView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        findViewById(R.id.iv_wechat).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        // 绑定时先显示当前绑定的手机号
        PersonalDto personal = DataStore.getInstance().getPersonalDto();
        // The prefill happens only in binding mode, and only when the profile, its user and a
        // non-empty mobile are all present.
        if (binding && personal != null && personal.user != null && !TextUtils.isEmpty(personal.user.mobile)) {
            phoneEdit.setText(personal.user.mobile);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_send_code) {
            sendCode();
        } else if (id == R.id.tv_login) {
            loginWithCode();
        } else if (id == R.id.iv_wechat) {
            // Nothing comes back here; the WeChat result arrives later in onAuth.
            WeChatHelper.getInstance().requestLogin();
        } else if (id == R.id.iv_qq) {
            loginWithQq();
        }
    }

    private void sendCode() {
        String mobile = phoneEdit.getText().toString().trim();
        // Only emptiness is checked; the number's format is left to the server.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShortToast("请输入手机号");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", "send_code");
        params.put("mobile", mobile);
        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        ToastUtils.showShortToast("验证码已发送");
                        countdown.start();
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                    }
                });
        ApiRequests.getInstance().fetchLoggedInUser(requestBuilder);
    }

    private void loginWithCode() {
        String mobile = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // The phone is checked before the code, so with both fields empty only the phone prompt
        // shows.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShortToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast("请输入验证码");
            return;
        }
        InputHelper.hideKeyboard(mContext);
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        login(params, "phone");
    }

    private void loginWithQq() {
        // The listener is set before the login call so the result finds it. Each tap replaces the
        // previous listener.
        QqSdkManager.getInstance().setLoginListener(new QqLoginListener() {
            @Override
            protected void handleLoginResult(JSONObject jsonObject) {
                Map<String, Object> params = new HashMap<>();
                params.put("platform", "qq");
                // optString gives "" when a key is absent, so a partial QQ result is still sent to
                // the server.
                params.put("openid", jsonObject.optString("openid"));
                params.put("access_token", jsonObject.optString("access_token"));
                login(params, "qq");
            }

            @Override
            public void onError(UiError error) {
                ToastUtils.showShortToast("QQ登录失败");
            }
        });
        QqSdkManager.getInstance().login(mActivity);
    }

    /**
     * WeChat answers through WXEntryActivity; its code is handed to the server here.
     */
    @Override
    public void onAuth(SendAuth.Resp resp) {
        Map<String, Object> params = new HashMap<>();
        params.put("platform", "wechat");
        params.put("code", resp.code);
        login(params, "wechat");
    }

    /**
     * Users_Head login (or bind): the answer is the signed-in user with its token; a refusal
     * (wrong code) is shown in the server's words, as fetchLoggedInUser's requests are.
     */
    private void login(Map<String, Object> params, final String method) {
        // The type is added last and overwrites any type already in the map, e.g. {mobile, code}
        // becomes {mobile, code, type=bind} in binding mode.
        params.put("type", binding ? "bind" : "login");
        NovelHelper.attachToken(mContext, params);
        // The dialog is shown before sending, and both callback branches dismiss it.
        LoadingDialogHelper.showRequesting(mContext, false);
        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        LoadingDialogHelper.dismissDialog();
                        // The reply data is cast to PersonalDto and passed on. onSignedIn returns
                        // early when it or its user is null.
                        onSignedIn((PersonalDto) data, method);
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        ApiRequests.getInstance().fetchLoggedInUser(requestBuilder);
    }

    private void onSignedIn(PersonalDto personal, String method) {
        // A missing profile leaves the screen open with the dialog already closed and no toast.
        if (personal == null || personal.user == null) {
            return;
        }
        // The phone number keys the cached profile, so it is saved before the profile.
        PrefsHelper.setPhoneNum(mContext, personal.user.mobile);
        DataStore.getInstance().setPersonalDto(personal);
        // In binding mode only the phone number and the profile are updated. The login method,
        // logged-in flag, token and main-screen start are skipped.
        if (!binding) {
            PrefsHelper.setLoginMethod(mContext, method);
            PrefsHelper.setLogined(mContext, true);
            CookieStore.getInstance().saveToken(mContext, personal.user.token);
            // After a logout no main screen is left to return to.
            if (MainActivity.instance == null) {
                MainActivity.start(mContext);
            }
        }
        ToastUtils.showShortToast(binding ? "绑定成功" : "登录成功");
        // The refresh is sent only when some session listener is registered.
        if (AppEventHub.getSessionListener() != null) {
            AppEventHub.getSessionListener().refreshUserInfo();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to QqSdkManager is what lets the QQ SDK call the listener set in loginWithQq.
        QqSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHub.getInstance().removeAuthListener(this);
    }
}
