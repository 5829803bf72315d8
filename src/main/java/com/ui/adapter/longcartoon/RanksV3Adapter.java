/*
 * Fills a ranking list where each row shows one NovelV2Dto: cover, title, view count, description,
 * score, a horizontal strip of genre tags and a rank badge. onBindItemViewHolder stores the row's
 * position and item on the recycled holder and then calls setData, which reads both fields to fill
 * the views. The same two fields are read again by the row click handler, so a click reports
 * whatever row the holder was last bound to. Clicks go to the single OnRankClickListener
 * registered through setOnRankClickListener.
 */
package com.ui.adapter.longcartoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;
import com.willy.ratingbar.ScaleRatingBar;

import nordaria.image.ImageLoader;
import nordaria.util3.NumberFormatter;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.List;

public class RanksV3Adapter extends RecyclerViewAdapter {

    public RanksV3Adapter(List data) {
        super(data);
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same layout, so a single type value is enough.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ranks_v3, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is stored before setData runs because setData and the click handler read the
        // holder's data and position fields rather than taking arguments.
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) holder;
        viewHolder.position = position;
        viewHolder.data = mList.get(position);
        viewHolder.setData();
    }


    public class MyViewHolder extends BaseRecyclerViewHolder {

        TextView rankText, titleView, popularityView, descView;
        ImageView rankIcon, coverImage;
        ScaleRatingBar ratingBar;
        RanksV3TagAdapter tagAdapter;
        RecyclerView tagRecycler;

        public MyViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            popularityView = (TextView) itemView.findViewById(R.id.tv_popularity);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            rankIcon = (ImageView)itemView.findViewById(R.id.iv_rank);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);
            ratingBar = (ScaleRatingBar) itemView.findViewById(R.id.simpleRatingBar);
            tagRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_view_tags);
            // The horizontal layout manager is attached once here because a holder is reused
            // across many rows, and only the tag data changes per bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RanksV3Adapter.this.context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            tagRecycler.setLayoutManager(linearLayoutManager);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener means clicks are ignored; the position and item are read at
                    // click time, so they match the latest bind.
                    if (listener != null) {
                        listener.onRankClick(position, (NovelV2Dto) data);
                    }
                }
            });
        }

        @Override
        public void setData() {
            NovelV2Dto novel = (NovelV2Dto) data;
            ImageLoader.getInstance().displayThumbnail(coverImage, novel.imgurl);
            titleView.setText(novel.novelname);
            popularityView.setText(String.format("人气: %s", NumberFormatter.formatCountWithWan(novel.viewcount)));
            descView.setText(novel.description);
            //tags
            if (novel.noveltypelist == null || novel.noveltypelist.isEmpty()) {
                // A null or empty tag list uses GONE so the strip takes no space in the row.
                tagRecycler.setVisibility(View.GONE);
            } else {
                tagRecycler.setVisibility(View.VISIBLE);
                // The tag adapter is created on the first bind of this holder and refreshed with
                // updateData on later binds, so the nested list is not rebuilt each time the
                // holder is recycled.
                if (tagAdapter == null) {
                    tagAdapter = new RanksV3TagAdapter(novel.noveltypelist);
                    tagRecycler.setAdapter(tagAdapter);
                } else {
                    tagAdapter.updateData(novel.noveltypelist);
                }
            }
            //score
            NovelHelper.setRatingScore(ratingBar, novel.novel_score);
            // Ranks are 1-based: position 0 is rank 1. Ranks 1 to 3 get image badges, ranks 4 to
            // 99 get text, and rank 100 and later get neither.
            if (position + 1 < 4) {
                if (position + 1 == 1) {
                    rankIcon.setImageResource(R.mipmap.di1);
                } else if (position + 1 == 2) {
                    rankIcon.setImageResource(R.mipmap.di2);
                } else if (position + 1 == 3) {
                    rankIcon.setImageResource(R.mipmap.di3);
                }
                // INVISIBLE keeps the text's space so the layout does not shift between icon rows
                // and text rows.
                rankText.setVisibility(View.INVISIBLE);
                rankIcon.setVisibility(View.VISIBLE);
            } else if (position + 1 < 100) {
                rankText.setVisibility(View.VISIBLE);
                rankIcon.setVisibility(View.INVISIBLE);
                // Single-digit ranks are zero-padded. For example, position 4 gives rank 5, which
                // is shown as "05", while position 11 gives rank 12, shown as "12".
                if (position + 1 < 10) {
                    rankText.setText("0" + (position + 1));
                } else {
                    rankText.setText(String.valueOf((position + 1)));
                }
            } else {
                // From position 99 on (rank 100) both badge views are GONE, which removes their
                // space entirely.
                rankText.setVisibility(View.GONE);
                rankIcon.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Only one listener is held, and each call to the setter replaces the previous one.
     */
    private OnRankClickListener listener;

    public void setOnRankClickListener(OnRankClickListener listener) {
        this.listener = listener;
    }

    public interface OnRankClickListener {
        void onRankClick(int position, NovelV2Dto data);
    }

}
