/*
 * Shows a fixed title above a horizontally scrolling list of users, taken from the data field of
 * the bound NovelV2Dto. The nested HeaderAdapter is created on the first bind and refilled on
 * later binds. Tapping a user opens that user's page through NovelActions.
 */
package com.ui.adapter.channel.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ui.adapter.shortcartoon.HeaderAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.novel.NovelActions;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.UserDto;

import java.util.List;

public class SearchHeaderViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
	HeaderAdapter headerAdapter;
	Context context;
	TextView titleView;
	RecyclerView recommendRecyclerView;
	
	public SearchHeaderViewHolder(Context context, View itemView) {
		super(itemView);
		this.context = context;
		
		titleView = (TextView) itemView.findViewById(R.id.tv_title);
		recommendRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_recommand);
		// Horizontal orientation makes the users scroll sideways inside the vertical result list.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recommendRecyclerView.setLayoutManager(linearLayoutManager);
		
		titleView.setText("瓜主列表");
	}
	
	@Override
	public void setData() {
		NovelV2Dto novelData = (NovelV2Dto) data;
		// For this header row, the item's data field must hold a list of UserDto, or the casts
		// fail.
		List<UserDto> mList = (List<UserDto>) novelData.data;
		
		// A recycled holder keeps its adapter and click listener and only swaps the list, so the
		// nested RecyclerView is not rebuilt on each bind.
		if (headerAdapter == null) {
			headerAdapter = new HeaderAdapter(mList);
			recommendRecyclerView.setAdapter(headerAdapter);
			headerAdapter.setListener(new HeaderAdapter.OnHeaderClickListener() {
				@Override
				public void onItemClick(int position, Object o) {
					NovelActions.openUserPage(context, (UserDto) o);
				}
			});
		} else {
			headerAdapter.updateData(mList);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
}
