/*
 * Shows a list of works in a category: cover thumbnail, name, description, a two-line popularity
 * and favourites block, and a serialisation status. onBindItemViewHolder stores the position and
 * item in the holder, then calls setData, which casts the item to NovelV2Dto. Clicking a row
 * forwards the position and the item to the optional listener.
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
import alrenia.fanmugua.www.dto.NovelV2Dto;

import java.util.List;

public class BookInCagetoryAdapter extends RecyclerViewAdapter {

    public BookInCagetoryAdapter(List mList) {
        // Unlike some sibling adapters, this one leaves showFooter at whatever value the base
        // class sets.
        super(mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_book_in_category, parent, false);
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
        TextView titleView,lastView,totalView,popularityView;

        public MyViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.iv_cover);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            popularityView = (TextView) view.findViewById(R.id.tv_popularity);
            lastView = (TextView) view.findViewById(R.id.tv_last);
            totalView = (TextView) view.findViewById(R.id.tv_total);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(position,(NovelV2Dto) data);
                    }
                }
            });

            // A View keeps only one OnClickListener, so this registration replaces the identical
            // one above. Both forward the same position and item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onItemClickListener) {
                        // The item is cast when the click happens, so the callback gets whatever
                        // item was bound most recently.
                        onItemClickListener.onItemClick(position,(NovelV2Dto) data);
                    }
                }
            });
        }

        @Override
        public void setData() {

            NovelV2Dto dto = (NovelV2Dto) data;

            ImageLoader.getInstance().displayThumbnail(coverView, dto.imgurl);
            titleView.setText(dto.novelname);
            lastView.setText(dto.description);

            // Builds an HTML string that Html.fromHtml renders with colours: labels in black and
            // counts in orange. For example, a viewcount of 12345 produces "人气: ", then
            // formatCount(12345), then "万". A viewcount of 9999 gets no unit.
            StringBuilder builder = new StringBuilder();
            builder.append(String.format("<font color=\"#000000\">%s</font>", "人气: "));
            builder.append(String.format("<font color=\"#fe5b2a\">%s</font>",NumberFormatter.formatCount(dto.viewcount)));
            if(dto.viewcount > 9999){
                builder.append(String.format("<font color=\"#000000\">%s</font>", "万"));
            }

            // The <br> sits inside the black font span and starts the favourites count on a second
            // line of the same TextView.
            builder.append(String.format("<font color=\"#000000\">%s</font>", "<br>收藏: "));
            builder.append(String.format("<font color=\"#fe5b2a\">%s</font>",NumberFormatter.formatCount(dto.collectcount)));
            if(dto.collectcount > 9999){
                builder.append(String.format("<font color=\"#000000\">%s</font>", "万"));
            }

            popularityView.setText(Html.fromHtml(builder.toString()));

            // Finished works show a fixed label. Otherwise titlecount fills the "连载至：%s话" pattern,
            // so a titlecount of 12 reads 连载至：12话.
            if(dto.isend){
                totalView.setText("已完结");
            }else {
                totalView.setText(String.format("连载至：%s话",dto.titlecount));
            }

        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position,NovelV2Dto data);
    }
}
