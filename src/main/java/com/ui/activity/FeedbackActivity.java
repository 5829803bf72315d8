/*
 * Collects a feedback text and a contact entry and sends them through FeedbackApi. The title bar's
 * right button calls submitFeedback, which checks both fields, hides the keyboard and sends the
 * request; the left button closes the screen. Both request callbacks dismiss the loading dialog.
 * The failure branch also shows the thank-you toast and finishes the activity.
 */
package com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.custom.base.TitlebarDelegate;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.basis.BaseActivity;
import com.ui.widget.TitlebarNormal;

import nordaria.dialog.LoadingDialogHelper;

import alrenia.fanmugua.www.FeedbackApi;
import alrenia.fanmugua.www.R;

import lib.util.rapid.InputHelper;
import lib.util.rapid.ToastUtils;

public class FeedbackActivity extends BaseActivity {
    private TitlebarNormal titleBar;
    private EditText contentEdit;
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        initData();
    }

    /**
     * Launches the screen with a plain intent; no extras are read.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        titleBar = findViewById(R.id.lineTop);
        titleBar.setRightTxtTitle("提交", "意见反馈");
        titleBar.setRightTextColor(R.color.orange_main);
        titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onRightClick() {
                submitFeedback();
            }

            @Override
            public void onTitleLongClick() {

            }

            @Override
            public void onRightClick2() {

            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });
        contentEdit = findViewById(R.id.edt_content);
        phoneEdit = findViewById(R.id.edt_phone);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    /**
     * Content is checked before contact, so when both fields are empty only the content prompt
     * appears and nothing is sent.
     */
    private void submitFeedback() {
        String content = contentEdit.getText().toString();
        String contact = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast("请描述您的问题");
            return;
        }
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.showShortToast("提交联系方式，方便我们与您联系");
            return;
        }
        InputHelper.hideKeyboard(mContext);
        // The argument order is contact first, then content.
        FeedbackApi.submitFeedback(mContext, contact, content, new HttpCallback() {
            @Override
            public void onSuccess(ResponseBean resp) {
                LoadingDialogHelper.dismissDialog();

            }

            // This branch dismisses the dialog, shows the thank-you toast and closes the screen;
            // onSuccess above only dismisses the dialog.
            @Override
            public void onFailure(Object error) {
                LoadingDialogHelper.dismissDialog();
                ToastUtils.showShortToast("感谢您的反馈,我们将尽快处理");
                finish();
            }
        });
    }
}
