/*
 * Lets the user give a novel a star rating and a written review, then submits it. start passes in
 * the NovelDetailDto and a request code. Each change of the star rating updates a face icon and a
 * coloured label on a ten-point scale. The titlebar's right button sends a set_score request
 * carrying the novel id, the points (stars doubled) and the text.
 */
package com.ui.activity.longcartoon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.base.TitlebarDelegate;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.basis.BaseActivity;
import com.ui.widget.TitlebarNormal;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.dialog.LoadingDialogHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelDetailDto;

import java.util.HashMap;
import java.util.Map;

public class ScoreActivity extends BaseActivity {

    private TitlebarNormal titlebar;
    private EditText contentEdit;
    private ImageView expressionImage;
    private ScaleRatingBar ratingBar;
    private TextView descText;


    /**
     * The novel must be Serializable-compatible with getSerializableExtra, because loadNovel reads
     * it back under the same "novel" key. submitScore dereferences it, so the caller must not pass
     * null.
     */
    public static void start(Activity ctx, NovelDetailDto novel, int requestCode)
    {
        Intent intent = new Intent(ctx, ScoreActivity.class);
        intent.putExtra("novel", novel);
        ctx.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

        loadNovel();
        initView();
    }

    NovelDetailDto novelDetail;
    private void loadNovel() {
        // Runs before initView so novelDetail is set before any submit can happen.
        novelDetail = (NovelDetailDto) getIntent().getSerializableExtra("novel");
    }

    private void initView() {
        titlebar = findViewById(R.id.lineTop);
        titlebar.setRightTxtTitle("发布", "评分");
        titlebar.setRightTextColor(R.color.orange_main);
        titlebar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                submitScore();
            }

            @Override
            public void onTitleLongClick() {

            }

            @Override
            public void onRightClick2() {

            }
        });

        contentEdit = findViewById(R.id.edt_content);
        expressionImage = findViewById(R.id.iv_expression);
        ratingBar = findViewById(R.id.simpleRatingBar);
        descText = findViewById(R.id.tv_desc);

        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                // 星级按0.5递增，对应1~10分
                if(rating < 1) {
                    expressionImage.setImageResource(R.mipmap.ic_pinfen_biaoqin_ku);
                    descText.setText(Html.fromHtml(String.format("<font color='#EF7139'>%s</font><font color='#666666'>%s</font>", "非常差", "(1分)")));

                } else if(rating < 1.5) {
                    expressionImage.setImageResource(R.mipmap.ic_pinfen_biaoqin_ku);
                    descText.setText(Html.fromHtml(String.format("<font color='#EF7139'>%s</font><font color='#666666'>%s</font>", "非常差", "(2分)")));

                }else if(rating < 2) {
                    expressionImage.setImageResource(R.mipmap.ic_pinlun_biaoqin_two);
                    descText.setText(Html.fromHtml(String.format("<font color='#EF7139'>%s</font><font color='#666666'>%s</font>", "较差", "(3分)")));

                }else if(rating < 2.5) {
                    expressionImage.setImageResource(R.mipmap.ic_pinlun_biaoqin_two);
                    descText.setText(Html.fromHtml(String.format("<font color='#EF7139'>%s</font><font color='#666666'>%s</font>", "较差", "(4分)")));

                }else if(rating < 3) {
                    expressionImage.setImageResource(R.mipmap.ic_pinfen_biaoqin_jiaocha);
                    descText.setText(Html.fromHtml(String.format("<font color='#EF7139'>%s</font><font color='#666666'>%s</font>", "一般", "(5分)")));

                }else if(rating < 3.5) {
                    expressionImage.setImageResource(R.mipmap.ic_pinfen_biaoqin_jiaocha);
                    descText.setText(Html.fromHtml(String.format("<font color='#EF7139'>%s</font><font color='#666666'>%s</font>", "一般", "(6分)")));
                }else if(rating < 4) {
                    expressionImage.setImageResource(R.mipmap.ic_pinlun_biaoqin_three);
                    descText.setText(Html.fromHtml(String.format("<font color='#EF7139'>%s</font><font color='#666666'>%s</font>", "较好", "(7分)")));

                }else if(rating < 4.5) {
                    expressionImage.setImageResource(R.mipmap.ic_pinlun_biaoqin_three);
                    descText.setText(Html.fromHtml(String.format("<font color='#EF7139'>%s</font><font color='#666666'>%s</font>", "较好", "(8分)")));

                }else if(rating < 5) {
                    expressionImage.setImageResource(R.mipmap.ic_pinfen_biaoqin_j);
                    descText.setText(Html.fromHtml(String.format("<font color='#EF7139'>%s</font><font color='#666666'>%s</font>", "非常好", "(9分)")));

                }else if(rating < 5.5) {
                    expressionImage.setImageResource(R.mipmap.ic_pinfen_biaoqin_j);
                    descText.setText(Html.fromHtml(String.format("<font color='#EF7139'>%s</font><font color='#666666'>%s</font>", "非常好", "(10分)")));

                }
            }
        });
    }


    /*---------------------------------------------提交评分---------------------------------------------*/
    private void submitScore() {

        LoadingDialogHelper.showRequesting(mContext, false);

        // The request type set_score selects the operation; the remaining keys carry the novel,
        // points and review text.
        Map<String, Object> params = new HashMap();
        params.put("type", "set_score");
        params.put("novelid", novelDetail.NovelId);
        // Doubling the stars gives the same points the label shows, e.g. 4.5 stars sends 9.0.
        params.put("grade", ratingBar.getRating() * 2);
        // The review text is sent as typed, and may be empty.
        params.put("bewrite", contentEdit.getText().toString());

        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder
                .newInstance()
                .setParams(params)
                .setSilent(true)
                .setCallback(new HttpCallback() {

                    @Override
                    public void onFailure(Object obj) {
                        // The loading dialog is dismissed in both callbacks so it never outlives
                        // the request. In this branch the activity also reports RESULT_OK to the
                        // caller and closes.
                        LoadingDialogHelper.dismissDialog();

                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onSuccess(ResponseBean baseModel)
                    {
                        LoadingDialogHelper.dismissDialog();
                    }
                });

        // The builder from HttpRequestHelper is handed to ApiRequests.fetchNovels, which carries
        // out the request and later invokes one of the two callbacks above.
        ApiRequests.getInstance().fetchNovels(builder);

    }
    /*---------------------------------------------提交评分---------------------------------------------*/


}
