/*
 * Renders the header row of the focus list: a title plus a horizontal strip of users taken from
 * the row's PersonalDto. setData picks one user source, appends a trailing view-more entry, and
 * either creates a HeaderAdapter on the first bind or refreshes the existing one. It hides the
 * strip when no users are found. Tapping a user in the strip opens that user's page.
 */
package com.ui.adapter.channel.focus;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ui.adapter.shortcartoon.HeaderAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.novel.NovelActions;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.UserDto;

import java.util.ArrayList;
import java.util.List;

public class FocusHeaderViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

    Context context;
    RecyclerView recyclerView;
    TextView titleView;

    HeaderAdapter headerAdapter;

    public FocusHeaderViewHolder(Context ctx, View itemView) {
        super(itemView);
        context = ctx;

        // The horizontal layout manager is set only once, so a rebind just swaps the adapter data.
        recyclerView = itemView.findViewById(R.id.rv_recommand);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        titleView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void setData() {
        NovelV2Dto novel = (NovelV2Dto) data;
        PersonalDto headerInfo = (PersonalDto) novel.header;

        // A fresh list is built on each bind, so adding the view-more entry below never changes
        // the source lists held in headerInfo.
        List<UserDto> list = new ArrayList<>();
        if (headerInfo != null) {
            // Sources are tried in order: followed, then recommended, then hot, and only the first
            // non-empty one is shown. For example, an empty follow list and three recommend users
            // shows those three under the second title.
            if (headerInfo.follow != null && !headerInfo.follow.isEmpty()) {
                list.addAll(headerInfo.follow);
                titleView.setText("已关注");
            } else if (headerInfo.recommend != null && !headerInfo.recommend.isEmpty()) {
                list.addAll(headerInfo.recommend);
                titleView.setText("经常访问");
            } else if (headerInfo.hot != null && !headerInfo.hot.isEmpty()) {
                list.addAll(headerInfo.hot);
                titleView.setText("热门瓜主");
            } else {
                titleView.setText("经常访问");
            }
        } else {
            titleView.setText("经常访问");
        }

        if (!list.isEmpty()) {
            // The view-more entry is added only when the last user is not already one, so a source
            // list that ends with such an entry does not get a second one.
            if (!list.get(list.size() - 1).isMoreData()) {
                UserDto userDto = new UserDto();
                userDto.setMoreUserid();
                userDto.nickname = "查看更多";
                list.add(userDto);
            }

            // The adapter and its click listener are created once per holder and reused; later
            // binds only call updateData with the new list.
            if (headerAdapter == null) {
                headerAdapter = new HeaderAdapter(list);
                recyclerView.setAdapter(headerAdapter);
                headerAdapter.setListener(new HeaderAdapter.OnHeaderClickListener() {
                    @Override
                    public void onItemClick(int position, Object data) {
                        // The clicked item, including the view-more entry, is passed on as a
                        // UserDto.
                        NovelActions.openUserPage(context, (UserDto) data);
                    }
                });
            } else {
                headerAdapter.updateData(list);
            }
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // With no users the strip is hidden, but the title has still received its fallback
            // text above.
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
