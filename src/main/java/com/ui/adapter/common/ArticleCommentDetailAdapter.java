/*
 * Shows one comment thread in a RecyclerView. Items whose TypeViewDto type matches the header code
 * render the parent comment with its reply count, and all other items render replies to it.
 * onBindItemViewHolder puts the position and item on a holder before calling its setData, which
 * unwraps the CommentsDto and fills in the avatar, name, time, text, like state and user badges.
 * Taps on likes, rows and the delete icon go to the OnCommentActionListener set through
 * setListener, while taps on the level, author and VIP labels open pages through NovelHelper
 * directly. setUserId has to be called before replies bind, because reply rendering compares
 * against it.
 */
package com.ui.adapter.common;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.data.DataStore;
import nordaria.image.ImageLoader;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.CommentsDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.enums.ViewTypeEnum;
import alrenia.fanmugua.www.util.NovelContentUtil;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.List;

import lib.util.rapid.DateUtils;

public class ArticleCommentDetailAdapter extends RecyclerViewAdapter {

    /**
     * Receives like, row and delete taps from both holder types; each of those taps is dropped
     * while it is null.
     */
    private OnCommentActionListener listener;
    /**
     * Compared with each reply's touserid to decide whether the reply shows as plain text or with
     * a reply-to prefix; DataViewHolder.setData calls equals on it, so it has to be set before
     * replies are bound.
     */
    private String userId;

