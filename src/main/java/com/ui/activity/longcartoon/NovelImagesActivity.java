/*
 * Reads one chapter at a time. onCreate takes the novel and the first chapter from the intent, and
 * showSection turns a chapter reply into the adapter's rows: its body items, then a comment header
 * and one row per comment. The pre and next buttons ask NovelSectionLoader for the neighbouring
 * chapter number, and the chapter it hands back goes through showSection again, which reuses the
 * adapter. sectionDto holds the chapter on screen and is what the buttons and the comment link
 * count from. Each shown chapter also updates novelDetailDto's ad count and posts a
 * NovelSectionEvent.
 */
package com.ui.activity.longcartoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.google.gson.reflect.TypeToken;
import com.ui.activity.basis.BaseEventActivity;
import com.ui.adapter.shortcartoon.NovelImageAdapter;
import com.ui.widget.TitlebarNormal;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.CommentsDto;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.NovelV2DetailResponseDto;
import alrenia.fanmugua.www.dto.ReplyDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.dto.event.BaseEvent;
import alrenia.fanmugua.www.dto.event.BuyTipEvent;
import alrenia.fanmugua.www.dto.event.NovelSectionEvent;
import alrenia.fanmugua.www.enums.NovelDetailypeEnum;
import alrenia.fanmugua.www.util.NovelContentUtil;
import alrenia.fanmugua.www.util.NovelSectionLoader;

import java.lang.reflect.Type;
import java.util.List;

import lib.util.rapid.JsonUtil;
import lib.util.rapid.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 章节阅读: one chapter's images (or text) in order, then its comments. The bar below loads the
 * previous or next chapter in place through NovelSectionLoader, which routes any other answer
 * (charge, ad, finished...) itself. A tap on an image shows or hides the bars; a scroll hides them.
 */
public class NovelImagesActivity extends BaseEventActivity implements NovelImageAdapter.OnNovelImageListener {

    private TitlebarNormal titleBar;
    private View menuView;
    private TextView preView;
    private RecyclerView recyclerView;
    private NovelImageAdapter imageAdapter;

    private NovelDetailDto novelDetailDto;
    private NovelV2DetailResponseDto sectionDto;

    public static void start(Context context, NovelV2DetailResponseDto detailDto, NovelDetailDto novelDetailDto) {
        Intent intent = new Intent(context, NovelImagesActivity.class);
        intent.putExtra("detailDto", detailDto);
        intent.putExtra("novelDetailDto", novelDetailDto);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_images);
        // Read before initView and showSection, since both the adapter and the chapter rows need
        // the novel.
        novelDetailDto = (NovelDetailDto) getIntent().getSerializableExtra("novelDetailDto");
        initView();
        showSection((NovelV2DetailResponseDto) getIntent().getSerializableExtra("detailDto"));
    }

    private void initView() {
        titleBar = findViewById(R.id.lineTop);
        titleBar.setOnLeftClick(args -> finish());
        menuView = findViewById(R.id.ll_menu);
        preView = findViewById(R.id.tv_pre);
        preView.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Shows the chapter from its first image, and tells the catalog that it is now readable.
     */
    private void showSection(NovelV2DetailResponseDto dto) {
        sectionDto = dto;
        List<TypeViewDto> items = NovelContentUtil.buildChapterItems(mContext, dto.detail, novelDetailDto);
        TypeViewDto head = new TypeViewDto();
        head.type = NovelDetailypeEnum.COMMENT_HEAD.getCode();
        // The header carries the comment count, 0 when the chapter has no comment list.
        head.data = dto.comment == null ? 0 : dto.comment.size();
        items.add(head);
        if (dto.comment != null) {
            Type replyType = new TypeToken<List<ReplyDto>>() {
            }.getType();
            for (CommentsDto comment : dto.comment) {
                // Each comment holds its replies as a JSON string in reply; they are parsed here
                // into the replys list on the same object.
                comment.replys = JsonUtil.fromJsonWithLog(comment.reply, replyType, mTag);
                TypeViewDto row = new TypeViewDto();
                row.type = NovelDetailypeEnum.COMMENT.getCode();
                row.data = comment;
                items.add(row);
            }
        }
        // The first chapter creates the adapter with the novel's Code; later chapters swap the
        // rows and jump back to the top, since the list would otherwise keep the old scroll
        // offset.
        if (imageAdapter == null) {
            imageAdapter = new NovelImageAdapter(items, novelDetailDto.Code);
            imageAdapter.setListener(this);
            recyclerView.setAdapter(imageAdapter);
        } else {
            imageAdapter.updateData(items);
            recyclerView.scrollToPosition(0);
        }
        // INVISIBLE rather than GONE keeps the bar's layout in place; sectionnum 1 hides the
        // button, 2 or more shows it.
        preView.setVisibility(dto.detail.sectionnum > 1 ? View.VISIBLE : View.INVISIBLE);

        // The new ad count is kept on the novel object that later openSection calls pass to the
        // loader, and is sent with the chapter number to anyone listening for NovelSectionEvent.
        novelDetailDto.ad_num = dto.ad_num;
        NovelSectionEvent sectionEvent = new NovelSectionEvent();
        sectionEvent.sectionNumber = dto.detail.sectionnum;
        sectionEvent.adNum = dto.ad_num;
        EventBus.getDefault().post(sectionEvent);
    }

    private void openSection(int sectionNum) {
        // The chapter reply reaches this callback's onFailure, which shows it; onSuccess does
        // nothing, so on any other outcome the screen keeps the current chapter.
        NovelSectionLoader.loadSectionWithOptions(mContext, novelDetailDto, sectionNum, new HttpCallback() {
            @Override
            public void onSuccess(ResponseBean bean) {
            }

            @Override
            public void onFailure(Object data) {
                showSection((NovelV2DetailResponseDto) data);
            }
        }, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pre:
                // Numbers count from the chapter on screen: reading chapter 5, pre asks for 4 and
                // next for 6; no upper limit is checked here.
                openSection(sectionDto.detail.sectionnum - 1);
                break;
            case R.id.tv_next:
                openSection(sectionDto.detail.sectionnum + 1);
                break;
        }
    }

    @Override
    public void onImageClick() {
        // Both bars follow the menu's state, so a tap on a shown menu hides both and a tap on a
        // hidden one shows both.
        int visibility = menuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        menuView.setVisibility(visibility);
        titleBar.setVisibility(visibility);
    }

    @Override
    public void onImageMove() {
        menuView.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onCommentClick(int position, Object data) {
        // The row's position and data are not used; the comment list opens for the novel and the
        // chapter on screen.
        CommentActivity.start(mContext, novelDetailDto.NovelId, sectionDto.detail.sectionnum, null, null, null);
    }

    @Override
    public void onSectionTitle(String title) {
        titleBar.setTitle(title);
    }

    /**
     * NovelSectionLoader's purchase tip, when the user keeps buy tips on.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
        // super handles the event first; only a BuyTipEvent adds a toast with the coins spent and
        // left. As a sticky subscriber, this screen also gets the latest tip posted before it
        // registered.
        super.onMessageEvent(event);
        if (event instanceof BuyTipEvent) {
            BuyTipEvent tip = (BuyTipEvent) event;
            ToastUtils.showShortToast(String.format("本话消耗%s瓜币，剩余%s瓜币", tip.paymoney, tip.coinnum));
        }
    }
}
