/*
 * Shows the chapter list of a comic with each chapter's name, creation time, cover, price label
 * and an optional watch-an-ad unlock hint. setNovelDetailDto must be called before any chapter
 * with paymoney above 0 is bound, because setData reads the shared detail to decide whether ad
 * unlocking applies. onBindItemViewHolder stores the position and item in the holder, then calls
 * setData, and clicks forward the SectionV2Dto to the optional listener.
 */
package com.ui.adapter.longcartoon;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.haozhang.lib.SlantedTextView;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.SectionV2Dto;

import java.util.List;

import lib.util.rapid.DateUtils;

public class ComicSectionsAdapter extends RecyclerViewAdapter {

    public ComicSectionsAdapter(List mList) {
        super(mList);
    }

    /**
     * Shared by every row. It decides whether paid chapters show the ad-unlock line.
     */
    private NovelDetailDto novelDetailDto;

    public void setNovelDetailDto(NovelDetailDto novelDetailDto){
        this.novelDetailDto = novelDetailDto;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comic_sections, parent, false);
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

        public TextView nameView,descView;
        SlantedTextView labelView;
        ImageView coverView;
        TextView videoAdView;

        public MyViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_name);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            labelView = (SlantedTextView) view.findViewById(R.id.tv_label);
            coverView = (ImageView) view.findViewById(R.id.iv_cover);
            videoAdView = (TextView) view.findViewById(R.id.tv_video_ad);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(position, (SectionV2Dto) data);
                    }
                }
            });
        }

        @Override
        public void setData() {

            SectionV2Dto dto = (SectionV2Dto) data;

            nameView.setText(dto.titlename);
            // createtime is rendered through DateUtils.formatDateTime.
            descView.setText(DateUtils.formatDateTime(dto.createtime));

            // The chapter flagged as the last section is highlighted in orange, and all others are
            // grey. Both branches set the colour so that recycled rows are reset.
            if(dto.isLastSction){
                nameView.setTextColor(Color.parseColor("#F07238"));
            }else {
                nameView.setTextColor(Color.parseColor("#666666"));
            }

            ImageLoader.getInstance().displayImage(coverView,dto.coverpic);

            // For paid chapters, the label first shows 已购买 if bought, or otherwise the price
            // followed by 瓜币.
            if(dto.paymoney > 0){

                if(dto.ispay){
                    labelView.setText("已购买");
                }else {
                    labelView.setText(dto.paymoney+"瓜币");
                }

                // With ad unlocking on, the label is overwritten to show the price even for bought
                // chapters, and the second line gives the unlock state. For example, paymoney 30
                // with ispay true shows "30瓜币" and "已解锁". With ad unlocking off, the same chapter
                // shows "已购买" and the hint is hidden.
                if(novelDetailDto.isVideoAd()){
                    labelView.setText(dto.paymoney+"瓜币");
                    videoAdView.setVisibility(View.VISIBLE);
                    if(dto.ispay){
                        videoAdView.setText("已解锁");
                    }else {
                        videoAdView.setText("看广告解锁本章");
                    }
                }else {
                    // INVISIBLE hides the hint but keeps its space in the layout, so the row
                    // height does not change between chapters.
                    videoAdView.setVisibility(View.INVISIBLE);
                }

            }else {
                // Free chapters never show the ad hint, whatever the shared detail says.
                labelView.setText("免费");
                videoAdView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, SectionV2Dto data);
    }
}
