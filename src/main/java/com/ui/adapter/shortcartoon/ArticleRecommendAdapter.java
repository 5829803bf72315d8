/*
 * Shows a plain list of recommended articles, each with a cover thumbnail and its name. Every row
 * uses the same layout and holder. A tap passes the row's position and its NovelV2Dto to an
 * optional OnRecommendItemClickListener.
 */
package com.ui.adapter.shortcartoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.image.ImageLoader;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelV2Dto;

import java.util.List;

public class ArticleRecommendAdapter extends RecyclerViewAdapter {
    private OnRecommendItemClickListener listener;

    public void setListener(OnRecommendItemClickListener listener) {
        this.listener = listener;
    }

    public ArticleRecommendAdapter(List list) {
        super(list);
        // Clears the base class's loadMoreEnabled flag, because this list shows only the articles
        // it is given.
        loadMoreEnabled = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_article_recommend, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder h = (BaseRecyclerViewHolder) holder;
        h.position = position;
        h.data = mList.get(position);
        h.setData();
    }

    @Override
    public int getItemType(int i) {
        // All rows share type 0, so onCreateItemViewHolder ignores viewType.
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {
        ImageView coverView;
        TextView contentView;

        public MyViewHolder(View rootView) {
            super(rootView);
            this.coverView = (ImageView) rootView.findViewById(R.id.iv_cover);
            this.contentView = (TextView) rootView.findViewById(R.id.tv_content);
            this.rootView = rootView;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets the raw item as Object, so callers cast it back to
                        // NovelV2Dto. Taps are ignored while no listener is set.
                        listener.onItemClick(position, data);
                    }
                }
            });

        }

        @Override
        public void setData() {
            // Each element of the list must be a NovelV2Dto, or this cast throws.
            NovelV2Dto dto = (NovelV2Dto) data;
            contentView.setText(dto.novelname);
            ImageLoader.getInstance().displayThumbnail(coverView, dto.imgurl);
        }
    }

    public interface OnRecommendItemClickListener {
        void onItemClick(int position, Object dto);
    }
}
