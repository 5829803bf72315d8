/*
 * Binds a list of FollowDto rows into a RecyclerView, each showing the followed user's avatar,
 * nickname and fan count, plus a button whose text reflects the follow state. onBindItemViewHolder
 * stores the position and list item on the holder before calling setData. The holder's click
 * handlers read those same fields at click time, so a click reports the row the holder was last
 * bound to. Row taps and button taps go to one OnFollowActionListener set through setListener. The
 * button is shown or hidden by the adapter-wide showFollowButton flag, read at bind time.
 */
package com.ui.adapter.shortcartoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.image.ImageLoader;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.FollowDto;
import alrenia.fanmugua.www.dto.UserDto;

import java.util.List;

/**
 * 关注 和粉丝界面
 */
public class FriendFocusAdapter extends RecyclerViewAdapter {
    /**
     * Null until setListener is called; both click handlers check for null, so taps before then
     * are ignored.
     */
    private OnFollowActionListener listener;
    /**
     * Shared by every row and read only in setData, so a change shows on a row only when that row
     * is next bound.
     */
    private boolean showFollowButton = true;

    public FriendFocusAdapter(List mList) {
        super(mList);
        showHeader = true;
        showFooter = true;
    }

    public void setListener(OnFollowActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_friends_focus, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) holder;
        // position and data must be set before setData, which reads data; the click handlers read
        // both later.
        viewHolder.position = position;
        viewHolder.data = mList.get(position);
        viewHolder.setData();
    }

    public void setShowFollowButton(boolean showFollowButton) {
        this.showFollowButton = showFollowButton;
    }

    @Override
    public int getItemType(int position) {
        // Every row has type 0, so onCreateItemViewHolder ignores viewType and always inflates the
        // same layout.
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {
        ImageView avatarView;
        public TextView nameView;
        public TextView introView;
        public TextView focusView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.avatarView = (ImageView) itemView.findViewById(R.id.iv_head);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.introView = (TextView) itemView.findViewById(R.id.tv_intro);
            this.focusView = (TextView) itemView.findViewById(R.id.tv_focus);
            // rootView is assigned here so the tap handler below covers the whole row.
            this.rootView = itemView;

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // data is passed as Object; it is the FollowDto stored by
                        // onBindItemViewHolder.
                        listener.onItemClick(position, data);
                    }
                }
            });

            focusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFocusClick(position, data);
                    }
                }
            });
        }

        @Override
        public void setData() {

            // Assumes every list item is a FollowDto; any other type throws ClassCastException,
            // and a null item throws NullPointerException on the next line.
            FollowDto followDto = (FollowDto) data;

            // Avatar, name and fan count come from follow_user, and are cleared when it is absent.
            if (followDto.follow_user != null) {
                UserDto userDto = followDto.follow_user;

                String iconUrl = userDto.headimgurl;
                ImageLoader.loadAvatar(FriendFocusAdapter.this.context, this.avatarView, iconUrl);

                String name = userDto.nickname;
                this.nameView.setText(name);

                // For example, user_fans of 12 gives "粉丝: 12".
                String intro = "粉丝: " + userDto.user_fans;
                this.introView.setText(intro);
            } else {
                ImageLoader.loadAvatar(FriendFocusAdapter.this.context, this.avatarView, null);
                // Name and intro are blanked so a recycled holder does not keep the previous row's
                // text.
                this.nameView.setText("");
                this.introView.setText("");
            }

            if (showFollowButton) {
                this.focusView.setVisibility(View.VISIBLE);
                // isfollow true shows 已关注 and false shows 关注; no handler here changes the text, so
                // a new state appears only after the item is updated and rebound.
                if (followDto.isfollow) {
                    this.focusView.setText("已关注");
                } else {
                    this.focusView.setText("关注");
                }
            } else {
                // GONE rather than INVISIBLE, so the button takes no layout space.
                this.focusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both callbacks get the holder's bound position and the FollowDto as Object.
     */
    public interface OnFollowActionListener {
        void onFocusClick(int position, Object data);

        void onItemClick(int position, Object data);

    }
}
