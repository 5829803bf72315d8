/*
 * Collects one application text and posts it through ApiRequests.fetchUser with type author_apply.
 * The onFailure branch takes the reply as the user's new profile, stores it, asks the session
 * listener to refresh and closes the screen. The onSuccess branch only closes the loading dialog
 * and leaves the screen open for another try.
 */
package com.ui.activity.author;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.custom.base.ClickCallback;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.basis.BaseActivity;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.data.DataStore;
import nordaria.dialog.LoadingDialogHelper;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.PersonalDto;

import java.util.HashMap;
import java.util.Map;

import lib.util.rapid.ToastUtils;

/**
 * 申请成为瓜主: the user introduces themselves and their works and sends the application
 * (Users_Head author_apply); the me tab then shows it as under review.
 */
public class AuthorApplyActivity extends BaseActivity {

    private EditText contentEdit;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AuthorApplyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_apply);
        TitlebarNormal titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("申请成为瓜主");
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... param) {
                finish();
            }
        });
        contentEdit = findViewById(R.id.edt_content);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_submit) {
            // The text is trimmed, so input made only of spaces counts as empty.
            submit(contentEdit.getText().toString().trim());
        }
    }

    private void submit(String content) {
        if (TextUtils.isEmpty(content)) {
            // The edit's hint doubles as the empty-input message, so changing the hint in the
            // layout changes this toast too.
            ToastUtils.showShortToast(contentEdit.getHint().toString());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", "author_apply");
        params.put("content", content);
        // The dialog is shown before the request, and both callback branches dismiss it.
        LoadingDialogHelper.showRequesting(mContext, false);
        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        LoadingDialogHelper.dismissDialog();
                        // The reply data is cast to PersonalDto and replaces the cached profile
                        // before the session listener is asked to refresh.
                        DataStore.getInstance().setPersonalDto((PersonalDto) data);
                        ToastUtils.showShortToast("申请已提交，请耐心等候审核");
                        // The refresh runs only when a session listener is registered; either way
                        // the screen then closes.
                        if (AppEventHub.getSessionListener() != null) {
                            AppEventHub.getSessionListener().refreshUserInfo();
                        }
                        finish();
                    }

                    @Override
                    public void onSuccess(ResponseBean error) {
                        // This branch leaves the typed text in place so the user can submit again.
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        ApiRequests.getInstance().fetchUser(request);
    }
}
