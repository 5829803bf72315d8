/*
 * Shows one short comic article as a mixed RecyclerView list: an author header, full-width and
 * fixed-size images, an HTML text block, two kinds of recommendation rows, and a comment section
 * with a count header, comment entries and a send box. Each list item is a TypeViewDto whose type
 * code picks the holder in onCreateItemViewHolder. onBindItemViewHolder gives each holder its
 * position and item, then calls setData. Actions the host must handle go out through
 * OnArticleImageActionListener, while page opening and comment praising happen here. The id from
 * setNovelId is read when the send box and short recommendation holders are built, so it must be
 * set before they are created.
 */
package com.ui.adapter.shortcartoon;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.milavia.library.HtmlTextView;
import com.ui.activity.account.LoginActivity;
import com.ui.activity.common.ArticleCommentDetailActivity;
import com.ui.activity.shortcartoon.UserHomeActivity;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.api.ApiRequests;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.novel.NovelActions;
import nordaria.image.ImageLoader;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.AuthorDto;
import alrenia.fanmugua.www.dto.CommentsDto;
import alrenia.fanmugua.www.dto.ImageDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.dto.UserDto;
import alrenia.fanmugua.www.enums.NovelDetailypeEnum;
import alrenia.fanmugua.www.util.NovelContentUtil;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.rapid.DateUtils;
import lib.util.rapid.DisplayUtil;
import lib.util.rapid.Logger;
import lib.util.rapid.ToastUtils;

/**
 * 漫画话适配器
 */
public class ArticleImageAdapter extends RecyclerViewAdapter {
    /**
     * Optional callback for actions the host handles. Every use checks it for null, so with no
     * listener those taps do nothing.
     */
    private OnArticleImageActionListener listener;

    /**
     * Key for the saved comment draft, and the id handed to the nested short recommendation
     * adapter. It is read only when those holders are built, so a later setNovelId does not reach
     * holders that already exist.
     */
    private String novelid;

    public ArticleImageAdapter(List list) {
        super(list);
        // Clears the base class's loadMoreEnabled flag, because this list is built whole from
        // mList.
        loadMoreEnabled = false;
    }

    public void setListener(OnArticleImageActionListener listener) {
        this.listener = listener;
    }

