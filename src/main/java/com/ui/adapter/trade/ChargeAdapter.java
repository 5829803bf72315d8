/*
 * Builds a charge screen from a list of TypeViewDto wrappers, each carrying a view-type code and a
 * payload: a header with the coin balance, product tiles, and a footer of text lines. getItemType
 * reads the wrapper's code, onCreateItemViewHolder inflates the matching layout, and each holder's
 * setData casts the payload to what its type expects. In a grid, header and footer span the full
 * row while products take one cell each. Product clicks go to an optional listener set through
 * setListener.
 */
package com.ui.adapter.trade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ChargeProductDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.enums.ViewTypeEnum;

import java.util.List;

public class ChargeAdapter extends RecyclerViewAdapter {


    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Read at click time rather than captured, so a listener set or replaced after holders exist
     * still receives clicks; null means clicks are ignored.
     */
    private ItemClickListener listener;


    public ChargeAdapter(List mList) {
        super(mList);
        this.showFooter = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The code from getItemType is mapped back to the enum; a code matching none of the three
        // cases falls into default and null is returned.
        switch (ViewTypeEnum.getValue(viewType)) {
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_charge_header, parent, false);
                viewHolder = new HeadViewHolder(headerView);
                break;
            case TYPE_DATA:
                View normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_charge, parent, false);
                viewHolder = new MyViewHolder(normalView);
                break;
            case TYPE_FOOTER:
                View footerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_charge_footer, parent, false);
                viewHolder = new FooterViewHolder(footerView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder mHolder = (BaseRecyclerViewHolder) holder;
        mHolder.position = position;
        mHolder.data = mList.get(position);
        mHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        // Every entry must be a TypeViewDto; its type is the code switched on in
        // onCreateItemViewHolder.
        return ((TypeViewDto) mList.get(position)).type;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // header and footer take the whole row
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // With a span count of 3, for example, header and footer get 3 spans and fill
                    // a row alone, while products get 1 each so three sit side by side.
                    return (viewType == ViewTypeEnum.TYPE_HEADER.getCode() || viewType == ViewTypeEnum.TYPE_FOOTER.getCode()) ? gridManager.getSpanCount() : 1;
                }

            });
        }
    }


    public class MyViewHolder extends BaseRecyclerViewHolder {
        View view;
        ImageView hotView;
        public TextView titleView;
        public TextView descView;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            titleView = view.findViewById(R.id.tv_title);
            descView = view.findViewById(R.id.tv_desc);
            hotView = view.findViewById(R.id.iv_hot);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position and data hold the values from the most recent bind, so the
                        // listener receives the TypeViewDto wrapper, not the bare
                        // ChargeProductDto.
                        listener.onItemClick(position, data);
                    }
                }
            });
        }

        @Override
        public void setData() {
            TypeViewDto dto = (TypeViewDto) this.data;
            ChargeProductDto data = (ChargeProductDto) dto.data;
            titleView.setText(data.price + "元");
            descView.setText(data.hint1 + "\n" + data.hint2);
            // The selected flag is copied to the whole row view, so any selector drawables in the
            // row reflect the chosen product.
            this.view.setSelected(data.isSelected);
            if (data.isHot) {
                hotView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a tile that is not hot reserves no space for the
                // badge.
                hotView.setVisibility(View.GONE);
            }
        }
    }


    public class FooterViewHolder extends BaseRecyclerViewHolder {

        public TextView contentView;

        public FooterViewHolder(View view) {
            super(view);
            contentView = (TextView) view.findViewById(R.id.tv_content);
        }

        @Override
        public void setData() {
            TypeViewDto dto = (TypeViewDto) this.data;
            String[] data = (String[]) dto.data;
            // A null array leaves the text view unchanged.
            if (data != null) {
                StringBuilder sb = new StringBuilder();
                // Each line is followed by a newline, so lines a and b produce a, a break, b and a
                // trailing break.
                for (String s : data) {
                    sb.append(s).append("\n");
                }
                contentView.setText(sb.toString());
            }
        }
    }

    public class HeadViewHolder extends BaseRecyclerViewHolder {

        public TextView balanceView;

        public HeadViewHolder(View view) {
            super(view);
            balanceView = (TextView) view.findViewById(R.id.tv_balance);
        }

        @Override
        public void setData() {
            TypeViewDto dto = (TypeViewDto) this.data;
            // The payload must be a boxed Integer; it is unboxed here, so null or any other type
            // throws.
            int data = (int) dto.data;
            balanceView.setText(data + " 瓜币");
        }

    }

    public interface ItemClickListener {
        void onItemClick(int position, Object data);
    }


}
