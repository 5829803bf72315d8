/*
 * Renders a list of TagDto chips, each showing tag_name, with a close icon that appears only while
 * the adapter's deletable flag is set. A tap on the chip body and a tap on the close icon go to a
 * TagItemListener as separate callbacks carrying the tag and its position. The adapter never edits
 * its own list. The text's selected state follows the tag's isUnSelect field.
 */
package com.ui.adapter.publish;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;

import nordaria.listener.ItemListener;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.author.TagDto;

import java.util.List;

public class SelectPublishTagAdapter extends RecyclerViewAdapter {

    /**
     * Read only in setData, so a change shows on rows as they are bound again.
     */
    private boolean deletable;

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        // Hands the current list back to updateData so existing rows can be redrawn with the new
        // flag.
        updateData(mList);
    }

    public SelectPublishTagAdapter(List dataList) {
        super(dataList);
        loadMoreEnabled = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_publish_tag, parent, false);
        return new SelectPublishTagAdapter.ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder baseViewHolder = (BaseRecyclerViewHolder) holder;
        baseViewHolder.position = position;
        baseViewHolder.data = mList.get(position);
        baseViewHolder.setData();
    }

    /**
     * While this is null, every click on a chip or close icon is a no-op.
     */
    private TagItemListener itemListener;

    public void setItemListener(TagItemListener tagItemListener) {
        itemListener = tagItemListener;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }


    protected class ViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        TagDto tagDto;

        TextView contentView;
        View closeView;


        public ViewHolder(View view) {
            super(view);
            // The clickable root is the my_item_view child, not the inflated view itself, and it
            // is tagged with this holder.
            rootView = view.findViewById(R.id.my_item_view);
            rootView.setOnClickListener(this);
            rootView.setTag(this);

            contentView = view.findViewById(R.id.tv_content);
            closeView = view.findViewById(R.id.iv_close);
            closeView.setOnClickListener(this);

            // A flex grow of 1 applies only when the text view's params are flexbox params; any
            // other params are left alone.
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                ((FlexboxLayoutManager.LayoutParams) layoutParams).setFlexGrow(1f);
            }
        }

        @Override
        public void setData() {
            tagDto = (TagDto) data;
            contentView.setText(tagDto.tag_name);

            if (deletable) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }
            // A tag with isUnSelect true is shown in the selected state.
            contentView.setSelected(tagDto.isUnSelect);
        }

        @Override
        public void onClick(View v) {
            if (itemListener == null) {
                return;
            }

            // Both cases pass the tagDto and position from the last bind.
            switch (v.getId()) {
                case R.id.my_item_view:
                    itemListener.onTagClick(tagDto, position);
                    break;

                case R.id.iv_close:
                    itemListener.onTagRemove(tagDto, position);
                    break;
            }
        }
    }

    /**
     * Extends ItemListener, so implementers must also provide onItemEvent.
     */
    public interface TagItemListener extends ItemListener {

        public void onTagClick(TagDto tagDto, int position);

        public void onTagRemove(TagDto tagDto, int position);

    }
}
