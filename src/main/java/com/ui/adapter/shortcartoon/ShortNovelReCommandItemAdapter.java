/*
 * Lists recommended users as cards showing an avatar, a shortened name and description, and a
 * follow label. Each holder keeps its bound UserDto. Tapping the card reports that user to an
 * optional listener. Tapping the follow label sends a follow or cancel request that carries the
 * novel id, and the label, the list entry and the card are updated from the reply.
 */
package com.ui.adapter.shortcartoon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.image.ImageLoader;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.FollowResponseDto;
import alrenia.fanmugua.www.dto.UserDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.rapid.ToastUtils;

/**
 * 推荐
 */
public class ShortNovelReCommandItemAdapter extends RecyclerViewAdapter {

    private OnUserClickListener mUserClickListener;
    /**
     * Sent with every follow request; it stays null until setNovelId is called.
     */
    private String novelId;

    public void setUserClickListener(OnUserClickListener listener) {
        this.mUserClickListener = listener;
    }

    public ShortNovelReCommandItemAdapter(List data) {
        super(data);
        // No footer row. Every row uses the same layout, because getItemType always returns 0.
        showFooter = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_novel_recommand_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) baseViewHolder;
        viewHolder.position = position;
        viewHolder.data = mList.get(position);
        viewHolder.setData();
    }


    public class MyViewHolder extends BaseRecyclerViewHolder {

        ImageView coverImage;
        TextView titleText;
        TextView descText;
        TextView followText;

        /**
         * Replaced by setData on each bind and by bindUser after a follow reply, so the click
         * handlers always read the latest user.
         */
        UserDto user;
        View view;

        public View getView() {
            return view;
        }

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            descText = (TextView) view.findViewById(R.id.tv_desc);
            followText = (TextView) view.findViewById(R.id.tv_focus);
            this.rootView = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserClickListener != null) {
                        // Position and user are read at tap time rather than captured, so a
                        // recycled holder reports its current item.
                        mUserClickListener.onUserClick(MyViewHolder.this.position, MyViewHolder.this.user);
                    }
                }
            });
            followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestFollow(ShortNovelReCommandItemAdapter.this.context, followText, MyViewHolder.this.position, MyViewHolder.this);
                }
            });
        }

        @Override
        public void setData() {
            user = (UserDto) data;
            bindUser(user);

        }

        /**
         * Public so that the follow callback can redraw the card with the user copy from the
         * reply.
         */
        public void bindUser(UserDto user) {
            this.user = user;
            ImageLoader.loadAvatar(ShortNovelReCommandItemAdapter.this.context, coverImage, user.headimgurl);
            // Names shorter than six characters are shown whole. Names of six or more characters
            // show their first five characters plus "...", so a seven-character name becomes five
            // characters and "...". The description follows the same rule.
            if (TextUtils.isEmpty(user.nickname)) titleText.setText("");
            else if (user.nickname.length() < 6) titleText.setText(user.nickname);
            else
                titleText.setText(user.nickname.substring(0, 5) + "...");

            if (TextUtils.isEmpty(user.briefdescription)) descText.setText("");
            else if (user.briefdescription.length() < 6) {
                descText.setText(user.briefdescription);
            } else {
                descText.setText(user.briefdescription.substring(0, 5) + "...");
            }

            // The label reflects the follow flag, which also decides whether the next tap sends
            // add or cancel.
            if (user.follow) {
                followText.setText("已关注");
            } else {
                followText.setText("关注");
            }
        }
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    private void requestFollow(Context context, TextView followView, int position, MyViewHolder holder) {
        // user is captured now, so the callback updates this object even if the holder is rebound
        // before the reply arrives.
        final UserDto user = holder.user;
        Map<String, Object> map = new HashMap<>();
        map.put("follow_userid", user.userid);
        // A user who is currently followed gets "cancel"; any other user gets "add".
        map.put("type", user.follow ? "cancel" : "add");
        map.put("novelId", novelId);
        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance().setParams(map).setCallback(new HttpCallback() {
            @Override
            public void onFailure(Object result) {
                // The reply is handled in onFailure, and onSuccess does nothing. If there is no
                // result or no detail, the local flag is flipped and the label updated, with a
                // toast shown only when the user is now followed.
                FollowResponseDto data = (FollowResponseDto) result;
                if (data == null || data.detail == null) {
                    user.follow = !user.follow;
                    if (user.follow) {
                        followView.setText("已关注");
                        ToastUtils.showShortToast("关注成功");
                    } else {
                        followView.setText("关注");
                    }
                } else {
                    // If detail is present, the list entry at the position captured at tap time is
                    // replaced and the card is rebound. The card is then scaled from half size to
                    // full size around its centre over 500 ms, and setFillAfter(false) leaves no
                    // transform once the animation ends.
                    ShortNovelReCommandItemAdapter.this.mList.set(position, data.detail);
                    holder.bindUser(data.detail);
                    View v = holder.getView();
                    ScaleAnimation animation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, v.getWidth() / 2.0f, v.getHeight() / 2.0f);
                    animation.setDuration(500);
                    animation.setFillAfter(false);
                    v.startAnimation(animation);
                    ToastUtils.showShortToast("关注成功");
                }
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
            }
        });
        ApiRequests.getInstance().fetchFollows(requestBuilder);
    }

    public interface OnUserClickListener {
        void onUserClick(int position, UserDto user);
    }

}
