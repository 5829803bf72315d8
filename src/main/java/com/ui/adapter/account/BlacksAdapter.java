/*
 * Shows a list of BlackDto records as rows with the blocked user's avatar, nickname and short
 * description, and reports taps to a BlackItemClickListener. The base adapter inflates
 * adapter_black rows. At bind time it stores the position and element on the holder, and setData
 * then fills the views from the nested UserDto. A tap anywhere on the row calls onItemClick, while
 * a tap on the focus view calls onFocusClick. Both calls receive the same position and data.
 */
package com.ui.adapter.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.BlackDto;
import alrenia.fanmugua.www.dto.UserDto;

import java.util.List;

public class BlacksAdapter extends RecyclerViewAdapter {

    /**
     * Optional. Both click handlers check it for null when the click happens, so it can be set
     * after rows are shown.
     */
    private BlackItemClickListener clickListener;

    public void setClickListener(BlackItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public BlacksAdapter(List listData) {
        super(listData);
        loadMoreEnabled = false;
        // Sets the base class emptyViewEnabled flag, in addition to clearing loadMoreEnabled.
        emptyViewEnabled = true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_black, parent, false);
        // 实例化viewholder

        return new MyViewHolder(v);
    }


    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder vHolder = (BaseRecyclerViewHolder) holder;
        vHolder.position = position;
        // The listeners set up in the constructor read these two fields at click time, so they
        // must be refreshed on every bind.
        vHolder.data = mList.get(position);
        vHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }


    public class MyViewHolder extends BaseRecyclerViewHolder {

        ImageView headView;
        public TextView nameView;
        public TextView introView;
        public TextView focusView;



        public MyViewHolder(View v) {
            super(v);
            headView = (ImageView) v.findViewById(R.id.iv_head);
            nameView = (TextView) v.findViewById(R.id.tv_name);
            introView = (TextView) v.findViewById(R.id.tv_intro);
            focusView = (TextView) v.findViewById(R.id.tv_focus);
            // Also keeps the row view in the inherited rootView field.
            rootView = v;

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onItemClick(position,data);
                    }
                }
            });

            // A separate listener on the focus view sends its taps to onFocusClick rather than
            // onItemClick.
            focusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onFocusClick(position,data);
                    }
                }
            });

        }


        @Override
        public void setData() {
            // Each list element must be a BlackDto, or this cast throws.
            BlackDto entity = (BlackDto)data;


            // When black_user is null, this call changes none of the row's views.
            if(entity.black_user != null){
                UserDto user = entity.black_user;
                introView.setText(user.briefdescription);
                // The avatar is loaded with the adapter's context and the user's headimgurl.
                ImageLoader.loadImage(BlacksAdapter.this.context,headView,user.headimgurl);
                nameView.setText(user.nickname);

            }

        }
    }

    public interface BlackItemClickListener {

        void onItemClick(int position, Object data);
        void onFocusClick(int position, Object data);
    }
}
