/*
 * Shared base for the recommend rows that show a title, a meta line, a praise count and a more
 * button. The constructor finds those views and routes clicks on the main area, the more button
 * and the praise button to onClick. setData casts data to NovelV2Dto and fills the shared views;
 * subclasses call it first, so novel is set before they use it. onClick dispatches by view id to
 * NovelActions and passes the adapter and the bound position for the more and praise actions.
 */
package com.ui.adapter.channel.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.novel.NovelActions;
import nordaria.novel.NovelViewHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.enums.BookTypeEnum;

import lib.util.rapid.DateUtils;
import lib.util.rapid.ViewHelper;

/**
 * 推荐--推荐模块基础部分
 * 主要公共部分是封装的 标题 评论数 时间 亮点数
 */
public class RBaseHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
    Context context;

    /**
     * 更多按钮
     */
    View closeView;
    /**
     * 亮点按钮
     */
    View priseView;
    /**
     * 更多按钮图标
     */
    ImageView closeIcon;

    /**
     * 推荐标题
     */
    TextView titleView;
    /**
     * 类型、作者、评论数与时间
     */
    TextView timeView;
    /**
     * 亮点数
     */
    TextView upsView;
    /**
     * 亮点数图标
     */
    ImageView hotTextIcon;
    ColumnDto columnData;
    /**
     * 推荐对象
     */
    NovelV2Dto novel;

    RecyclerViewAdapter adapter;

    /**
     * 构造函数
     *
     * @param context
     * @param view
     */
    public RBaseHolder(RecyclerViewAdapter adapter, Context context, View view, ColumnDto columnData) {
        super(view);
        this.context = context;
        this.adapter = adapter;
        this.columnData = columnData;
        closeView = view.findViewById(R.id.view_close);
        priseView = view.findViewById(R.id.view_prise);
        closeIcon = view.findViewById(R.id.iv_close);

        titleView = view.findViewById(R.id.tv_title);
        timeView = view.findViewById(R.id.tv_time);
        upsView = view.findViewById(R.id.tv_ups);
        hotTextIcon = view.findViewById(R.id.iv_hot_text);

        closeIcon.setVisibility(View.VISIBLE); // 控制更多图标出现

        // The more button is optional in the layout. The praise view and R.id.main are used
        // without a check, so the layout must contain them.
        if (closeView != null)
            closeView.setOnClickListener(this);
        priseView.setOnClickListener(this);

        view.findViewById(R.id.main).setOnClickListener(this);

        ViewHelper.adjustView(view);
    }

    @Override
    public void setData() {
        novel = (NovelV2Dto) this.data;

        titleView.setText(novel.novelname);

        // Builds the type, author, comment count and relative time. The short-comic prefix appears
        // only when code equals SHORT_NOVEL's code, and the author part only when author is
        // non-empty. For example, a short comic by A with 12 comments gives 短漫  A  12评论  followed
        // by the relative time.
        String desc = String.format("%s%s%s评论  %s", novel.code == BookTypeEnum.SHORT_NOVEL.getCode() ? "短漫  " : "", !TextUtils.isEmpty(novel.author) ? novel.author + "  " : "", novel.novel_partakecomment, DateUtils.getRelativeTime(novel.createtime));
        timeView.setText(desc);


        NovelViewHelper.setCountText(upsView, novel.novel_praise);
        NovelViewHelper.setVisibilityByStats(hotTextIcon, novel, position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main:
                NovelActions.openNovelDetailWithColumn(context, novel, columnData);
                break;
            case R.id.view_close:
                NovelActions.showMoreDialog(context, adapter, novel, position);
                break;
            case R.id.view_prise:
                NovelActions.togglePraise(context, adapter, novel, position);
                break;
        }
    }
}
