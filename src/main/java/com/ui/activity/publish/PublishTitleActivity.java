/*
 * Collects the title and summary of an ArticleDto, then hands it to PublishImagesActivity. The
 * article is either new, restored from a cached article in the intent, or prefilled from a
 * NovelV2Dto. Text watchers copy every edit straight into the article, so the "next" check
 * validates the article fields rather than the views. A sticky PublishSuccessEvent closes the
 * screen.
 */
package com.ui.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.custom.base.TitlebarDelegate;
import com.ui.activity.basis.BaseEventActivity;
import com.ui.widget.TitlebarNormal;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ImageDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.author.ArticleDto;
import alrenia.fanmugua.www.dto.event.BaseEvent;
import alrenia.fanmugua.www.dto.event.PublishSuccessEvent;

import java.util.ArrayList;

import lib.util.rapid.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishTitleActivity extends BaseEventActivity {
    private TitlebarNormal titleBar;
    EditText titleEdit;
    EditText contentEdit;
    /**
     * Target of both text watchers; it stays null until initData assigns it.
     */
    ArticleDto article;
    NovelV2Dto novel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_article);

        // readIntent fills novel and article, initView attaches the watchers, and initData then
        // sets the text, which fires the watchers and writes the same values back.
        readIntent();
        initView();
        initData();
    }

    /**
     * Entry point that prefills the article from a novel.
     */
    public static void start(Context ctx, NovelV2Dto novel) {
        Intent starter = new Intent(ctx, PublishTitleActivity.class);
        starter.putExtra("novel", novel);
        ctx.startActivity(starter);
    }

    /**
     * Entry point that resumes a cached article.
     */
    public static void startFromCache(Context ctx, ArticleDto article) {
        Intent starter = new Intent(ctx, PublishTitleActivity.class);
        starter.putExtra("cacheArticle", article);
        ctx.startActivity(starter);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Read unconditionally and may be null when started from the cache.
        novel = (NovelV2Dto) intent.getSerializableExtra("novel");
        if (intent.hasExtra("cacheArticle")) {
            article = (ArticleDto) intent.getSerializableExtra("cacheArticle");
        }
    }

    private void initView() {
        titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("发布");
        titleBar.setRightText("下一步");
        titleBar.setRightTextColor(R.color.orange_main);
        titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // The title must be 5 to 18 characters inclusive, so a 4-character title is
                // rejected and an 18-character one passes; the summary only has to be non-empty.
                if (TextUtils.isEmpty(article.titleText)) {
                    ToastUtils.showShortToast("标题不能为空");
                    return;
                }

                if (article.titleText.length() < 5 || article.titleText.length() > 18) {
                    ToastUtils.showShortToast("标题不少于5个字，不多于18个字");
                    return;
                }

                if (TextUtils.isEmpty(article.abstractText)) {
                    ToastUtils.showShortToast("内容摘要不能为空");
                    return;
                }

                PublishImagesActivity.start(mContext, article);
            }

            @Override
            public void onTitleLongClick() {
            }

            @Override
            public void onRightClick2() {
            }
        });

        titleEdit = findViewById(R.id.edt_header);
        contentEdit = findViewById(R.id.edt_content);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                article.titleText = s.toString();
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                article.abstractText = s.toString();
            }
        });

    }

    private void initData() {
        // A novel wins over a cached article: if both extras are present, the cached one is
        // replaced by a fresh article built from the novel.
        if (novel != null) {
            article = new ArticleDto();
            fillArticleFromNovel();
        } else if (article == null) {
            article = new ArticleDto();
        }

        titleEdit.setText(article.titleText);
        contentEdit.setText(article.abstractText);
    }

    /**
     * The first matching cover kind is used: big single, then single, then three.
     */
    private void fillArticleFromNovel() {
        article.novelid = novel.novelid;
        article.titleText = novel.novelname;
        article.abstractText = novel.description;
        if (!TextUtils.isEmpty(novel.imgurl)) {
            if (novel.isBigSingleCover()) {
                article.singleBigCoverPath = new ImageDto();
                article.singleBigCoverPath.url = novel.imgurl;
                article.setBigSingleCover();
            } else if (novel.isSingleCover()) {
                article.singleCoverPath = new ImageDto();
                article.singleCoverPath.url = novel.imgurl;
                article.setSingleCover();
            } else if (novel.isThreeCover()) {
                article.threeCoverArray = new ArrayList<>();
                // Three-cover URLs are split on ';', so "a;b;c" yields three ImageDtos in that
                // order.
                String[] split = novel.imgurl.split(";");
                for (String s : split) {
                    ImageDto imageDto = new ImageDto();
                    imageDto.url = s;
                    article.threeCoverArray.add(imageDto);
                }
                article.setThreeCover();
            }
        }
        // Tags are copied only when present, otherwise the article keeps its own value.
        if (novel.tags != null) {
            article.tags = novel.tags;
        }
        // novel.imgs is preferred as a whole list, and novel_items is only used when imgs is null
        // or empty, each URL being wrapped in an ImageDto.
        if (novel.imgs != null && !novel.imgs.isEmpty()) {
            article.pathArray = novel.imgs;
        } else if (novel.novel_items != null && !novel.novel_items.isEmpty()) {
            for (String url : novel.novel_items) {
                ImageDto imageDto = new ImageDto();
                imageDto.url = url;
                article.pathArray.add(imageDto);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    /**
     * Sticky delivery lets a success event posted earlier in the flow still finish this screen.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof PublishSuccessEvent) {
            finish();
        }
    }
}
