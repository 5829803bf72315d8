/*
 * Shows past search keywords, a list of strings, as tags that each carry a close icon. The
 * adapter-wide deleteMode flag decides whether that icon is shown. A tap on the close icon goes to
 * onDeleteClicked and a tap on the row goes to onItemEvent, which comes from ItemListener. Both
 * receive the element and the position stored at bind time.
 */
package com.ui.adapter.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;

import nordaria.listener.ItemListener;
import alrenia.fanmugua.www.R;

import java.util.List;

public class HistoryKeywordAdapter extends RecyclerViewAdapter {
	/**
	 * Shared by all holders and read only in setData, so a change shows only on rows that are
	 * bound again.
	 */
	private boolean deleteMode;
	private HistoryKeywordAdapter.OnKeywordActionListener listener;

	public HistoryKeywordAdapter(List dataList) {
		super(dataList);
		loadMoreEnabled = false;
	}

	public void setDeleteMode(boolean deleteMode){
		this.deleteMode = deleteMode;
		// Hands the current list back to updateData. deleteMode takes effect only when setData
		// runs again, and this call is the only step here that leads there.
		updateData(mList);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

		View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_blue,parent,false);
		return new ViewHolder(itemView);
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

	public void setListener(OnKeywordActionListener listener){
		this.listener = listener;
	}
	protected class ViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
		TextView contentView;
		View deleteView;
		public ViewHolder(View itemView) {
			super(itemView);
			// rootView is reassigned to the my_item_view child, and the holder is stored as its
			// tag. The id of this view is what routes a row tap in onClick.
			rootView = itemView.findViewById(R.id.my_item_view);
			rootView.setOnClickListener(this);
			rootView.setTag(this);
			contentView = itemView.findViewById(R.id.tv_content);
			deleteView = itemView.findViewById(R.id.iv_close);
			deleteView.setOnClickListener(this);
			ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
			// The text grows into free line space only under FlexboxLayoutManager; other managers
			// leave the params unchanged.
			if(layoutParams instanceof FlexboxLayoutManager.LayoutParams){
				((FlexboxLayoutManager.LayoutParams) layoutParams).setFlexGrow(1);
			}
		}

		@Override
		public void setData() {
			String cData = (String) (this.data);
			contentView.setText(cData);
			// GONE rather than INVISIBLE, so the hidden icon takes no space and the text can
			// widen.
			if(deleteMode){
				deleteView.setVisibility(View.VISIBLE);
			} else {
				deleteView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			// Without a listener, both taps are ignored.
			if(listener == null){
				return;
			}
			// Only the two ids given click listeners in the constructor are matched. data and
			// position are those of the latest bind.
			switch (v.getId()){
				case R.id.iv_close:
					listener.onDeleteClicked(this.data, this.position);
					break;
				case R.id.my_item_view:
					listener.onItemEvent(this.data, this.position);
					break;
			}
		}
	}

	public interface OnKeywordActionListener extends ItemListener {
		public void onDeleteClicked(Object data, int position);
	}
}
