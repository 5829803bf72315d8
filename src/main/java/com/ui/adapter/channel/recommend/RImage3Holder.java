/*
 * Extends the shared recommend row with three image slots filled from the ;-separated URLs in
 * imgurl. The constructor resolves the slot views in the order of imageIds. setData runs the base
 * binding, clears every slot, then loads each non-empty URL into the slot at its position. onClick
 * adds praise toggling for the iv_up and tv_up ids on top of the base actions.
 */
package com.ui.adapter.channel.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.custom.base.RecyclerViewAdapter;

import nordaria.image.ImageLoader;
import nordaria.novel.NovelActions;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;

public class RImage3Holder extends RBaseHolder {

    /**
     * Sets the slot order: the n-th URL in imgurl goes to the view with the n-th id here.
     */
    int imageIds[] = {R.id.iv_img1, R.id.iv_img2, R.id.iv_img3,};

    /**
     * 封面图片
     */
    ImageView imageViews[];

    /**
     * 构造函数
     * 标题 数页 亮点数
     *
     * @param context
     * @param view
     */
    public RImage3Holder(RecyclerViewAdapter adapter, Context context, View view, ColumnDto dto) {
        super(adapter, context, view, dto);

        imageViews = new ImageView[imageIds.length];
        int i = 0;
        for (int imageId : imageIds) {
            imageViews[i] = view.findViewById(imageId);
            i++;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_up:
            case R.id.tv_up:
                NovelActions.togglePraise(context, adapter, novel, position);
                break;
        }
    }

    @Override
    public void setData() {
        super.setData();
        // Clearing first stops a recycled holder from showing an earlier item's images in slots
        // this item leaves empty.
        for (ImageView imageView : imageViews) {
            imageView.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(novel.imgurl)) {
            // imgurl holds ";"-separated URLs. For example, "a.jpg;;c.jpg" loads slots 1 and 3 and
            // leaves slot 2 empty. URLs past the third are ignored.
            String cover[] = novel.imgurl.split(";");
            if (cover.length > 0) {
                int i = 0;
                for (String src : cover) {
                    if (i < imageViews.length) {
                        if (!TextUtils.isEmpty(src)) {
                            ImageLoader.loadImage(context, imageViews[i], src);
                        }
                    }
                    i++;
                }

            }
        }
    }

}
