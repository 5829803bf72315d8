/*
 * Binds one NovelDetailDto to the second header: the likes list, built once per holder and
 * refreshed on later binds, and the title and text of its first entry. The two buttons get their
 * listeners once in the constructor, and both reach onClick, which tells them apart by view id.
 * onClick reads the novelDetail stored by the latest setData. Tapping the expand button swaps it
 * for the next button, and the next button opens the stored novel.
 */
package com.ui.adapter.novel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ui.adapter.longcartoon.LikesAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.NovelV2DetailDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.util.NovelHelper;

/**
 * Second header of the novel detail page. It holds a horizontal list of liked novels and the first
 * entry's title and text, which can be expanded in place. A "next" action then opens the novel.
 */
public class NovelFirstChapterVHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

    /**
     * The constructor's context, reused for every novel opened from this holder, including from
     * the likes listener.
     */
    Context context;
    TextView categoryTitle, categoryContent, continueReadView, continueNextView;
    RecyclerView contentRecycler;
    LikesAdapter likesAdapter;
    NovelDetailDto novelDetail;

    public NovelFirstChapterVHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        categoryTitle = itemView.findViewById(R.id.tv_catgory_title_first);
        categoryContent = itemView.findViewById(R.id.tv_category_content_fisr);
        contentRecycler = itemView.findViewById(R.id.recycler_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Horizontal, so the liked novels scroll sideways in a single row.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        contentRecycler.setLayoutManager(linearLayoutManager);
        continueReadView = (TextView) itemView.findViewById(R.id.tv_continue_read);
        continueReadView.setOnClickListener(this);
        continueNextView = (TextView) itemView.findViewById(R.id.tv_continue_next);
        continueNextView.setOnClickListener(this);
    }

    @Override
    public void setData() {
        // data must be a TypeViewDto wrapping a NovelDetailDto.
        NovelDetailDto detail = (NovelDetailDto) ((TypeViewDto) data).data;
        // Kept for the click handler, which needs the detail after binding.
        novelDetail = detail;
        // The likes adapter is created once and reused. Later binds only replace its data.
        if (likesAdapter == null) {
            likesAdapter = new LikesAdapter(detail.LikeNovels);
            // Attached only on the first bind; it opens whichever novel the adapter reports, so it
            // stays correct after updateData.
            likesAdapter.setListener(new LikesAdapter.LikesItemListener() {
                @Override
                public void onItemClick(int position, NovelDetailDto data) {
                    // Opens the tapped liked novel by its id.
                    NovelHelper.openNovelById(context, data.NovelId);
                }
            });
            contentRecycler.setAdapter(likesAdapter);
        } else {
            likesAdapter.updateData(detail.LikeNovels);
        }
        // The title and content are set only when first is present. If it is null, the views keep
        // whatever an earlier bind left in them.
        if (novelDetail.first != null) {
            NovelV2DetailDto content = novelDetail.first;
            categoryTitle.setText(content.titlename);
            categoryContent.setText(NovelHelper.fromHtmlText(content.titlecontent));
        }
    }

    @Override
    public void onClick(View v) {
        // setData does not undo the raised line limit or the button visibility, so they stay as
        // left here when the holder is bound again.
        switch (v.getId()) {
            case R.id.tv_continue_read: {
                // Raising the limit to 1000 lines shows the full text. The expand button is then
                // hidden and the next button takes its place.
                categoryContent.setMaxLines(1000);
                continueReadView.setVisibility(View.INVISIBLE);
                continueNextView.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.tv_continue_next: {
                // Uses the detail from the latest bind, so this opens the novel currently shown.
                NovelHelper.openNovelDetailWithMode(context, novelDetail, 2);
                break;
            }
        }
    }
}
