/*
 * Large single-cover card: on top of the shared BaseHolder views, it loads one cover image and
 * lists the item's type tags in a wrapping flex layout. The tag adapter is created on the first
 * bind and refilled on later binds, so a recycled holder keeps the same nested adapter.
 */
package com.ui.adapter.channel.shortcartoons;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.adapter.common.FlexBoxOrangeAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;

import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;

import lib.util.rapid.ViewHelper;

public class Image1Holder extends BaseHolder {
	ImageView coverImage;
	RecyclerView tagRecycler;
	TextView slideView;

	FlexBoxOrangeAdapter tagAdapter;

	public Image1Holder(RecyclerViewAdapter mAdapter, Context context, View itemView, ColumnDto columnData) {
		super(mAdapter, context, itemView, columnData);

		coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
		tagRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_tag);

		FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
		// row direction, wrapping
		layoutManager.setFlexDirection(0);
		layoutManager.setFlexWrap(1);
		tagRecycler.setLayoutManager(layoutManager);

		slideView = (TextView) itemView.findViewById(R.id.item_slide);

		ViewHelper.adjustView(itemView);

		slideView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Base handling runs first, so main, close and praise clicks work as in every card.
		super.onClick(v);
		switch (v.getId()) {

		}
	}

	@Override
	public void setData() {
		super.setData();
		// Here imgurl is used as one whole URL, while the three-image card splits it on ';'.
		ImageLoader.loadImage(context, coverImage, novelData.imgurl);

		if (tagAdapter == null) {
			tagAdapter = new FlexBoxOrangeAdapter(novelData.noveltypelist);
			tagRecycler.setAdapter(tagAdapter);
		} else {
			tagAdapter.updateData(novelData.noveltypelist);
		}
	}
}
