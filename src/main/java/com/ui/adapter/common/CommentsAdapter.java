/*
 * Shows a comment list in which the type field of each TypeViewDto element chooses between a
 * header row and a regular comment row. getItemType reads that type, and onCreateItemViewHolder
 * maps it through ViewTypeEnum to a layout and a holder. onBindItemViewHolder then stores the
 * position and the element on the holder and calls setData. The header holder sends its two taps
 * to the OnCommentActionListener given to setActionListener.
 */
package com.ui.adapter.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.adapter.comments.CommentViewHolder;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.enums.ViewTypeEnum;
import alrenia.fanmugua.www.util.NovelDetailHeader;

import java.util.List;

public class CommentsAdapter extends RecyclerViewAdapter {

	/**
	 * Passed unchanged to every CommentViewHolder this adapter creates.
	 */
	private int commentType;

	public void setActionListener(OnCommentActionListener actionListener) {
		this.actionListener = actionListener;
	}

	private OnCommentActionListener actionListener;

	public CommentsAdapter(List dataList, int commentType) {
		super(dataList);
		loadMoreEnabled = true;
		this.commentType = commentType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder=null;
		ViewTypeEnum viewTypeEnum=ViewTypeEnum.getValue(viewType);
		// Only TYPE_HEADER gets the header layout. Every other value, including one ViewTypeEnum
		// does not know, falls through to the comment row.
		if (viewTypeEnum == ViewTypeEnum.TYPE_HEADER) {
			View headView=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_head,parent,false);
			holder=new CommentHeaderViewHolder(headView);
		} else {
			View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment,parent,false);
			holder=new CommentViewHolder(context,this,commentType,view);
		}
		return holder;
	}

	class CommentHeaderViewHolder extends BaseRecyclerViewHolder {

		NovelDetailHeader commentBinder;

		public CommentHeaderViewHolder(View itemView) {
			super(itemView);
			// The binder is created and attached to the row's views once per holder. setData only
			// pushes new data into it, so a recycled header keeps the same binder.
			commentBinder = new NovelDetailHeader();
			commentBinder.bind(context,itemView);
			itemView.findViewById(R.id.cl_comments).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The listener is read when the tap happens, so it can be set after the holder
					// exists. While it is null, taps do nothing.
					if(actionListener != null){
						actionListener.onCommentClicked();
					}
				}
			});
			itemView.findViewById(R.id.view_score).setOnClickListener(view -> {
				if(actionListener != null){
					actionListener.onScoreClicked();
				}
			});
		}

		@Override
		public void setData() {
			final TypeViewDto cData = (TypeViewDto) (this.data);
			commentBinder.bindData(cData);
		}
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
		BaseRecyclerViewHolder baseHolder=(BaseRecyclerViewHolder) holder;
		// The holder keeps the position and element from the latest bind, and its setData reads
		// these fields rather than the list.
		baseHolder.position=position;
		baseHolder.data=mList.get(position);
		baseHolder.setData();
	}

	@Override
	public int getItemType(int position) {
		// Every list element must be a TypeViewDto; any other element throws ClassCastException
		// here.
		TypeViewDto typeViewDto= (TypeViewDto) mList.get(position);
		return typeViewDto.type;
	}
	public interface OnCommentActionListener {
		public void onCommentClicked();
		public void onScoreClicked();
	}
}
