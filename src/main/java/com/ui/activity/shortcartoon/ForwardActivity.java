/*
 * Lets the user forward a novel with a note of their own. A caller starts this screen for a result
 * and passes a NovelDetailDto extra. The screen shows that novel's description and cover image,
 * and the title bar's right button sends a "relay" request. The request's failure callback sets
 * RESULT_OK and finishes the screen, while its success callback only closes the loading dialog.
 */
package com.ui.activity.shortcartoon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.base.TitlebarDelegate;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.basis.BaseActivity;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.bt.HttpRequestHelper;
import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelDetailDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 转发
 */
public class ForwardActivity extends BaseActivity {
    
    
    private TitlebarNormal titleBar;
    EditText contentEdit;
    ImageView image;
    TextView descriptionText;
    
    // intent args
    NovelDetailDto novel;
    
    
    /**
     * Puts the novel in a Serializable extra under the key "novel", which loadNovel reads back.
     * The requestCode comes back to the caller's onActivityResult.
     */
    public static void start(Activity activity, NovelDetailDto novel, int requestCode) {
        Intent intent = new Intent(activity, ForwardActivity.class);
        intent.putExtra("novel", novel);
        activity.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected void onCreate( Bundle b ) {
        super.onCreate(b);
        setContentView(R.layout.activity_forward);
        
        // Must run before initView, which reads novel's fields. A missing extra leaves novel null,
        // and the description lookup then throws.
        loadNovel();
        initView();
    }
    
    
    // intent args
    private void loadNovel() {
        novel = (NovelDetailDto) getIntent().getSerializableExtra("novel");
    }
    
    
    // ui
    private void initView() {
        // 标题
        this.titleBar = (TitlebarNormal) this.findViewById(R.id.lineTop);
        this.titleBar.setRightTxtTitle("发布", "转发");
        this.titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                finish();
            }
    
            @Override
            public void onTitleLongClick() {
            }
    
            @Override
            public void onRightClick() {
                // The right-hand "发布" button is the only path that sends the forward request.
                submit();
            }
    
            @Override
            public void onRightClick2() {
            }
        });
        
        this.contentEdit = findViewById(R.id.edt_content);
        this.descriptionText = findViewById(R.id.tv_content);
        this.image = findViewById(R.id.iv_img);
    
        this.descriptionText.setText(novel.Description);
        
        ImageLoader.getInstance()
                .displayImage(image, novel.ImgUrl);
    }
    
    
    
    private void submit() {
        LoadingDialogHelper.showRequesting(mContext, false);
        // The request body holds the fixed type "relay", the novel's id and the typed note. The
        // note is sent as typed, even when it is empty.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "relay");
        map.put("novelid", this.novel.NovelId);
        map.put("novel_content", this.contentEdit.getText().toString());
    
        HttpRequestHelper.RequestBuilder arg = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(map)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure( Object r ) {
                        // The dialog shown at the start of submit is closed in both callbacks, so
                        // neither outcome leaves it on screen.
                        LoadingDialogHelper.dismissDialog();
                        setResult(RESULT_OK);
                        finish();
                    }
            
                    @Override
                    public void onSuccess( ResponseBean bean ) {
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        ApiRequests.getInstance()
                .fetchNovels(arg);
    }
    
    
}
