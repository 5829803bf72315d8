/*
 * Shows tag groups, one row per TagGroupDto, each with its type_name and a wrapping flexbox list
 * of its items drawn by a nested SelectPublishTagAdapter. Each row holder creates its nested
 * adapter on first bind and reuses it afterwards. Clicks in the nested list come back through
 * SelectPublishTagAdapter.TagItemListener and are forwarded to the TagGroupListener as TagDto
 * events. The close button also removes the tag from the group's own items list.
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

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.author.TagDto;
import alrenia.fanmugua.www.dto.author.TagGroupDto;

import java.util.List;

public class PublishTagGroupAdapter extends RecyclerViewAdapter {

    /**
     * Optional; when it is null, tag clicks and removals inside the groups are not reported
     * outward, though a removal still changes the group's list.
     */
    private TagGroupListener tagGroupListener;

    public void setTagGroupListener(TagGroupListener tagGroupListener) {
        this.tagGroupListener = tagGroupListener;
    }

    public PublishTagGroupAdapter(List mList) {
        super(mList);
        loadMoreEnabled = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_group_tag, parent, false);
        return new PublishTagGroupAdapter.MyViewHolder(layout);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder baseViewHolder = (BaseRecyclerViewHolder) holder;
        baseViewHolder.position = position;
        baseViewHolder.data = mList.get(position);
        baseViewHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        // There is only one row type, so every group uses adapter_group_tag.
        return 0;
    }

    public class MyViewHolder extends BaseRecyclerViewHolder {

        public TextView nameView;
        List<TagDto> tags;
        private RecyclerView tagRecycler;
        private SelectPublishTagAdapter tagAdapter;
        TagGroupDto groupDto;

        public MyViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.tv_name);
            tagRecycler = view.findViewById(R.id.recycler_view);

            // Created per holder, so each group row owns the layout manager of its nested list.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(PublishTagGroupAdapter.this.context);
            // row direction, wrapping
            layoutManager.setFlexDirection(0);
            layoutManager.setFlexWrap(1);
            tagRecycler.setLayoutManager(layoutManager);
        }

        @Override
        public void setData() {

            groupDto = (TagGroupDto) data;
            tags = groupDto.items;
            nameView.setText(groupDto.type_name);

            // The nested adapter and its listener are made on the first bind only. setDeletable
            // takes isSelectedTag, so close icons show only in groups where that returns true.
            if (tagAdapter == null) {
                tagAdapter = new SelectPublishTagAdapter(groupDto.items);
                tagAdapter.setDeletable(groupDto.isSelectedTag());
                tagRecycler.setAdapter(tagAdapter);

                // The listener reads the holder's tags field on each call rather than a captured
                // list, so after the holder is rebound to another group it acts on that group's
                // items.
                tagAdapter.setItemListener(new SelectPublishTagAdapter.TagItemListener() {

                    @Override
                    public void onTagClick(TagDto tagDto, int position) {
                        //取消选中
                        if (tagGroupListener != null) {
                            // A plain tag click is reported as onTagDeselected; nothing in the
                            // list changes here.
                            tagGroupListener.onTagDeselected(tagDto);
                        }
                    }

                    @Override
                    public void onItemEvent(Object itemData, int eventID) {
                    }

                    @Override
                    public void onTagRemove(TagDto tagDto, int position) {
                        // tags is the same list object as groupDto.items, so this removes the tag
                        // from the group DTO itself before the nested adapter is refreshed and
                        // onTagSelected is reported.
                        tags.remove(position);
                        tagAdapter.updateData(tags);

                        if (tagGroupListener != null) {
                            tagGroupListener.onTagSelected(tagDto);
                        }
                    }
                });

            } else {
                // setDeletable first refreshes with the old list; updateData then switches the
                // reused adapter to this group's items.
                tagAdapter.setDeletable(groupDto.isSelectedTag());
                tagAdapter.updateData(groupDto.items);
            }
        }
    }



    public interface TagGroupListener {

        public void onTagSelected(TagDto tagDto);

        public void onTagDeselected(TagDto tagDto);
    }

}