    public ArticleCommentDetailAdapter(List dataList) {
        super(dataList);
        // Turns off the showFooter flag inherited from RecyclerViewAdapter for this adapter.
        showFooter=false;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The header code picks the parent-comment layout; every other view type, whatever its
        // value, gets the reply layout.
        if(viewType==ViewTypeEnum.TYPE_HEADER.getCode()){
            View viewHeader = LayoutInflater.from(context).inflate(R.layout.adapter_article_comment_detail_header, parent, false);
            return new HeaderViewHolder(viewHeader);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_article_comment_detail, parent, false);
            return new DataViewHolder(view);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because both holders created above extend BaseRecyclerViewHolder.
        // Position and data are stored before setData because setData and the click listeners read
        // these fields, so a recycled holder reports the item it was last bound to.
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) holder;
        viewHolder.position = position;
        viewHolder.data = mList.get(position);
        viewHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        // Every list item must be a TypeViewDto; its type field is returned unchanged and drives
        // the layout choice in onCreateItemViewHolder.
        int viewType = ((TypeViewDto) mList.get(position)).type;
        return viewType;
    }

    /**
     * Renders the parent comment at the top of the thread, including the total reply count that
     * reply rows lack.
     */
    public class HeaderViewHolder extends BaseRecyclerViewHolder {
        ImageView headImage,upIcon,vipIcon,levelIcon,authorIcon;
        TextView nameText,timeText,contentText,upCountText,replyCountText,headerLevelText;
        LinearLayout levelBgLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.iv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            upCountText = (TextView) itemView.findViewById(R.id.tv_up);
            upIcon = (ImageView) itemView.findViewById(R.id.iv_up);
            replyCountText = (TextView) itemView.findViewById(R.id.tv_replys_nums);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip);
            levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);
            authorIcon = (ImageView) itemView.findViewById(R.id.iv_author);
            headerLevelText = (TextView) itemView.findViewById(R.id.tv_header_level);
            levelBgLayout = (LinearLayout) itemView.findViewById(R.id.ll_level_bg);

            // Listener arguments come from the holder's position and data fields at tap time, not
            // at construction, so they follow the latest bind; onUpClick takes the item first
            // while onItemClick takes the position first.
            itemView.findViewById(R.id.view_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUpClick(data, position);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, data);
                    }
                }
            });

            // Badge labels bypass the listener and open their pages straight from the adapter's
            // context.
            itemView.findViewById(R.id.tv_level).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NovelHelper.openGradePage(context);
                }
            });

            itemView.findViewById(R.id.tv_author).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NovelHelper.openAppPage(context);
                }
            });

            itemView.findViewById(R.id.tv_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NovelHelper.openVipPage(context);
                }
            });
        }

        @Override
        public void setData() {
            // data is the TypeViewDto stored by onBindItemViewHolder and its inner data is the
            // comment; a null comment leaves every view with whatever a previous bind put there.
            CommentsDto details = (CommentsDto) ((TypeViewDto) data).data;
            if (null != details) {
                ImageLoader.loadAvatar(context, headImage, details.headimg);
                nameText.setText(details.nickname);
                timeText.setText(DateUtils.getRelativeTime(details.createtime));
                contentText.setText(details.detail);
                // Concatenating with an empty string turns the numeric like count into text, e.g.
                // 42 becomes 42.
                upCountText.setText(details.likecount + "");
                // praise marks a comment the viewer already liked: it gets the filled icon and an
                // orange count, otherwise the outline icon and a grey count. Both branches set
                // icon and color, so a recycled view never keeps the other state.
                if(details.praise){
                    upIcon.setImageResource(R.mipmap.ic_pinlun_dinbu_yidianzan);
                    upCountText.setTextColor(context.getResources().getColor(cn.huidukeji.quicklibrary.R.color.text_orange));
                }else{
                    upIcon.setImageResource(R.mipmap.ic_pinlun_dinbu_weidianzan);
                    upCountText.setTextColor(context.getResources().getColor(cn.huidukeji.quicklibrary.R.color.text_black_999));
                }
                // Builds the reply-count caption around total, e.g. total 5 gives 相关回复共5条.
                replyCountText.setText("相关回复共"+details.total+"条");
                // Badge icons, the level text and its background, and then the name color, are all
                // derived from the comment's user object by NovelContentUtil.
                NovelContentUtil.bindUserBadges(context, vipIcon, authorIcon, levelIcon, headerLevelText, levelBgLayout, details.user);
                NovelContentUtil.bindNameColor(nameText, details.user);
            }
        }
    }

    /**
     * Renders one reply, adding a delete icon that is visible only on the viewer's own replies.
     */
    public class DataViewHolder extends BaseRecyclerViewHolder {
        ImageView headImage,closeButton,vipIcon,levelIcon,authorIcon;
        TextView nameText,timeText,contentText,upCountText,headerLevelText;
        ImageView upIcon;
        LinearLayout levelBgLayout;

        public DataViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.iv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            upCountText = (TextView) itemView.findViewById(R.id.tv_up);
            upIcon = (ImageView) itemView.findViewById(R.id.iv_up);
            closeButton = (ImageView) itemView.findViewById(R.id.iv_close);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip);
            levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);
            authorIcon = (ImageView) itemView.findViewById(R.id.iv_author);
            headerLevelText = (TextView) itemView.findViewById(R.id.tv_header_level);
            levelBgLayout = (LinearLayout) itemView.findViewById(R.id.ll_level_bg);

            itemView.findViewById(R.id.view_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUpClick(data, position);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, data);
                    }
                }
            });
            // Delete taps go to onCloseClick with the position first; whether the icon can be seen
            // is decided in setData.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onCloseClick(position,data);
                    }
                }
            });
            itemView.findViewById(R.id.tv_level).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NovelHelper.openGradePage(context);
                }
            });

            itemView.findViewById(R.id.tv_author).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NovelHelper.openAppPage(context);
                }
            });

            itemView.findViewById(R.id.tv_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NovelHelper.openVipPage(context);
                }
            });
        }

        @Override
        public void setData() {
            CommentsDto details = (CommentsDto) ((TypeViewDto) data).data;
            if (null != details) {
                ImageLoader.loadAvatar(context, headImage, details.headimg);
                nameText.setText(details.nickname);
                // A reply addressed to userId shows its text as is; any other reply gets an HTML
                // prefix naming the addressee in blue, so touserid other than userId with
                // tonickname x and detail hi renders as 回复 @x ：hi.
                if(userId.equals(details.touserid)){
                    contentText.setText(details.detail);
                }else{
                    String replyContent = String.format("<font color='#181818'>回复 </font><font color='#1E8EC1'>@%s </font><font color='#181818'>：%s</font>", details.tonickname, details.detail);
                    contentText.setText(Html.fromHtml(replyContent));
                }
                timeText.setText(DateUtils.getRelativeTime(details.createtime));
                upCountText.setText(details.likecount + "");
                if(details.praise){
                    upIcon.setImageResource(R.mipmap.ic_pinlun_dinbu_yidianzan);
                    upCountText.setTextColor(context.getResources().getColor(cn.huidukeji.quicklibrary.R.color.text_orange));
                }else{
                    upIcon.setImageResource(R.mipmap.ic_pinlun_dinbu_weidianzan);
                    upCountText.setTextColor(context.getResources().getColor(cn.huidukeji.quicklibrary.R.color.text_black_999));
                }
                // The comment author is matched against the logged-in id from DataStore ignoring
                // case, e.g. ab12 matches AB12; INVISIBLE rather than GONE keeps the icon's space
                // in the layout.
                if (details.userid.equalsIgnoreCase(DataStore.getInstance().getUserId())) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.INVISIBLE);
                }
                NovelContentUtil.bindUserBadges(context, vipIcon, authorIcon, levelIcon, headerLevelText, levelBgLayout, details.user);
                NovelContentUtil.bindNameColor(nameText,details.user);
            }
        }
    }

    /**
     * The item passed to each callback is the list's TypeViewDto wrapper, not the unwrapped
     * CommentsDto.
     */
    public interface OnCommentActionListener {
        void onItemClick(int position, Object item);

        void onCloseClick(int position,Object item);

        void onUpClick(Object item, int position);
    }

}
