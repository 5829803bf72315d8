/*
 * Small single-image card that adds a cover image loaded from imgurl and the item's description
 * text to the shared BaseHolder views.
 */
package com.ui.adapter.channel.shortcartoons;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.base.RecyclerViewAdapter;

import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;

public class Image1SmallHolder extends BaseHolder {
	ImageView coverImage;
	TextView contentView;
	TextView slideView;

	public Image1SmallHolder(RecyclerViewAdapter mAdapter, Context context, View itemView, ColumnDto columnData) {
		super(mAdapter, context, itemView, columnData);

		coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
		contentView = (TextView) itemView.findViewById(R.id.tv_content);
		slideView = (TextView) itemView.findViewById(R.id.item_slide);
		slideView.setOnClickListener(this);


	}

	@Override
	public void onClick(View v) {
		// Shared handling from BaseHolder covers the card's main, close and praise views.
		super.onClick(v);
		switch (v.getId()) {

		}
	}

	@Override
	public void setData() {
		// super.setData must run first, because it stores the bound item in novelData, which the
		// next lines read.
		super.setData();

		ImageLoader.loadImage(context, coverImage, novelData.imgurl);
		contentView.setText(novelData.description);
	}
}
