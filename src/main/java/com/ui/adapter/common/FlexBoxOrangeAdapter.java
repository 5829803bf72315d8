/*
 * Shows a list of strings as flexbox tags. Every row uses one layout and one holder type. Each
 * holder picks its tag background from the adapter's bookType when it is created, and on every
 * bind it only sets the text.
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

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.enums.BookTypeEnum;

import java.util.List;

public class FlexBoxOrangeAdapter extends RecyclerViewAdapter {

	/**
	 * Read only in the MyViewHolder constructor. Changing it affects holders created afterwards,
	 * while holders that already exist keep their background.
	 */
	public BookTypeEnum bookType = BookTypeEnum.CARTOON;

	public FlexBoxOrangeAdapter(List dataList) {
		super(dataList);
		loadMoreEnabled = false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

		View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_flexbox_orange,parent,false);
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
		// One view type for every position, so all rows come from the same layout.
		return 0;
	}

	public class MyViewHolder extends BaseRecyclerViewHolder{
		public TextView tagView;

		public MyViewHolder(View itemView) {
			super(itemView);
			tagView= (TextView) itemView.findViewById(R.id.tv_tag);
			ViewGroup.LayoutParams layoutParams = tagView.getLayoutParams();
			// The tag is set to grow into free space only when the layout manager is
			// FlexboxLayoutManager. Under any other manager the params are left as they are.
			if(layoutParams instanceof FlexboxLayoutManager.LayoutParams){
				((FlexboxLayoutManager.LayoutParams) layoutParams).setFlexGrow(1);
			}
			// CARTOON, the default, gives the orange background, NOVEL gives green, and any other
			// value gives the second orange drawable.
			if(bookType == BookTypeEnum.CARTOON){
				tagView.setBackgroundResource(R.drawable.rect_orange_button3_transparent);
			} else if (bookType == BookTypeEnum.NOVEL){
				tagView.setBackgroundResource(R.drawable.rect_green_button3_transparent);
			} else {
				tagView.setBackgroundResource(R.drawable.rect_orange2_button3_transparent);
			}
		}

		@Override
		public void setData() {
			// Each element must be a String; the text is replaced on every bind.
			String cData = (String) (this.data);
			tagView.setText(cData);
		}
	}
}