    public void setNovelId(String novelid) {
        this.novelid = novelid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The type code from getItemType picks the layout and holder. NOVEL_IMAGE,
        // NOVEL_IMAGE_SMALL and NOVEL_TEXT come from the enum, and the negative literals map as
        // follows: -1000 header, -1001 vertical recommendations, -1006 horizontal user
        // recommendations, -1003 comment count, -1004 comment entry, -1005 send box.
        if (viewType == NovelDetailypeEnum.NOVEL_IMAGE.getCode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_novel_image_short, parent, false);
            return new ImageViewHolder(view);
        } else if (viewType == NovelDetailypeEnum.NOVEL_IMAGE_SMALL.getCode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_novel_image_small_short, parent, false);
            return new SmallImageViewHolder(view);
        } else if (viewType == NovelDetailypeEnum.NOVEL_TEXT.getCode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_novel_text2, parent, false);
            return new TextViewHolder(view);
        } else if (viewType == -1000) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_short_novel_header_v2, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == -1001) {
            // The recommendation and comment branches inflate from the parent's context, while the
            // other branches use the adapter's context field.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_novel_recommend, parent, false);
            return new RecommendViewHolder(view);
        }  else if (viewType == -1006) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_novel_recommand, parent, false);
            return new ShortRecommendViewHolder(view);
        } else if (viewType == -1003) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_novel_comments_header, parent, false);
            return new CommentsViewHolderHeader(view);
        } else if (viewType == -1004) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_article_comment, parent, false);
            return new CommentsViewHolderData(view);
        } else if (viewType == -1005) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_novel_comments_footer, parent, false);
            return new CommentsViewHolderFooter(view);
        }
        // Any code not matched above, for example -1002, falls through to the title layout with
        // UnkownViewHolder, whose setData binds nothing.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_novel_title, parent, false);
        return new UnkownViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder from onCreateItemViewHolder extends BaseRecyclerViewHolder, so this cast
        // holds. position and data must be stored before setData, because setData and the click
        // listeners read both.
        BaseRecyclerViewHolder h = (BaseRecyclerViewHolder) holder;
        h.position = position;
        h.data = mList.get(position);
        h.setData();
    }

    @Override
    public int getItemType(int i) {
        // Each element of mList must be a TypeViewDto, or this cast throws. Its type field is the
        // code matched in onCreateItemViewHolder.
        return ((TypeViewDto) mList.get(i)).type;
    }

    /**
     * Callbacks for actions that need the host's state: opening a comment, sending the text in the
     * send box, following the author, and upvoting the article. Each receives the adapter position
     * of the tapped row.
     */
    public interface OnArticleImageActionListener {
        void onCommentClick(int position, CommentsDto commentsDto);

        void onCommentSend(EditText editText);

        void onFocusClick(int position);

        void onUpClick(int position);
    }

    // viewholder 评论
    public class CommentsViewHolderHeader extends BaseRecyclerViewHolder {
        TextView totalCommentsView;

        public CommentsViewHolderHeader(View rootView) {
            super(rootView);
            this.totalCommentsView = (TextView) rootView.findViewById(R.id.tv_total_comments);
            this.rootView = rootView;
        }

        @Override
        public void setData() {
            TypeViewDto dto = (TypeViewDto) data;
            // For this row, dto.dto holds the total comment count, which is concatenated into the
            // header text.
            totalCommentsView.setText("共" + dto.dto + "条评论");
        }
    }

    // viewholder 评论
    public class CommentsViewHolderData extends BaseRecyclerViewHolder {
        TextView contentView;
        HtmlTextView commentsView;
        //一共多少条回复
        TextView commentCountView;
        //点赞icon
        ImageView upIcon;
        //点赞总数
        TextView upView;
        TextView nameView;
        TextView timeView;
        ImageView headImageView;
        TextView focusView;
        View replyLayout;
        ImageView vipIcon;
        ImageView levelIcon;
        ImageView authorIcon;
        TextView headerLevelView;
        LinearLayout levelBgLayout;
        /**
         * The comment from the latest setData. All click listeners set up in the constructor read
         * this field and the holder's position when tapped, so taps act on whatever item the
         * holder is currently bound to.
         */
        CommentsDto comment;

        public CommentsViewHolderData(View rootView) {
            super(rootView);
            this.headImageView = (ImageView) rootView.findViewById(R.id.iv_head);
            this.contentView = (TextView) rootView.findViewById(R.id.tv_content);
            this.commentsView = rootView.findViewById(R.id.tv_comments);
            //所有回复数
            commentCountView = rootView.findViewById(R.id.tv_comment_numbers);
            this.upView = (TextView) rootView.findViewById(R.id.tv_up);
            this.nameView = (TextView) rootView.findViewById(R.id.tv_name);
            this.timeView = (TextView) rootView.findViewById(R.id.tv_times);
            //点击回复
            replyLayout = rootView.findViewById(R.id.ll_reply);
            //点赞
            upIcon = rootView.findViewById(R.id.iv_up);

            vipIcon = (ImageView) rootView.findViewById(R.id.iv_vip);
            levelIcon = (ImageView) rootView.findViewById(R.id.iv_level);
            authorIcon = (ImageView) rootView.findViewById(R.id.iv_author);
            headerLevelView = (TextView) rootView.findViewById(R.id.tv_header_level);
            levelBgLayout = (LinearLayout) rootView.findViewById(R.id.ll_level_bg);
            this.rootView = rootView;
            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets code to 2 on the shared CommentsDto before it is passed to the reply
                    // detail page, which is started for a result with request code 257.
                    comment.code = 2;
                    ArticleCommentDetailActivity.start((Activity) context, comment, 257);
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentClick(position, comment);
                    }
                }
            });
            this.focusView = (TextView) rootView.findViewById(R.id.tv_focus);
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the commenter's home page needs a login. Without one, the login
                    // screen opens and a toast asks the user to sign in.
                    if (PrefsHelper.isLogined(context)) {
                        // Uses comment.novel.owner as the user to show.
                        UserHomeActivity.startHome(context, comment.novel.owner);
                    } else {
                        LoginActivity.start(context);
                        ToastUtils.showShortToast("请先登录哦");
                    }
                }
            });
            rootView.findViewById(R.id.view_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view_more view is the praise control. It passes this adapter so the
                    // request callback can refresh this row by position.
                    praiseComment(context, comment, position, ArticleImageAdapter.this);
                }
            });

            rootView.findViewById(R.id.tv_level).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NovelHelper.openGradePage(context);//等级
                }
            });

            rootView.findViewById(R.id.tv_author).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NovelHelper.openAppPage(context);
                }
            });

            rootView.findViewById(R.id.tv_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NovelHelper.openVipPage(context);
                }
            });
        }

        @Override
        public void setData() {
            TypeViewDto dto = (TypeViewDto) data;
            // For comment rows, data holds the CommentsDto itself.
            comment = (CommentsDto) dto.data;
            contentView.setText(comment.detail);
            // The "N replies" link appears only when commentcount is positive. For example, 3
            // shows "共3条回复 >", and 0 hides the reply layout.
            if (comment.commentcount > 0) {
                commentCountView.setText("共" + comment.commentcount + "条回复 >");
                replyLayout.setVisibility(View.VISIBLE);
            } else {
                replyLayout.setVisibility(View.GONE);
            }
            // The praise flag picks both the thumb icon and the count colour, orange when praised
            // and grey otherwise. Both branches set both values, so a recycled holder never keeps
            // the previous comment's look.
            if (comment.praise) {
                upIcon.setImageResource(R.mipmap.ic_pinlun_dinbu_yidianzan);
                upView.setTextColor(context.getResources().getColor(cn.huidukeji.quicklibrary.R.color.text_orange));
            } else {
                upIcon.setImageResource(R.mipmap.ic_pinlun_dinbu_weidianzan);
                upView.setTextColor(context.getResources().getColor(cn.huidukeji.quicklibrary.R.color.text_black_999));
            }

            upView.setText("" + comment.likecount);

            ImageLoader.loadAvatar(context, headImageView, comment.headimg);
            NovelContentUtil.bindUserBadges(context, vipIcon, authorIcon, levelIcon, headerLevelView, levelBgLayout, comment.user);
            NovelContentUtil.bindNameColor(nameView, comment.user);
            nameView.setText(comment.nickname);
            timeView.setText(DateUtils.getRelativeTime(comment.createtime));
            focusView.setText(comment.follow ? "已关注" : "关注");
            // Reply previews are filled only when the reply list is non-null and non-empty.
            // Otherwise the preview view is hidden.
            if (comment.replys != null && comment.replys.size() > 0) {
                NovelContentUtil.fillCommentHtml(context, commentsView, comment);
            } else {
                commentsView.setVisibility(View.GONE);
            }
        }
    }

    public class CommentsViewHolderFooter extends BaseRecyclerViewHolder {
        EditText contentEdit;


        public CommentsViewHolderFooter(View rootView) {
            super(rootView);
            rootView.findViewById(R.id.iv_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the EditText itself, so the host reads and clears the text.
                        listener.onCommentSend(contentEdit);
                    }
                }
            });
            this.contentEdit = (EditText) rootView.findViewById(R.id.edt_content);
            this.rootView = rootView;

            contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The draft is saved under novelid after every edit that leaves text. Deleting
                    // down to empty skips the save, so the last non-empty draft stays stored.
                    if (s.toString().length() > 0) {
                        PrefsHelper.setCommentEditContent(context, novelid, s.toString());
                    }
                }
            });

            // Restores the stored draft once, when the holder is built. setData is empty, so
            // rebinding neither reloads nor clears it.
            if (!TextUtils.isEmpty(PrefsHelper.getCommentEditContent(context, novelid))) {
                contentEdit.setText(PrefsHelper.getCommentEditContent(context, novelid));
            }
        }

        @Override
        public void setData() {

        }
    }

    public class HeaderViewHolder extends BaseContentViewHolder {
        private TextView contentView;
        private TextView nameView;
        private TextView focusView;
        private TextView timeView;
        private ImageView headImageView;

        public HeaderViewHolder(View view) {
            super(view);
            this.contentView = (TextView) view.findViewById(R.id.tv_content);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.focusView = (TextView) view.findViewById(R.id.tv_focus);
            this.timeView = (TextView) view.findViewById(R.id.tv_time);
            this.headImageView = (ImageView) view.findViewById(R.id.iv_head);
            // The follow button and the whole header both route to this holder's onClick, which
            // switches on the view id.
            this.focusView.setOnClickListener(this);
            view.findViewById(R.id.view_item).setOnClickListener(this);
        }

        @Override
        public void setData() {
            super.setData();
            // For the header row, data carries the NovelV2Dto of the article.
            NovelV2Dto dto = (NovelV2Dto) contentDto.data;
            AuthorDto author = dto.owner;
            // With no owner, the name, avatar and follow fields keep whatever they showed before,
            // while time and title are still set.
            if (author != null) {
                nameView.setText(author.nickname);
                ImageLoader.loadAvatar(context, headImageView, author.headimgurl);
                focusView.setText(author.follow ? "已关注" : "关注");
                // Stores the follow state as a Boolean tag on the button, next to its label.
                focusView.setTag(author.follow);
            }
            timeView.setText(DateUtils.getRelativeTime(dto.novel_publishdate));
            contentView.setText(dto.novelname);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_focus:
                    if (listener != null) {
                        listener.onFocusClick(position);
                    }
                    break;
                case R.id.view_item:
                    AuthorDto owner = ((NovelV2Dto) contentDto.data).owner;
                    if (owner != null) {
                        // Opens the owner's home page for a result with request code 258. This
                        // casts the adapter context to Activity.
                        UserHomeActivity.startHomeForResult((Activity) context, owner, 258);
                    }
                    break;
            }
        }
    }

    public class ImageViewHolder extends BaseContentViewHolder {
        private ImageView imageView;

        int screenWidth;
        int maxHeight;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.iv_novel);
            // Width is the screen width minus 20dp of margin, and the height cap is 50 times that
            // width. For example, a 1080px screen at density 2 gives 1080 − 40 = 1040px wide and a
            // 52000px cap, so tall strips keep their full height.
            screenWidth = DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 20.0F);
            maxHeight = screenWidth * 50;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = screenWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(params);
            imageView.setMaxWidth(screenWidth);
            imageView.setMaxHeight(maxHeight);
        }

        @Override
        public void setData() {
            super.setData();
            ImageDto dto = (ImageDto) contentDto.data;
            //如果是Gif不需要调整ImageView的大小
            if (!TextUtils.isEmpty(dto.url) && dto.url.endsWith(".gif")) {
                ImageLoader.loadGif(context, dto.url, imageView);
            } else {
                imageView.setTag(dto.url);
                // The minimum height uses the stored nHeight only when both dimensions are
                // positive. Otherwise it is reset to 0 so a recycled holder drops the previous
                // image's height.
                if (dto.nWidth > 0 && dto.nHeight > 0) {
                    imageView.setMinimumHeight(dto.nHeight);
                } else {
                    imageView.setMinimumHeight(0);
                }
                // The row position is passed to the loader along with the view and URL.
                ImageLoader.loadNovelImage(context, imageView, dto.url, position);
            }
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }

    public class SmallImageViewHolder extends BaseContentViewHolder {
        private ImageView imageView;

        public SmallImageViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.iv_novel);
        }

        @Override
        public void setData() {
            super.setData();
            ImageDto dto = (ImageDto) contentDto.data;
            //如果是Gif不需要调整ImageView的大小
            if (!TextUtils.isEmpty(dto.url) && dto.url.endsWith(".gif")) {
                ImageLoader.loadGif(context, dto.url, imageView);
            } else {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // The view is sized to the stored nWidth and nHeight as raw pixel values. For
                // example, 300 by 200 gives a 300px by 200px view, which is logged before loading.
                params.width = dto.nWidth;
                params.height = dto.nHeight;
                Logger.logTest(String.format("width:%s,height:%s", params.width, params.height));
                imageView.setLayoutParams(params);

                ImageLoader.loadImage(context, imageView, dto.url);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    }

    public class TextViewHolder extends BaseContentViewHolder {
        private TextView contentView;
        TextView shareView;
        TextView upView;

        public TextViewHolder(View view) {
            super(view);
            this.contentView = (TextView) view.findViewById(R.id.tv_content);
            this.shareView = (TextView) view.findViewById(R.id.tv_share);
            this.upView = (TextView) view.findViewById(R.id.tv_up);
            view.findViewById(R.id.view_up).setOnClickListener(this);
        }

        @Override
        public void setData() {
            super.setData();
            // For text rows, the TypeViewDto carries two things: dto holds the NovelV2Dto for the
            // praise and view counts, and data holds the HTML body rendered through Html.fromHtml.
            NovelV2Dto novel = (NovelV2Dto) contentDto.dto;
            contentView.setText(Html.fromHtml((String) contentDto.data));
            upView.setText(String.valueOf(novel.novel_praise));
            NovelHelper.setReadCount(shareView, novel.viewcount);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_up:
                    if (listener != null) {
                        listener.onUpClick(position);
                    }
                    break;
            }
        }
    }

    public class UnkownViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        public UnkownViewHolder(View view) {
            super(view);
        }

        @Override
        public void setData() {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    }

    /**
     * Base for holders whose item is a TypeViewDto. Subclasses must call super.setData() first,
     * because it fills contentDto, which their own setData and onClick then read.
     */
    public abstract class BaseContentViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        TypeViewDto contentDto;

        public BaseContentViewHolder(View view) {
            super(view);
        }

        @Override
        public void setData() {
            contentDto = (TypeViewDto) data;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    }

    private class ShortRecommendViewHolder extends BaseRecyclerViewHolder {
        RecyclerView recyclerView;
        ShortNovelReCommandItemAdapter recommendAdapter;

        public ShortRecommendViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        @Override
        public void setData() {
            // The nested adapter is built on the first bind and reused afterwards. Later binds
            // pass only the new list through updateData, so the novel id given at creation stays
            // the same.
            List<UserDto> novels = (List<UserDto>) ((TypeViewDto) data).data;
            if (recommendAdapter == null) {
                recommendAdapter = new ShortNovelReCommandItemAdapter(novels);
                recommendAdapter.setNovelId(novelid);
                recyclerView.setAdapter(recommendAdapter);
                recommendAdapter.setUserClickListener(new ShortNovelReCommandItemAdapter.OnUserClickListener() {
                    @Override
                    public void onUserClick(int position, UserDto user) {
                        // A tapped recommended user opens that user's home page without a login
                        // check.
                        UserHomeActivity.startHome(context, user);
                    }
                });
            } else {
                recommendAdapter.updateData(novels);
            }
        }

    }

    public class RecommendViewHolder extends BaseRecyclerViewHolder {
        RecyclerView recyclerView;
        ArticleRecommendAdapter recommendAdapter;
        List<NovelV2Dto> novels;

        public RecommendViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_recommand);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            this.rootView = view;
        }

        @Override
        public void setData() {
            List<NovelV2Dto> novels = (List<NovelV2Dto>) ((TypeViewDto) data).data;
            this.novels = novels;
            if (recommendAdapter == null) {
                recommendAdapter = new ArticleRecommendAdapter(novels);
                recommendAdapter.setListener(new ArticleRecommendAdapter.OnRecommendItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object dto) {
                        NovelV2Dto novel = (NovelV2Dto) dto;
                        // Opening a recommended article also finishes the current Activity when
                        // the context is one, so the new detail page replaces this one.
                        NovelActions.openNovelDetail(context, novel);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                });
                recyclerView.setAdapter(recommendAdapter);
            } else {
                // Rebinding reuses the adapter and only swaps its list, so the item click listener
                // is set just once.
                recommendAdapter.updateData(novels);
            }
        }
    }

    /**
     * 点赞功能
     */
    private void praiseComment(Context context, CommentsDto commentsDto, int position, ArticleImageAdapter mAdapter) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (commentsDto != null) {
            // The comment id and the action "praise" make up the request parameters. If
            // commentsDto is null, the map stays empty.
            paramsMap.put("pra_object", commentsDto.commentid);
            paramsMap.put("type", "praise");
        }
        // A blocking loading dialog stays up until either callback dismisses it.
        LoadingDialogHelper.showRequesting(context, false);
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance().setParams(paramsMap)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object result) {
                        LoadingDialogHelper.dismissDialog();
                        // On failure, the praise flag flips and likecount moves one step in the
                        // opposite direction. For example, praised with 5 becomes not praised with
                        // 4. The row is then rebound by position.
                        if (commentsDto.praise) {
                            commentsDto.likecount -= 1;
                        } else {
                            commentsDto.likecount += 1;
                        }
                        commentsDto.praise = !commentsDto.praise;
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // On success, only the dialog is closed, and the comment's praise state
                        // and count are left as they were.
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        // The built request is sent through ApiRequests' fetchComments with the builder.
        ApiRequests.getInstance().fetchComments(builder);
    }
}
