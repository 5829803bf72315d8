/*
 * Shared base for the short-cartoon card holders. It finds the common title, time, praise,
 * hot-badge and state views, fills them from the bound NovelV2Dto, and routes clicks to
 * NovelActions. Subclasses call super in their constructor, setData and onClick, then add their
 * own cover or image views. The adapter and column passed in are kept so a click can open the
 * detail page for that column, or act on the adapter at the bound position.
 */
package com.ui.adapter.channel.shortcartoons;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.novel.NovelActions;
import nordaria.novel.NovelViewHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;

import lib.util.rapid.DateUtils;
import lib.util.rapid.ViewHelper;

public class BaseHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
	NovelV2Dto novelData;
	Context context;
	ColumnDto columnData;
	RecyclerViewAdapter adapter;
	
	ImageView hotImage;
	ImageView closeImage;
	
	TextView titleView;
	TextView timeView;
	TextView upsView;
	ImageView hotTextImage;
	TextView stateView;
	View closeView;
	View priseView;
	
	public BaseHolder(RecyclerViewAdapter mAdapter, Context context, View itemView, ColumnDto columnData) {
		super(itemView);
		this.context = context;
		this.adapter = mAdapter;
		this.columnData = columnData;
		
		// closeView is optional and null-checked before use. The layout must contain view_prise,
		// main and item_preview, or the listener calls below throw.
		closeView = itemView.findViewById(R.id.view_close);
		priseView = itemView.findViewById(R.id.view_prise);
		hotImage = (ImageView) itemView.findViewById(R.id.iv_hot);
		closeImage = (ImageView) itemView.findViewById(R.id.iv_close);
		
		titleView = (TextView) itemView.findViewById(R.id.tv_title);
		timeView = (TextView) itemView.findViewById(R.id.tv_time);
		upsView = (TextView) itemView.findViewById(R.id.tv_ups);
		hotTextImage = (ImageView) itemView.findViewById(R.id.iv_hot_text);
		stateView = (TextView) itemView.findViewById(R.id.tv_state);
		
		hotImage.setVisibility(View.INVISIBLE);
		closeImage.setVisibility(View.VISIBLE);
		
		if (closeView != null) closeView.setOnClickListener(this);
		priseView.setOnClickListener(this);
		
		itemView.findViewById(R.id.main).setOnClickListener(this);
		ViewHelper.adjustView(itemView);
		
		itemView.findViewById(R.id.item_preview).setOnClickListener(this);
	}
	
	@Override
	public void setData() {
		// Stored in a field so onClick works on the item bound last; a click before the first
		// setData would pass null.
		novelData = (NovelV2Dto) data;
		
		titleView.setText(novelData.novelname);
		
		// Joins the author plus two spaces (left out when the author is empty), the comment count
		// with its label, two spaces, and the relative creation time. For author "A" and 12
		// comments the text starts with "A", two spaces and "12", then the label.
		String timeText = String.format("%s%s评论  %s",
										TextUtils.isEmpty(novelData.author) ? "" : novelData.author + "  ",
										novelData.novel_partakecomment, DateUtils.getRelativeTime(novelData.createtime));
		timeView.setText(timeText);
		NovelViewHelper.setCountText(upsView, novelData.novel_praise);
		NovelViewHelper.setVisibilityByStats(hotTextImage, novelData, position);
		stateView.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Subclasses call this first and then handle their own ids, so these three ids behave
			// the same in every card.
			case R.id.main:
				NovelActions.openNovelDetailWithColumn(context, novelData, columnData);
				break;
			case R.id.view_close:
				NovelActions.showMoreDialog(context, adapter, novelData, position);
				break;
			case R.id.view_prise:
				NovelActions.togglePraise(context, adapter, novelData, position);
				break;
			
		}
	}
}
