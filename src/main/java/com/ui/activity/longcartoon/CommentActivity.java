/*
 * Collects the text of a new comment or a reply for a novel and posts it. start checks the login
 * state and packs the novel id, section number, parent comment id and reply target into the
 * intent. onCreate reads them back in parseArguments before initView, which needs userName to pick
 * the title and hint. Pressing the title bar's right action runs submit, which checks the text,
 * builds the request map from those fields and hands it to ApiRequests.fetchComments.
 */
package com.ui.activity.longcartoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.custom.base.TitlebarDelegate;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.basis.BaseActivity;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import lib.util.rapid.ToastUtils;

/**
 * 发表评论
 */

public class CommentActivity extends BaseActivity {
    private EditText contentEdit;
    private TitlebarNormal titleBar;
    private String novelId, parentCommentId;
    private String touserid, userName;
    /**
     * code defaults to -1 and is sent only when above -1; start never puts a "code" extra, so an
     * activity launched through it keeps -1.
     */
    private int sectionNum, code = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // parseArguments must run before initView, because initView reads userName to choose
        // between comment and reply wording.
        parseArguments();
        initView();
        initData();
    }

    private void parseArguments() {
        Intent intent = getIntent();
        novelId = intent.getStringExtra("novelId");
        sectionNum = intent.getIntExtra("SectionNum", 0);
        parentCommentId = intent.getStringExtra("parentcommentid");//评论id
        touserid = intent.getStringExtra("touserid");//子评论的用户id
        userName = intent.getStringExtra("userName");//子评论的用户名
        code = intent.getIntExtra("code", -1);
    }


    public static void start(Context context, String novelId, int sectionNum, String parentCommentId, String touserid, String userName) {
        // When the user is not logged in, a toast is shown and no activity is started.
        if (!PrefsHelper.isLogined(context)) {
            ToastUtils.showShortToast("请先登录");
            return;
        }
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("novelId", novelId);
        intent.putExtra("SectionNum", sectionNum);
        intent.putExtra("parentcommentid", parentCommentId);
        intent.putExtra("touserid", touserid);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    private void initView() {
        //初始化顶部导航栏
        titleBar = (TitlebarNormal) findViewById(R.id.lineTop);
        titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                submit();
            }

            @Override
            public void onTitleLongClick() {

            }

            @Override
            public void onRightClick2() {

            }
        });

        contentEdit = (EditText) findViewById(R.id.edt_content);
        // An empty or null userName means a top-level comment; otherwise the title reads as a
        // reply, so userName "abc" gives the title 回复:abc.
        if(TextUtils.isEmpty(userName)){
            //没有子对象，就是评论
            titleBar.setRightTxtTitle("发表", "写评论");
            contentEdit.setHint("写下您的评论吧");
        }else{
            titleBar.setRightTxtTitle("发表", "回复:"+userName);
            contentEdit.setHint("写下您的回复吧");
        }
    }

    private void initData() {

    }

    /**
     * 提交评论信息
     */
    private void submit() {
        String content = contentEdit.getText().toString();
        // Only an empty string is rejected; text made only of spaces passes and is sent as is.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast("评论内容不能为空");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", "create");
        params.put("novelId", novelId);
        params.put("detail", content);
        // Optional fields are added only when they carry a value: a sectionNum of 0 (the intent
        // default) leaves out sectionnum, and a null or empty parentCommentId leaves out parentid,
        // so a plain comment on a whole novel sends just type, novelId and detail.
        if(sectionNum > 0) {
            params.put("sectionnum",sectionNum);
        }
        if(!TextUtils.isEmpty(parentCommentId)){
            params.put("parentid",parentCommentId);
        }
        if(code>-1){
            params.put("code",code);
        }

        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onFailure(Object data) {
                        ToastUtils.showShortToast("审核通过后发布");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onResult(int statusCode, Object data) {
                    }

                    @Override
                    public void onSuccess(ResponseBean error) {
                    }
                });
        ApiRequests.getInstance().fetchComments(builder);
    }
}
