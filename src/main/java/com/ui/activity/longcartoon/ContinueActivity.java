/*
 * Shows the screen reached when a comic has no further chapters: an end-of-book notice when the
 * error code is 902, and up to six cover thumbnails of related novels that open those novels on
 * tap. parseArguments reads the detail object and code from the intent, initView binds the views
 * and hides all six covers, and updateViews then reveals only the covers that have data.
 */
package com.ui.activity.longcartoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ui.activity.MainActivity;
import com.ui.activity.basis.BaseActivity;

import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.util.NovelHelper;

/**
 * 漫画连载完后继续阅读界面
 */

public class ContinueActivity extends BaseActivity {
    private ImageView logoView,homeButton ;
    private ImageView[] coverViews;
    private int[] coverIds = {R.id.iv_cover1, R.id.iv_cover2, R.id.iv_cover3,
            R.id.iv_cover4, R.id.iv_cover5, R.id.iv_cover6};
    private TextView contentView;

    private NovelDetailDto novelDetailDto;

    private int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue);
        parseArguments();
        initView();
        updateViews();
    }

    private void parseArguments() {
        Intent intent = getIntent();
        novelDetailDto = (NovelDetailDto) intent.getSerializableExtra("novelDetailDto");
        // A missing errorCode extra falls back to 902, so the end-of-book text shows unless the
        // caller passes another code.
        errorCode = intent.getIntExtra("errorCode", 902);
    }

    public static void start(Context context, NovelDetailDto novelDetailDto, int errorCode) {
        Intent intent = new Intent(context, ContinueActivity.class);
        intent.putExtra("novelDetailDto", novelDetailDto);
        intent.putExtra("errorCode", errorCode);
        context.startActivity(intent);
    }

    private void initView() {
        logoView = (ImageView) findViewById(R.id.iv_logo);
        contentView = (TextView) findViewById(R.id.tv_content);
        homeButton = (ImageView) findViewById(R.id.iv_home);

        coverViews = new ImageView[coverIds.length];
        for (int i = 0; i < coverIds.length; i++) {
            coverViews[i] = (ImageView) findViewById(coverIds[i]);
            // Every cover starts hidden, so slots with no related novel stay GONE.
            coverViews[i].setVisibility(View.GONE);
        }

        homeButton.setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
    }

    private void updateViews(){
        // For any other code the logo and text keep whatever the layout defines.
        if (errorCode == 902) {
            logoView.setImageResource(R.mipmap.ic_over);
            contentView.setText("本书已完结。谢谢欣赏！");
        }

        if (novelDetailDto.LikeNovels != null) {
            int showNum = novelDetailDto.LikeNovels.size();
            // Clamps the count to the six slots: 9 related novels show 6 covers, while 2 show 2
            // and leave four hidden.
            showNum = showNum > coverViews.length ? coverViews.length : showNum;
            for (int i = 0; i < showNum; i++) {
                // index is copied into a final local so each listener opens the novel of its own
                // slot.
                final int index = i;
                NovelDetailDto dto = novelDetailDto.LikeNovels.get(index);
                coverViews[index].setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayThumbnail(coverViews[index], dto.ImgUrl);
                coverViews[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NovelHelper.openNovelById(mContext, novelDetailDto.LikeNovels.get(index).NovelId);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_home:
                // Home returns to the main screen through startClearTop and closes this one;
                // tv_finish only closes.
                MainActivity.startClearTop(mContext);
                finish();
                break;
            case R.id.tv_finish:
                finish();
                break;

        }
    }
}
