package com.ui.adapter.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.activity.shortcartoon.ShortNovelDetailActivity;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.MessageCenterDto;

import java.util.List;

import lib.util.rapid.DateUtils;

/**
 * Message-center rows, all with one layout and one view type. Unlike the search and category
 * lists, this list turns on both the header and footer flags it inherits from RecyclerViewAdapter.
 */
public class MessageCenterAdapter extends RecyclerViewAdapter {

    public MessageCenterAdapter(List mList) {
        super(mList);
        showHeader=true;
        showFooter=true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_center, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder myViewHolder = (BaseRecyclerViewHolder) holder;
        // position and data are stored on the holder before setData runs, because setData and both
        // click listeners read them from these fields rather than taking arguments.
        myViewHolder.position = position;
        myViewHolder.data = mList.get(position);
        myViewHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same view type.
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        ImageView avatarView, forwardImageView;
        public TextView nameView, timeView,replyView, contentView, forwardContentView, dateView,redNumberView;

        public MyViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.iv_head);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            replyView = (TextView) view.findViewById(R.id.tv_reply);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            forwardContentView = (TextView) view.findViewById(R.id.tv_content_forword);
            dateView = (TextView) view.findViewById(R.id.tv_date);
            forwardImageView = (ImageView) view.findViewById(R.id.iv_img_forword);
            redNumberView = (TextView) view.findViewById(R.id.tv_red_number);
            rootView = view;

            // The listener reads position and data at click time, so it reports the item from the
            // most recent bind, not the one present when the holder was created.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != onItemClickListener){
                        onItemClickListener.onItemClick(position, data);
                    }
                }
            });

            // A tap on the forwarded-work area never reaches onItemClickListener. It opens the
            // detail screen directly with the message's novelid and udid.
            view.findViewById(R.id.cl_forword).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageCenterDto dto = (MessageCenterDto) data;
                    ShortNovelDetailActivity.startByNovelId(context,dto.novelid,dto.udid);
                }
            });
        }

        @Override
        public void setData() {

            MessageCenterDto dto = (MessageCenterDto) data;

            contentView.setText(dto.commentdetail);
            nameView.setText(dto.useridnickname);
            timeView.setText(DateUtils.getRelativeTime(dto.messagecreatetime));
            forwardContentView.setText(dto.novelname);

            ImageLoader.getInstance().displayThumbnail(forwardImageView,dto.novelimg);

            // The avatar and the formatted date come from the nested info object and are set only
            // when it is present.
            if(null != dto.info){
                ImageLoader.getInstance().displayThumbnail(avatarView, dto.info.face);
                dateView.setText(DateUtils.formatDateTime(dto.info.date));
            }

            // Both branches set visibility, so a recycled holder never carries the unread marker
            // over from an earlier row.
            if(dto.isread){
                redNumberView.setVisibility(View.GONE);
            }else{
                redNumberView.setVisibility(View.VISIBLE);
            }

        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position,Object data);
    }
}
