/*
 * Binds a focus row with one small content image and a text description. It shows the author
 * avatar, name and intro, the title, the description, the comment count with relative post time,
 * the praise count and a stats badge. setData takes the NovelV2Dto and position that FocusAdapter
 * assigns just before the call, and stores novel and owner so that later taps act on the same row.
 * Taps open the author page, a more-actions dialog, a praise toggle or the detail page.
 */
package com.ui.adapter.channel.focus;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.novel.NovelActions;
import nordaria.novel.NovelViewHelper;

import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.AuthorDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.util.NovelHelper;

import lib.util.rapid.ViewHelper;
import lib.util.rapid.DateUtils;

public class FocusImage1SmallVHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

    RecyclerViewAdapter adapter;
    Context context;
    TextView userNameView;
    ImageView headView;
    TextView timeView;
    TextView userIntroView;
    TextView titleView;
    TextView descView;
    ImageView contentImageView;
    TextView upsView;
    ImageView hotTextView;

    AuthorDto owner;
    NovelV2Dto novel;

    /**
     * The view lookups and listener wiring happen once; the holder is then rebound through setData
     * each time it is recycled.
     */
    public FocusImage1SmallVHolder(RecyclerViewAdapter adapter, Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;

        headView = itemView.findViewById(R.id.iv_head);
        contentImageView = itemView.findViewById(R.id.iv_content_novel);
        timeView = itemView.findViewById(R.id.tv_time);
        userNameView = itemView.findViewById(R.id.tv_user_name);
        userIntroView = itemView.findViewById(R.id.tv_user_intro);
        titleView = itemView.findViewById(R.id.tv_title);
        descView = itemView.findViewById(R.id.tv_desc);
        upsView = itemView.findViewById(R.id.tv_ups);
        hotTextView = itemView.findViewById(R.id.iv_hot_text);

        itemView.findViewById(R.id.view_close).setOnClickListener(this);
        itemView.findViewById(R.id.view_prise).setOnClickListener(this);
        headView.setOnClickListener(this);
        itemView.findViewById(R.id.my_item_view).setOnClickListener(this);

        ViewHelper.adjustView(itemView);
    }

    @Override
    public void setData() {
        novel = (NovelV2Dto) data;
        // When owner is null, the owner field, avatar and intro are cleared so nothing from an
        // earlier bind of this reused holder remains.
        if (novel.owner != null) {
            owner = novel.owner;
            // Puts the post's user_id on the owner object itself, so the later openUserPage call
            // gets an owner that carries the id.
            owner.userid = novel.user_id;
            ImageLoader.loadAvatar(context, headView, novel.owner.headimgurl);
            userIntroView.setText(novel.owner.briefdescription);
        } else {
            owner = null;
            ImageLoader.loadAvatar(context, headView, null);
            userIntroView.setText("");
        }
        userNameView.setText(novel.author);
        titleView.setText(novel.novelname);
        // Unlike the large-image row, this layout also shows the post description.
        descView.setText(novel.description);

        //加载内容图片
        NovelHelper.loadFirstImage(context, contentImageView, novel.imgurl);

        //评论数和发布时间
        String desc = String.format("%s条评论  %s", novel.novel_partakecomment, DateUtils.getRelativeTime(novel.createtime));
        // The format joins the comment count and relative time with two spaces; a count of 3 gives
        // "3条评论" and then the time.
        timeView.setText(desc);
        //设置点赞数
        NovelViewHelper.setCountText(upsView, novel.novel_praise);

        // The badge decision also uses position, set by FocusAdapter before this method runs.
        NovelViewHelper.setVisibilityByStats(hotTextView, novel, position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head: //点击头像 -- 进个人中心
                // The tap is ignored when the last bound row had no owner.
                if (owner != null) {
                    NovelActions.openUserPage(context, owner);
                }
                break;
            case R.id.view_close:
                // These actions receive the adapter and the last bound position, so they can act
                // on this row within the list.
                NovelActions.showMoreDialog(context, adapter, novel, position);
                break;
            case R.id.view_prise: //点击赞
                NovelActions.togglePraise(context, adapter, novel, position);
                break;
            case R.id.my_item_view: //整个视图的点击 -> 详情
                NovelActions.openNovelDetail(context, novel);
                break;
        }
    }
}
