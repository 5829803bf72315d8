/*
 * Refresh row: a tap anywhere on the item view calls the RefreshListener it was given, and the row
 * shows no item data.
 */
package com.ui.adapter.channel.shortcartoons;

import android.view.View;

import com.ui.viewholder.BaseRecyclerViewHolder;

public class RefreshViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
	ShortCartoonsAdapter.RefreshListener refreshListener;
	
	public void setRefreshListener(ShortCartoonsAdapter.RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	public RefreshViewHolder(View itemView) {
		super(itemView);
		
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter sets the listener after each bind, so a tap before that does
				// nothing.
				if (refreshListener != null) refreshListener.onRefresh();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void setData() {
		
	}
}
