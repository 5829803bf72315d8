/*
 * Three-image card: it splits the item's imgurl on ';' and loads up to three of the parts into its
 * image views, on top of the shared BaseHolder views.
 */
package com.ui.adapter.channel.shortcartoons;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.base.RecyclerViewAdapter;

import nordaria.novel.NovelActions;
import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;

public class Image3Holder extends BaseHolder {
	ImageView[] images;
	int[] imageIds = new int[]{R.id.iv_img1, R.id.iv_img2, R.id.iv_img3};
	TextView slideView;
	
	public Image3Holder(RecyclerViewAdapter mAdapter, Context context, View itemView, ColumnDto columnData) {
		super(mAdapter, context, itemView, columnData);
		
		slideView = (TextView) itemView.findViewById(R.id.item_slide);
		// The array follows the imageIds order, so the first URL goes to iv_img1.
		images = new ImageView[imageIds.length];
		int index = 0;
		for (int id : imageIds) {
			images[index++] = (ImageView) itemView.findViewById(id);
		}
		
		slideView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_up:
			case R.id.tv_up:
				NovelActions.togglePraise(context, adapter, novelData, position);
				break;
		}
	}
	
	@Override
	public void setData() {
		super.setData();
		// Clearing all three first stops a recycled holder from showing the previous item's
		// pictures when this item has fewer URLs.
		for (ImageView imageView : images) {
			imageView.setImageDrawable(null);
		}
		
		// split drops trailing empty parts, so a value made only of ';' gives an empty array and
		// nothing loads.
		if (TextUtils.isEmpty(novelData.imgurl) || novelData.imgurl.split(";").length <= 0) {
			return;
		}
		
		// image urls are separated by ';', only as many as there are image views are shown
		int index = 0;
		// For "a;b;c;d", a, b and c are loaded and d is skipped.
		for (String img : novelData.imgurl.split(";")) {
			if (index >= images.length) break;
			ImageLoader.loadImage(context, images[index++], img);
		}
	}
}
