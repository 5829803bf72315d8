/*
 * Lists short-cartoon items in a RecyclerView and picks a row layout from each NovelV2Dto's
 * novel_display value through ShortDisplayEnum. The choices are a refresh row, a three-image card,
 * a large single-image card, and the small single-image card for anything else. The column set by
 * setColumnData goes into each card holder when it is created. The refresh listener is handed to
 * refresh rows on every bind.
 */
package com.ui.adapter.channel.shortcartoons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.enums.ShortDisplayEnum;

import java.util.List;

public class ShortCartoonsAdapter extends RecyclerViewAdapter {
	ColumnDto columnData;
	RefreshListener refreshListener;
	
	/**
	 * Call this before rows are created, because holders take the column when they are constructed
	 * and keep it.
	 */
	public void setColumnData(ColumnDto columnData) {
		this.columnData = columnData;
	}
	
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	/**
	 * Callback run when the refresh row is tapped.
	 */
	public interface RefreshListener {
		void onRefresh();
	}
	
	public ShortCartoonsAdapter(List mList) {
		super(mList);
	}
	
	@Override
	public int getItemType(int position) {
		NovelV2Dto dto = (NovelV2Dto) mList.get(position);
		return dto.novel_display;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		
		BaseRecyclerViewHolder holder;
		switch (ShortDisplayEnum.valueOfId(viewType)) {
			
			case REFRESH:
				holder = new RefreshViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_refresh,
																								parent, false));
				break;
			case THREE_IMAGE:
				holder = new Image3Holder(this, context, LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_3mage,
																										  parent, false), columnData);
				break;
			case ONE_IMAGE_BIG:
				holder = new Image1Holder(this, context, LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_1mage_big,
																										  parent, false), columnData);
				break;
			default:
				holder = new Image1SmallHolder(this, context, LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_1mage,
																											   parent, false), columnData);
				break;
		}
		
		return holder;
	}
	
	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every holder made above extends BaseRecyclerViewHolder, so this cast holds. Position and
		// data are set before setData, which reads them.
		BaseRecyclerViewHolder vh = (BaseRecyclerViewHolder) holder;
		vh.position = position;
		vh.data = mList.get(position);
		vh.setData();
		
		// Passing the listener on each bind means a listener replaced later reaches refresh rows
		// as soon as they are bound again.
		if (holder instanceof RefreshViewHolder) {
			((RefreshViewHolder) holder).setRefreshListener(refreshListener);
		}
	}
}
