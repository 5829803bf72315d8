/*
 * Feeds a RecyclerView of NovelV2Dto items and picks one of four layouts and holder classes per
 * row from each item's novel_display value. getItemType reports that value as the view type.
 * onCreateItemViewHolder maps it through FocusDisplayEnum.valueOfId to a layout and a holder.
 * onBindItemViewHolder then gives the holder its position and list item before asking it to render
 * itself. Every holder built here extends BaseRecyclerViewHolder, which the cast in the bind step
 * depends on.
 */
package com.ui.adapter.channel.focus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.enums.FocusDisplayEnum;

import java.util.List;

public class FocusAdapter extends RecyclerViewAdapter {

    public FocusAdapter(List data) {
        super(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;
        // Any constant other than HEADER, THREE_IMAGE or ONE_IMAGE_BIG falls to the default branch
        // and gets the small single-image layout.
        switch (FocusDisplayEnum.valueOfId(viewType)) {
            case HEADER:
                View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_focus_header, parent, false);
                // Only the header holder is built without the adapter; its sole action opens a
                // user page, so it never refreshes rows.
                holder = new FocusHeaderViewHolder(context, itemView1);
                break;
            case THREE_IMAGE:
                View itemView3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_focus_image3, parent, false);
                holder = new FocusImage3VHolder(this, context, itemView3);
                break;
            case ONE_IMAGE_BIG:
                View itemView4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_focus_image1big, parent, false);
                holder = new FocusImage1BigVHolder(this, context, itemView4);
                break;
            default:
                View itemView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_focus_image1small, parent, false);
                holder = new FocusImage1SmallVHolder(this, context, itemView2);
                break;

        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder baseViewHolder = (BaseRecyclerViewHolder) holder;
        // Position and data must be set before setData, because every holder reads data there and
        // the item holders also pass position to their stats badge and click actions.
        baseViewHolder.position = position;
        baseViewHolder.data = mList.get(position);
        baseViewHolder.setData();
    }

    //显示类型决定使用的布局
    @Override
    public int getItemType(int position) {
        // Every item is cast to NovelV2Dto, so the list must hold only that type. The
        // novel_display returned here is the same number onCreateItemViewHolder later receives as
        // viewType.
        NovelV2Dto dto = (NovelV2Dto) mList.get(position);
        return dto.novel_display;
    }
}
