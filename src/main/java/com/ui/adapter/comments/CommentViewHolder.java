/*
 * Shows one comment row and handles its taps. setData unpacks a CommentsDto from the TypeViewDto
 * held in data and fills the avatar, name, relative date, text, like state, reply summary and user
 * badges. onClick dispatches by view id to one of four actions: opening replies, toggling the like
 * through a server request, opening the comment detail screen, or opening the app, grade or VIP
 * page. The comment field is set in setData and read in onClick, so taps act on the last bound
 * comment. The like callback writes back to that object and asks the adapter to redraw the row.
 */
package com.ui.adapter.comments;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.base.RecyclerViewAdapter;
import com.custom.http.ResponseBean;
import com.milavia.library.HtmlTextView;
import com.ui.activity.common.ArticleCommentDetailActivity;
import com.ui.activity.longcartoon.CommentActivity;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.image.ImageLoader;
import nordaria.dialog.LoadingDialogHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.CommentsDto;
import alrenia.fanmugua.www.dto.CommentsResponseDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.util.NovelContentUtil;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.HashMap;
import java.util.Map;

import com.custom.http.HttpCodeCallback;
import lib.util.rapid.DateUtils;
import lib.util.rapid.ToastUtils;

/**
 * 通用的评论结构
 */
public class CommentViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

    CommentsDto comment;
    Context context;
    RecyclerViewAdapter adapter;
    int sourceType;

    TextView content;
    TextView nickname;
    TextView date;
    ImageView avatar;
    TextView likeCount;
    ImageView likeIcon;
    ImageView replyIcon;
    View replyLayout;
    HtmlTextView contentHtml;
    TextView replyCount;
    ImageView vipIcon;
    ImageView levelIcon;
    ImageView authorIcon;
    TextView headerLevel;
    LinearLayout levelBackground;

    /**
     * The context must be an Activity, because the detail click casts it. The adapter is kept so
     * the like callback can call notifyItemChanged, and sourceType is passed on to the detail
     * screen.
     */
    public CommentViewHolder(Context context, RecyclerViewAdapter adapter, int sourceType, final View itemView) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
        this.sourceType = sourceType;
        avatar = (ImageView) itemView.findViewById(R.id.iv_cover);
        nickname = (TextView) itemView.findViewById(R.id.tv_name);
        date = itemView.findViewById(R.id.tv_date);
        content = (TextView) itemView.findViewById(R.id.tv_desc);
        likeCount = (TextView) itemView.findViewById(R.id.tv_ups);
        likeIcon = (ImageView) itemView.findViewById(R.id.iv_ups);

        replyIcon = itemView.findViewById(R.id.iv_comment);
        replyLayout = itemView.findViewById(R.id.ll_reply);
        contentHtml = (HtmlTextView) itemView.findViewById(R.id.tv_comments);
        replyCount = itemView.findViewById(R.id.tv_comment_numbers);

        vipIcon = itemView.findViewById(R.id.iv_vip);
        levelIcon = itemView.findViewById(R.id.iv_level);
        authorIcon = itemView.findViewById(R.id.iv_author);
        headerLevel = itemView.findViewById(R.id.tv_header_level);
        levelBackground = itemView.findViewById(R.id.ll_level_bg);

        // The reply HTML and the reply icon share one case in onClick, and so do the like text and
        // the like icon.
        contentHtml.setOnClickListener(this);
        replyIcon.setOnClickListener(this);
        likeCount.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        itemView.findViewById(com.kwad.sdk.R.id.list_item).setOnClickListener(this);

        itemView.findViewById(R.id.tv_level).setOnClickListener(this);
        itemView.findViewById(R.id.tv_author).setOnClickListener(this);
        itemView.findViewById(R.id.tv_vip).setOnClickListener(this);
    }

    @Override
    public void setData() {
        // data must be a TypeViewDto whose data field is a CommentsDto, or this cast throws
        // ClassCastException.
        comment = (CommentsDto) ((TypeViewDto) data).data;
        ImageLoader.loadImage(context, avatar, comment.headimg);
        nickname.setText(comment.nickname);
        date.setText(DateUtils.getRelativeTime(comment.createtime));
        content.setText(comment.detail);
        likeCount.setText("" + comment.likecount);
        if (comment.praise) {
            likeIcon.setImageResource(R.mipmap.ic_pinlun_dinbu_yidianzan);
            likeCount.setTextColor(context.getResources().getColor(cn.huidukeji.quicklibrary.R.color.text_orange));
        } else {
            likeIcon.setImageResource(R.mipmap.ic_pinlun_dinbu_weidianzan);
            likeCount.setTextColor(context.getResources().getColor(cn.huidukeji.quicklibrary.R.color.text_black_999));
        }

        // The reply summary shows only for a positive count. For example, 5 displays 共5条回复 >,
        // while 0 hides the block with GONE so it takes no space.
        if (comment.commentcount > 0) {
            replyCount.setText("共"+comment.commentcount+"条回复 >");
            replyLayout.setVisibility(View.VISIBLE);
        } else {
            replyLayout.setVisibility(View.GONE);
        }

        // Replies are rendered by NovelContentUtil only when the list is non-empty; otherwise the
        // HTML view is hidden.
        if (comment.replys != null && comment.replys.size() > 0) {
            NovelContentUtil.fillCommentHtml(context, contentHtml, comment);
        } else {
            contentHtml.setVisibility(View.GONE);
        }

        // Badges are bound only when user info exists. With a null user, the badge views keep
        // whatever state they already had.
        if (comment.user != null) {
            NovelContentUtil.bindUserBadges(context, vipIcon, authorIcon, levelIcon, headerLevel, levelBackground, comment.user);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comments:
            case R.id.iv_comment: {
                //回复
                openReplies(position, comment);
            }
            break;
            case R.id.iv_ups:
            case R.id.tv_ups: {
                //点赞
                togglePraise(position, comment);
            }
            break;
            // The row root is found by an id from the kwad SDK's R class. Tapping it opens the
            // detail screen with the whole comment and sourceType.
            case com.kwad.sdk.R.id.list_item: {
                ArticleCommentDetailActivity.start((Activity) context, comment, sourceType);
            }
            break;

            case R.id.tv_author:{
                NovelHelper.openAppPage(context);
            }
            break;

            case R.id.tv_level:{
                NovelHelper.openGradePage(context);
            }
            break;

            case R.id.tv_vip:{
                NovelHelper.openVipPage(context);
            }
            break;
        }

    }

    /**
     * 点赞
     */
    private void togglePraise(final int position, final CommentsDto comment) {
        // A loading dialog is shown before the request. Both onFailure and onSuccess dismiss it.
        LoadingDialogHelper.showRequesting(context, false);
        Map<String, Object> params = new HashMap<>();
        // The request type follows the current flag: a liked comment sends praise_cancel and an
        // unliked one sends praise. pra_object carries the comment id.
        if (comment.praise) {
            params.put("type", "praise_cancel");
        } else {
            params.put("type", "praise");
        }
        params.put("pra_object", comment.commentid);
        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(context.toString())
                .setParams(params)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onFailure(Object responseMsg) {
                        LoadingDialogHelper.dismissDialog();
                        // The response is read as a CommentsResponseDto, and its msg is toasted if
                        // non-empty. Then the praise flag is flipped, likecount is replaced by the
                        // server's praise_num, and notifyItemChanged rebinds the row so setData
                        // repaints the icon, colour and count. For example, a liked comment at 10
                        // that gets praise_num 9 ends up unliked and showing 9.
                        CommentsResponseDto dto = (CommentsResponseDto) responseMsg;
                        if (!TextUtils.isEmpty(dto.msg)) {
                            ToastUtils.showShortToast(dto.msg);
                        }
                        comment.praise = !comment.praise;
                        comment.likecount = dto.praise_num;
                        CommentViewHolder.this.adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onResult(int httpCode, Object bean) {

                    }
                });
        ApiRequests.getInstance().fetchComments(request);
    }

    /**
     * 展开回复列表
     */
    private void openReplies(final int position, CommentsDto comment) {
        // Opens CommentActivity for this comment's reply thread, passing the novel id, 0, the
        // comment id, and the author's user id and nickname. comment.novel must be non-null here.
        CommentActivity.start(context, comment.novel.novelid, 0, comment.commentid, comment.userid, comment.nickname);
    }

}
