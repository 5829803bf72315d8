/*
 * Shows a list of notifications made of NoticeDto elements; the notice_type of each element
 * chooses the layout and holder class. Type 1 is a selected-messages row and 2 a recommendation
 * with up to two novel entries. Type 3 is a collect row, 4 to 6 are announcements, and anything
 * else is a system row. Each holder fills its time and date from notice_createtime and shows the
 * new icon only while notice_isread is false. Taps on the two recommendation titles go to
 * onRecommendItemClicked together with the tapped NovelV2Dto. The other rows report to
 * onItemClicked with the bind-time position and element.
 */
package com.ui.adapter.common;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NoticeDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;

import java.util.List;

import lib.util.rapid.DateUtils;

public class MessageAdapter extends RecyclerViewAdapter {

	public void setListener(OnMessageItemListener listener) {
		this.listener = listener;
	}

	/**
	 * Read by each holder at tap time; while it is null, all taps are ignored.
	 */
	private OnMessageItemListener listener;
	/**
	 * loadMoreEnabled is not set here, so it keeps whatever value the base class gives it.
	 */
	public MessageAdapter(List dataList) {
		super(dataList);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder=null;
		// viewType is the element's notice_type passed through unchanged by getItemType.
		switch(viewType){
			case 1:
				View itemView1= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_selected_messages,parent,false);
				holder=new SelectedMessagesViewHolder(itemView1);
				break;
			case 2:
				View itemView2= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_recommend,parent,false);
				holder=new RecommendViewHolder(itemView2);
				break;
			case 3:
				View itemView3= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_collect,parent,false);
				holder=new CollectViewHolder(itemView3);
				break;
			case 4:
				// Type 4 uses the layout without the detail part but the same
				// AnnouncementViewHolder as types 5 and 6.
				View itemView4= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_announcement_nodetail,parent,false);
				holder=new AnnouncementViewHolder(itemView4);
				break;
			case 5:
			case 6:
				View itemView5= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_announcement,parent,false);
				holder=new AnnouncementViewHolder(itemView5);
				break;
			default:
				View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_system,parent,false);
				holder=new SystemViewHolder(itemView);
				break;
		}
		return holder;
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
		// Every element must be a NoticeDto, and its notice_type becomes the view type with no
		// mapping.
		NoticeDto noticeDto = (NoticeDto) mList.get(position);
		return noticeDto.notice_type;
	}

	private class AnnouncementViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
		TextView timeView, dateView,title1View, contentView,detailView,titleView;
		ImageView newIcon;
		public AnnouncementViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.tv_title);
			timeView = itemView.findViewById(R.id.tv_time);
			dateView = itemView.findViewById(R.id.tv_date);
			title1View = itemView.findViewById(R.id.tv_title1);
			contentView = itemView.findViewById(R.id.tv_content);
			detailView = itemView.findViewById(R.id.tv_detail);
			detailView.setOnClickListener(this);
			newIcon = itemView.findViewById(R.id.iv_new);
			// Hidden when the holder is created; setData then shows or hides it for each row
			// according to notice_isread.
			newIcon.setVisibility(View.INVISIBLE);
			itemView.setOnClickListener(this);
		}

		@Override
		public void setData() {
			NoticeDto cData = (NoticeDto) (this.data);
			// timeView shows a time relative to notice_createtime, and dateView shows the same
			// moment as a date without the year.
			timeView.setText(DateUtils.getRelativeTime(cData.notice_createtime));
			dateView.setText(DateUtils.formatDateWithoutYear(cData.notice_createtime));
			titleView.setText(cData.notice_title);
			// When content is null, these two texts are not written, so they keep whatever they
			// showed before.
			if(cData.content != null){
				title1View.setText(cData.content.title);
				contentView.setText(cData.content.content);
			}
			if(cData.notice_isread){
				newIcon.setVisibility(View.INVISIBLE);
			} else {
				newIcon.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				// itemView and tv_detail share this handler. A row tap reaches the listener only
				// when the root view's id is list_item.
				case R.id.list_item:
				case R.id.tv_detail:
					if(listener != null){
						listener.onItemClicked(position,data);
					}
					break;
			}
		}
	}
	/**
	 * 推荐信息
	 */
	public class RecommendViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

		/**
		 * Both titles get click listeners, and the descriptions and the row itself get none.
		 */
		TextView timeView, dateView,title1View,title2View, desc1View, desc2View;
		ImageView newIcon;
		public RecommendViewHolder(View itemView) {
			super(itemView);
			timeView = itemView.findViewById(R.id.tv_time);
			dateView = itemView.findViewById(R.id.tv_date);
			title1View = itemView.findViewById(R.id.tv_title_1);
			desc1View = itemView.findViewById(R.id.tv_desc1);
			title2View = itemView.findViewById(R.id.tv_title_2);
			desc2View = itemView.findViewById(R.id.tv_desc2);
			title2View.setOnClickListener(this);
			title1View.setOnClickListener(this);
			newIcon = itemView.findViewById(R.id.iv_new);
		}

		/**
		 * Set in setData and read in onClick, so a title tap passes the entry from the latest
		 * bind.
		 */
		NovelV2Dto firstItem,secondItem;

		@Override
		public void setData() {
			NoticeDto cData = (NoticeDto) (this.data);
			// Unlike the other holders, this one shows formatDateSlim in timeView rather than a
			// relative time.
			timeView.setText(DateUtils.formatDateSlim(cData.notice_createtime));
			dateView.setText(DateUtils.formatDateWithoutYear(cData.notice_createtime));
			// Null or empty items clears all four texts; otherwise up to the first two entries of
			// items are read.
			if(cData.items == null || cData.items.isEmpty()){
				title1View.setText("");
				desc1View.setText("");
				title2View.setText("");
				desc2View.setText("");
			} else {
				firstItem = cData.items.get(0);
				// With exactly one entry, secondItem is null and the second title and description
				// become empty strings. Entries after index 1 are never shown.
				secondItem = cData.items.size() > 1 ? cData.items.get(1) : null;
				title1View.setText(firstItem.novelname);
				desc1View.setText(firstItem.description);
				// setFlags replaces the whole flag set with just the underline flag, which drops
				// anti-aliasing. The next line turns it back on.
				title1View.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				title1View.getPaint().setAntiAlias(true);
				title2View.setText(secondItem != null ? secondItem.novelname : "");
				desc2View.setText(secondItem != null ? secondItem.description : "");
				// The second title is underlined even when it is empty.
				title2View.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				title2View.getPaint().setAntiAlias(true);
			}
			if(cData.notice_isread){
				newIcon.setVisibility(View.INVISIBLE);
			} else {
				newIcon.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.tv_title_1:
					if(listener != null){
						listener.onRecommendItemClicked(position, data, firstItem);
					}
					break;
				case R.id.tv_title_2:
					// When the last bind had only one entry, secondItem is null and is passed to
					// the listener as null.
					if(listener != null){
						listener.onRecommendItemClicked(position, data, secondItem);
					}
					break;
			}
		}
	}

	/**
	 * 系统信息
	 */
	public class SystemViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
		TextView timeView, dateView, contentView,detailView,title1View;
		ImageView newIcon;
		public SystemViewHolder(View itemView) {
			super(itemView);
			timeView = itemView.findViewById(R.id.tv_time);
			dateView = itemView.findViewById(R.id.tv_date);
			title1View = itemView.findViewById(R.id.tv_title1);
			contentView = itemView.findViewById(R.id.tv_content);
			detailView = itemView.findViewById(R.id.tv_detail);
			detailView.setOnClickListener(this);
			newIcon = itemView.findViewById(R.id.iv_new);
			itemView.setOnClickListener(this);
		}

		@Override
		public void setData() {
			NoticeDto cData = (NoticeDto) (this.data);
			timeView.setText(DateUtils.getRelativeTime(cData.notice_createtime));
			dateView.setText(DateUtils.formatDateWithoutYear(cData.notice_createtime));
			// A null or empty message clears the text. Otherwise the message is parsed as HTML, so
			// tags render as styling rather than showing up as markup.
			if(TextUtils.isEmpty(cData.notice_message)){
				contentView.setText("");
			} else {
				contentView.setText(Html.fromHtml(cData.notice_message));
			}
			if(cData.notice_isread){
				newIcon.setVisibility(View.INVISIBLE);
			} else {
				newIcon.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.list_item:
				case R.id.tv_detail:
					if(listener != null){
						listener.onItemClicked(position,data);
					}
					break;
			}
		}
	}

	/**
	 * 收藏信息
	 */
	public class CollectViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

		TextView timeView, dateView, contentView,detailView,title1View;
		ImageView newIcon;
		public CollectViewHolder(View itemView) {
			super(itemView);
			timeView = itemView.findViewById(R.id.tv_time);
			dateView = itemView.findViewById(R.id.tv_date);
			title1View = itemView.findViewById(R.id.tv_title1);
			contentView = itemView.findViewById(R.id.tv_content);
			detailView = itemView.findViewById(R.id.tv_detail);
			detailView.setOnClickListener(this);
			newIcon = itemView.findViewById(R.id.iv_new);
			itemView.setOnClickListener(this);
		}

		@Override
		public void setData() {
			NoticeDto cData = (NoticeDto) (this.data);
			timeView.setText(DateUtils.getRelativeTime(cData.notice_createtime));
			dateView.setText(DateUtils.formatDateWithoutYear(cData.notice_createtime));
			// Same rule as the system row, written as one conditional expression.
			contentView.setText(TextUtils.isEmpty(cData.notice_message) ? "" : Html.fromHtml(cData.notice_message));
			if(cData.notice_isread){
				newIcon.setVisibility(View.INVISIBLE);
			} else {
				newIcon.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.list_item:
				case R.id.tv_detail:
					if(listener != null){
						listener.onItemClicked(position,data);
					}
					break;
			}
		}
	}

	/**
	 * 精选留言
	 */
	public class SelectedMessagesViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

		TextView timeView, dateView, contentView,detailView,title1View,content2View, content3View;
		ImageView newIcon;
		public SelectedMessagesViewHolder(View itemView) {
			super(itemView);
			timeView = itemView.findViewById(R.id.tv_time);
			dateView = itemView.findViewById(R.id.tv_date);
			title1View = itemView.findViewById(R.id.tv_title1);
			contentView = itemView.findViewById(R.id.tv_content);
			detailView = itemView.findViewById(R.id.tv_detail);
			detailView.setOnClickListener(this);
			content2View = itemView.findViewById(R.id.tv_content2);
			content3View = itemView.findViewById(R.id.tv_content3);
			newIcon = itemView.findViewById(R.id.iv_new);
			itemView.setOnClickListener(this);
		}

		@Override
		public void setData() {
			NoticeDto cData = (NoticeDto) (this.data);
			timeView.setText(DateUtils.getRelativeTime(cData.notice_createtime));
			dateView.setText(DateUtils.formatDateWithoutYear(cData.notice_createtime));
			// When content is null, the three lines are not written and keep their previous text.
			if(cData.content != null){
				String s1="留言内容：";
				String s2=cData.content.content;
				// Each line is a fixed label followed by its value; a null value is appended as
				// the text "null" by string concatenation.
				String l1=s1+s2;
				contentView.setText(l1);
				String s4="留言文章：";
				String s5=cData.content.novelname;
				String l2=s4+s5;
				content2View.setText(l2);
				String s10="留言时间：";
				// Unlike the row's own date, this timestamp is formatted with the year.
				String s11=DateUtils.formatDateWithYear(cData.content.time);
				String l3=s10+s11;
				content3View.setText(l3);
			}
			if(cData.notice_isread){
				newIcon.setVisibility(View.INVISIBLE);
			} else {
				newIcon.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.list_item:
				case R.id.tv_detail:
					if(listener != null){
						listener.onItemClicked(position,data);
					}
					break;
			}
		}
	}

	/**
	 * Recommendation title taps use onRecommendItemClicked, and every other tap handled here uses
	 * onItemClicked.
	 */
	public interface OnMessageItemListener {
		public void onItemClicked(int i, Object object);
		public void onRecommendItemClicked(int i, Object object, NovelV2Dto novelItem);
	}
}
