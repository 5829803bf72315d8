/*
 * Shows a ranked list of hot searches taken from SearchDto elements. Each row shows the novel
 * name, a rank number equal to position + 1 and a badge color set by that rank. A tap on a row
 * reports the holder's bind-time position and element to the OnHotSearchItemListener.
 */
package com.ui.adapter.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.SearchDto;

import java.util.List;

public class HotSearchKeyWordAdapter extends RecyclerViewAdapter {
	public void setListener(OnHotSearchItemListener listener) {
		this.listener = listener;
	}

	private OnHotSearchItemListener listener;
	public HotSearchKeyWordAdapter(List dataList) {
		super(dataList);
		loadMoreEnabled = false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

		View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hot_keyword,parent,false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
		BaseRecyclerViewHolder baseHolder=(BaseRecyclerViewHolder) holder;
		baseHolder.position=position;
		baseHolder.data=mList.get(position);
		baseHolder.setData();
	}

	@Override
	public int getItemType(int position) {
		return 0;
	}

	public class MyViewHolder extends BaseRecyclerViewHolder{
		public TextView titleView;
		public TextView sortView;
		View view;

		public MyViewHolder(View itemView) {
			super(itemView);
			view = itemView;
			titleView = (TextView) itemView.findViewById(R.id.tv_title);
			sortView = (TextView) itemView.findViewById(R.id.tv_sort);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						// position and data are holder fields set in onBindItemViewHolder and read
						// at tap time. A recycled holder therefore reports the row it currently
						// shows, not the row it was created for.
						listener.onItemClicked(position,data);
					}
				}
			});
		}

		@Override
		public void setData() {
			final SearchDto cData = (SearchDto) (this.data);
			titleView.setText(cData.novelname);
			// Positions start at 0, so the first row shows "1" and position 9 shows "10".
			sortView.setText(String.valueOf(position+1));
			// Position 0 gets red, 1 orange, 2 yellow, and 3 or above gray. Every branch sets a
			// background, so a recycled holder never keeps its old color.
			switch (position){
				case 0:
					sortView.setBackground(context.getResources().getDrawable(R.drawable.rect_red_1));
					break;
				case 1:
					sortView.setBackground(context.getResources().getDrawable(R.drawable.rect_orange_1));
					break;
				case 2:
					sortView.setBackground(context.getResources().getDrawable(R.drawable.rect_yellow_1));
					break;
				default:
					sortView.setBackground(context.getResources().getDrawable(R.drawable.rect_gray_1));
					break;
			}
		}
	}

	public interface OnHotSearchItemListener {
		public void onItemClicked(int i, Object object);
	}
}
