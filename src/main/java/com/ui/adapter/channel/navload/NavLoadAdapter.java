/*
 * Feeds a list of NovelV2Dto items to a RecyclerView and picks each row's layout and holder from
 * the item's dispalyType. getItemType reports that value, onCreateItemViewHolder maps it through
 * NavLoadViewEnum to one of five layout/holder pairs, and onBindItemViewHolder hands the item to
 * the holder's setData. The column set with setColumnData is passed into each new holder and used
 * when a row is opened.
 */
package com.ui.adapter.channel.navload;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.adapter.channel.shortcartoons.Image1Holder;
import com.ui.adapter.channel.shortcartoons.Image1SmallHolder;
import com.ui.adapter.channel.shortcartoons.Image3Holder;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.enums.NavLoadViewEnum;

import java.util.List;

public class NavLoadAdapter extends RecyclerViewAdapter {

    ColumnDto columnData;

    /**
     * Only holders created after this call see the new column, since each holder keeps the
     * ColumnDto it was constructed with.
     */
    public void setColumnData(ColumnDto columnData) {
        this.columnData = columnData;
    }

    public NavLoadAdapter(List mList) {
        super(mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        BaseRecyclerViewHolder holder;
        View view;
        NavLoadViewEnum viewEnum = NavLoadViewEnum.getIntValue(viewType);

        switch (viewEnum) {
            case NOVEL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_novel_column, parent, false);
                holder = new NovelVHolder(context, view, columnData);
                break;
            case THREE_IMAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_3mage, parent, false);
                holder = new Image3Holder(NavLoadAdapter.this, context, view, columnData);
                break;
            case ONE_IMAGE_BIG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_1mage_big, parent, false);
                holder = new Image1Holder(NavLoadAdapter.this, context, view, columnData);
                break;
            case ONE_IMAGE_SMALL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_1mage, parent, false);
                holder = new Image1SmallHolder(NavLoadAdapter.this, context, view, columnData);
                break;
            // Any view type not matched above gets the cartoon/film layout, including enum
            // constants that have no case of their own.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cartoons_film, parent, false);
                holder = new CartoonsFilmVHolder(context, view, columnData);
                break;

        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder baseVH = (BaseRecyclerViewHolder) holder;
        // position and data must be set before setData, because setData reads them.
        baseVH.position = position;
        baseVH.data = mList.get(position);
        baseVH.setData();
    }

    @Override
    public int getItemType(int position) {
        // Every list entry must be a NovelV2Dto, or this cast fails.
        NovelV2Dto novel = (NovelV2Dto) mList.get(position);
        return novel.dispalyType;
    }
}
