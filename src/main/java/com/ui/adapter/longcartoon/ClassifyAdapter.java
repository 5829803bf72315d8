/*
 * Shows a list of category names whose rows reflect each item's selection flag.
 * onBindItemViewHolder stores the position and item in the holder, then calls setData. A click
 * passes the position and the uncast item to the optional listener, which has to cast it to
 * CategoryDto itself.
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
import alrenia.fanmugua.www.dto.CategoryDto;

import java.util.List;

public class ClassifyAdapter extends RecyclerViewAdapter {

    public ClassifyAdapter(List mList) {
        super(mList);
        // Set after super(...) so that this value overrides whatever the base constructor assigns
        // to the inherited showFooter flag.
        showFooter=false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_rank, parent, false);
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

        public TextView nameView;

        public MyViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            // rootView is kept so that setData can toggle its selected state.
            rootView = view;

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != onItemClickListener){
                        // The item is passed as a plain Object rather than a CategoryDto.
                        onItemClickListener.onItemClick(position, data);
                    }
                }
            });
        }

        @Override
        public void setData() {
            CategoryDto dto = (CategoryDto) data;
            nameView.setText(dto.typename);
            // Row highlighting follows dto.isSelected. To move the highlight, the caller must
            // change the flags in the list and rebind the affected rows.
            rootView.setSelected(dto.isSelected);

        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position,Object data);
    }
}
