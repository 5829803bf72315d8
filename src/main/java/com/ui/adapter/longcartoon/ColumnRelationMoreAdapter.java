/*
 * Shows a "more" list where each item is a ColumnRelationDto wrapping a work. setData unwraps the
 * novel to fill the cover, name, popularity, description, tags and latest-chapter line, while a
 * click passes the wrapper itself to the optional listener. onBindItemViewHolder stores the
 * position and item in the holder before calling setData.
 */
package com.ui.adapter.longcartoon;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.image.ImageLoader;
import nordaria.util3.NumberFormatter;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnRelationDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.List;

public class ColumnRelationMoreAdapter extends RecyclerViewAdapter {

    public ColumnRelationMoreAdapter(List mList) {
        super(mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_more_novel, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder myViewHolder = (BaseRecyclerViewHolder) holder;
        myViewHolder.position = position;
        myViewHolder.data = mList.get(position);
        myViewHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        ImageView coverView;
        TextView titleView, descriptionView, tagsView,popularityView,updateView;

        public MyViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.iv_cover);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            popularityView = (TextView) view.findViewById(R.id.tv_popularity);
            // The layout's tv_last id holds the description here, and tv_total holds the tags, as
            // noted in setData.
            descriptionView = (TextView) view.findViewById(R.id.tv_last);
            tagsView = (TextView) view.findViewById(R.id.tv_total);
            updateView = (TextView) view.findViewById(R.id.tv_update);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onItemClickListener) {
                        // The listener gets the wrapper object, not the unwrapped novel that the
                        // row displays.
                        onItemClickListener.onItemClick(position, (ColumnRelationDto) data);
                    }
                }
            });
        }

        @Override
        public void setData() {

            // setData expects every wrapper to carry a non-null novel. A null novel throws on the
            // next line.
            NovelV2Dto dto = ((ColumnRelationDto) data).novel;
            ImageLoader.getInstance().displayThumbnail(coverView, dto.imgurl);
            titleView.setText(dto.novelname);

            // Uses the same popularity markup as the category list: a black label, an orange
            // count, and "万" appended only when viewcount is above 9999.
            StringBuilder builder = new StringBuilder();
            builder.append(String.format("<font color=\"#000000\">%s</font>", "人气: "));
            builder.append(String.format("<font color=\"#fe5b2a\">%s</font>",NumberFormatter.formatCount(dto.viewcount)));
            if(dto.viewcount > 9999){
                builder.append(String.format("<font color=\"#000000\">%s</font>", "万"));
            }

            popularityView.setText(Html.fromHtml(builder.toString()));


            descriptionView.setText(dto.description);
            // tagsView (tv_total) holds the work's tags joined by NovelHelper, not a chapter total.
            String des = NovelHelper.joinNames(dto.noveltypelist);
            tagsView.setText(des);
            // The update line is made of three coloured spans. A titlecount of 25 renders as 更新至:
            // 第25章, with 25 in orange.
            String first = String.format("<font color=\"#666666\">%s</font>", "更新至: ");

            String chapterPrefix = String.format("<font color=\"#000000\">%s</font>", "第");
            String title = String.format("<font color=\"#fe5b2a\">%s</font>", dto.titlecount );
            String last = String.format("<font color=\"#000000\">%s</font>", "章");

            updateView.setText(Html.fromHtml(first+chapterPrefix+title+last));
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, ColumnRelationDto data);
    }
}
