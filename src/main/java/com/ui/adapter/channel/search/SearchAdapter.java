/*
 * Shows mixed search results in a RecyclerView and picks a row layout from the display type each
 * NovelV2Dto carries. getItemType reads that type, and onCreateItemViewHolder maps it through
 * SearchViewEnum to one of several holders: a header, a novel row, one of three image cards, or a
 * cartoon/film row. onBindItemViewHolder gives each holder its position and item before asking it
 * to draw. The image-card holders also receive this adapter and the columnData field.
 */
package com.ui.adapter.channel.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.adapter.channel.navload.CartoonsFilmVHolder;
import com.ui.adapter.channel.navload.NovelVHolder;
import com.ui.adapter.channel.shortcartoons.Image1Holder;
import com.ui.adapter.channel.shortcartoons.Image1SmallHolder;
import com.ui.adapter.channel.shortcartoons.Image3Holder;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.enums.channel.SearchViewEnum;

import java.util.List;

public class SearchAdapter extends RecyclerViewAdapter {
	/**
	 * Each image-card holder gets this value when it is created and keeps it. Replacing the field
	 * later only affects holders created afterwards.
	 */
	ColumnDto columnData;
	
	public SearchAdapter(List mList) {
		super(mList);
	}
	
	@Override
	public int getItemType(int position) {
		// Every list item must be a NovelV2Dto, or this cast throws.
		NovelV2Dto dto = (NovelV2Dto) mList.get(position);
		return dto.dispalyType;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		switch (SearchViewEnum.getIntValue(viewType)) {
			case HEADER:
				holder = new SearchHeaderViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_novel_header,
						parent, false));
				break;
			case NOVEL:
				holder = new NovelVHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_novel_column,
						parent, false), null);
				break;
			case THREE_IMAGE:
				holder = new Image3Holder(this, context, LayoutInflater.from(parent.getContext()).inflate(R.layout
						.adapter_short_3mage, parent, false), columnData);
				break;
			case ONE_IMAGE_BIG:
				holder = new Image1Holder(this, context, LayoutInflater.from(parent.getContext()).inflate(R.layout
						.adapter_short_1mage_big, parent, false), columnData);
				break;
			case ONE_IMAGE_SMALL:
				holder = new Image1SmallHolder(this, context, LayoutInflater.from(parent.getContext()).inflate(R.layout
						.adapter_short_1mage, parent, false), columnData);
				break;
			// Any type that SearchViewEnum maps to none of the cases above gets the cartoon/film
			// row.
			default:
				holder = new CartoonsFilmVHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout
						.adapter_cartoons_film, parent, false), null);
				break;
		}
		
		return holder;
	}
	
	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every holder created above must extend BaseRecyclerViewHolder, or this cast throws.
		BaseRecyclerViewHolder vh = (BaseRecyclerViewHolder) holder;
		// Position and data are assigned before setData, because the holders read both fields
		// inside it.
		vh.position = position;
		vh.data = mList.get(position);
		vh.setData();
	}
}
