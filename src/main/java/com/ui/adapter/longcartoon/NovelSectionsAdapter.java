/*
 * Lists a novel's sections in a RecyclerView with one view type. Each row shows a SectionV2Dto's
 * title and a price label. A tap on the row passes its position and section to the
 * OnSectionClickListener when one is set. onBindItemViewHolder stores position and data on the
 * holder before setData, and the click handler reads them at tap time.
 */
package com.ui.adapter.longcartoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.SectionV2Dto;

import java.util.List;

public class NovelSectionsAdapter extends RecyclerViewAdapter {
    private OnSectionClickListener listener;

    public void setListener(OnSectionClickListener listener) {
        this.listener = listener;
    }

    public interface OnSectionClickListener {
        void onSectionClick(int position, SectionV2Dto dto);
    }

    public NovelSectionsAdapter(List list) {
        super(list);
    }

    @Override
    public int getItemType(int position) {
        // There is a single view type, so every row uses the adapter_section layout.
        return 0;
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        BaseRecyclerViewHolder myViewHolder = (BaseRecyclerViewHolder) holder;
        myViewHolder.position = position;
        myViewHolder.data = mList.get(position);
        myViewHolder.setData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_section, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {
        public TextView nameView;
        public TextView descView;

        public MyViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            descView = view.findViewById(R.id.tv_desc);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        SectionV2Dto content = (SectionV2Dto) data;
                        // The section is read from data at tap time, so a recycled holder reports
                        // the row it was last bound to.
                        listener.onSectionClick(position, content);
                    }
                }
            });

        }

        @Override
        public void setData() {
            SectionV2Dto section = (SectionV2Dto) data;
            nameView.setText(section.titlename);
            // Label rule: paymoney above 0 with ispay set shows the bought text. paymoney above 0
            // without it shows the price followed by the coin unit, so 5 gives "5瓜币". A paymoney
            // of 0 or less shows the free text whatever ispay holds.
            if (section.paymoney > 0) {
                if (section.ispay) {
                    descView.setText("已购买");
                } else {
                    descView.setText(section.paymoney + "瓜币");
                }
            } else {
                descView.setText("免费");
            }
        }
    }
}
