/*
 * Shows a ranked list of users, each row with an avatar, nickname, brief description, a rank badge
 * and a "new" marker. The base adapter inflates a row in onCreateItemViewHolder, and
 * onBindItemViewHolder copies the position and list item into the holder before calling setData.
 * Clicking a row sends the holder's current position and the UserDto cached by setData to the
 * optional listener.
 */
package com.ui.adapter.common;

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
import alrenia.fanmugua.www.dto.UserDto;

import java.util.List;

public class SearchAuthorAdapter extends RecyclerViewAdapter {

    public SearchAuthorAdapter(List mList) {
        super(mList);
        // Set after super(...) so that this value overrides whatever the base constructor assigns
        // to the inherited showFooter flag.
        showFooter=false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_author, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder myViewHolder = (BaseRecyclerViewHolder) holder;
        // The position and data must be stored before setData runs, because setData and the click
        // handler both read these holder fields.
        myViewHolder.position = position;
        myViewHolder.data = mList.get(position);
        myViewHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same layout, so the adapter has a single view type, 0.
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        ImageView coverView,newView;
        TextView titleView, descView,rankView;
        /**
         * Cached by setData for the click handler. A click that happens before the first bind
         * would pass null.
         */
        UserDto user;

        public MyViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.iv_cover);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            rankView = (TextView) view.findViewById(R.id.tv_rank);
            newView = (ImageView) view.findViewById(R.id.iv_new);
            rootView = view;

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional, and clicks are ignored while none is set. The
                    // position and user are read when the click happens, so they reflect the
                    // holder's latest bind.
                    if(null != onItemClickListener){
                        onItemClickListener.onItemClick(position, user);
                    }
                }
            });
        }

        @Override
        public void setData() {

            user = (UserDto) data;
            ImageLoader.loadImage(context,coverView,user.headimgurl);
            titleView.setText(user.nickname);
            descView.setText(user.briefdescription);

            // The rank is shown only for positions 0 to 98, which are ranks 1 to 99. From position
            // 99 on, the badge is hidden.
            if(position<99){
                rankView.setVisibility(View.VISIBLE);

                if(position < 10){
                    // Positions 0 to 9 get a leading space. For example, position 0 shows " 1" and
                    // position 9 shows " 10".
                    rankView.setText(" "+(position+1));
                }else {
                    rankView.setText(String.valueOf(position+1));

                }

                // The first three positions get their own backgrounds, p1 to p3, and every later
                // visible rank uses p4.
                if(position == 0){
                    rankView.setBackgroundResource(R.mipmap.p1);
                }else if(position == 1){
                    rankView.setBackgroundResource(R.mipmap.p2);
                }else if(position == 2){
                    rankView.setBackgroundResource(R.mipmap.p3);
                }else {
                    rankView.setBackgroundResource(R.mipmap.p4);
                }
            }else {
                rankView.setVisibility(View.GONE);
            }

            // Both branches set the visibility explicitly, so a recycled row never keeps the
            // marker state from the user it showed before.
            if(user.isnew){
                newView.setVisibility(View.VISIBLE);
            }else {
                newView.setVisibility(View.GONE);
            }

        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Implemented by the screen that owns the list. It receives the adapter position and the bound
     * user.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position,UserDto user);
    }
}
