/*
 * Binds a focus row that shows up to three content images taken from a semicolon-separated URL
 * string. It also shows the author avatar, name and intro, the title, the comment count with
 * relative time, the praise count and a stats badge. setData clears every image view, then loads
 * URLs in order into iv_img1 to iv_img3 and ignores any beyond the third. novel and owner are kept
 * from the last bind so that avatar, more, praise and whole-row taps act on the row that is shown.
 */
package com.ui.adapter.channel.focus;

import android.content.Context;
import android.text.TextUtils;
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

import lib.util.rapid.ViewHelper;
import lib.util.rapid.DateUtils;

public class FocusImage3VHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

    RecyclerViewAdapter adapter;
    Context context;
    TextView userNameView;
    ImageView headView;
    TextView timeView;
    TextView userIntroView;
    TextView titleView;
    TextView upsView;
    ImageView hotTextView;

    /**
     * This order decides which view shows which URL: the first split part goes to iv_img1, the
     * second to iv_img2, and so on.
     */
    int[] imageIds = new int[]{R.id.iv_img1, R.id.iv_img2, R.id.iv_img3};
    ImageView[] contentImageViews;

    AuthorDto owner;
    NovelV2Dto novel;

    public FocusImage3VHolder(RecyclerViewAdapter adapter, Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;

        headView = itemView.findViewById(R.id.iv_head);
        timeView = itemView.findViewById(R.id.tv_time);
        userNameView = itemView.findViewById(R.id.tv_user_name);
        userIntroView = itemView.findViewById(R.id.tv_user_intro);
        titleView = itemView.findViewById(R.id.tv_title);
        upsView = itemView.findViewById(R.id.tv_ups);
        hotTextView = itemView.findViewById(R.id.iv_hot_text);

        // The array is sized from imageIds, so the cap in setData follows however many ids are
        // listed.
        contentImageViews = new ImageView[imageIds.length];
        int index = 0;
        for (int id : imageIds) {
            contentImageViews[index] = itemView.findViewById(id);
            index ++;
        }

        itemView.findViewById(R.id.view_close).setOnClickListener(this);
        itemView.findViewById(R.id.view_prise).setOnClickListener(this);
        headView.setOnClickListener(this);
        itemView.findViewById(R.id.my_item_view).setOnClickListener(this);

        ViewHelper.adjustView(itemView);
    }

    @Override
    public void setData() {
        novel = (NovelV2Dto) data;
        // A null owner clears the owner field, the avatar and the intro, so nothing from the
        // previous row stays on this reused holder.
        if (novel.owner != null) {
            owner = novel.owner;
            // Writes user_id onto the owner DTO itself, so the owner passed to openUserPage
            // carries that id.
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

        //评论数和发布时间
        String desc = String.format("%s条评论  %s", novel.novel_partakecomment, DateUtils.getRelativeTime(novel.createtime));
        // Two spaces separate the count and the time; 5 comments gives "5条评论" followed by the
        // relative time.
        timeView.setText(desc);

        //加载内容图片
        for (ImageView imageView : contentImageViews) {
            // All three views are cleared first, so a row with fewer URLs than views shows no
            // image left over from a previous row.
            imageView.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(novel.imgurl)) {
            String[] nums = new String[]{};
            if (novel.imgurl != null) {
                // String.split drops trailing empty parts: "a;b;" gives two URLs, which load into
                // the first two views while the third stays empty.
                nums = novel.imgurl.split(";");
            }
            if (nums.length > 0) {
                int index = 0;
                for (String num : nums) {
                    //图片数多于控件数时忽略多余的
                    if (index >= contentImageViews.length) {
                        // With four URLs, the loop loads three and stops when index reaches 3.
                        break;
                    }
                    ImageLoader.loadImage(context, contentImageViews[index], num);
                    index++;
                }
            }
        }

        //设置点赞数
        NovelViewHelper.setCountText(upsView, novel.novel_praise);
        // The badge depends on position as well as novel, so the position FocusAdapter sets before
        // setData matters here.
        NovelViewHelper.setVisibilityByStats(hotTextView, novel, position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head: //点击头像 -- 进个人中心
                // No user page opens when the bound row had no owner.
                if (owner != null) {
                    NovelActions.openUserPage(context, owner);
                }
                break;
            case R.id.view_close:
                // The dialog and praise actions get the adapter and the last bound position, so
                // they work on the row this holder currently shows.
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
