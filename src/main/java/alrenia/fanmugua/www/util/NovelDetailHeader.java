/*
 * Holds the views of a novel detail header and fills them from a TypeViewDto: data holds the
 * NovelDetailDto and dto holds the list of liked novels. bind must run first, since it stores the
 * context and root view and looks up every child view in initView. bindData can then run many
 * times; it makes the tag and likes adapters on the first call and only updates their data after
 * that. The description switches between 3 and 100 lines, and the expanded state lives in the
 * view's tag.
 */
package alrenia.fanmugua.www.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.widget.PressableSpan;
import com.custom.widget.ShowAllTextView;
import com.ui.adapter.longcartoon.FlexBoxAdapter;
import com.ui.adapter.longcartoon.LikesAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.willy.ratingbar.ScaleRatingBar;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.TypeViewDto;

import java.text.DecimalFormat;
import java.util.List;

public class NovelDetailHeader {

    private Context mContext;
    private View rootView;
    private TextView commentCountText;
    private ShowAllTextView descText;
    private TextView authorText;
    private TextView lastUpdateText;
    private RecyclerView tagRecycler;
    private FlexBoxAdapter tagAdapter;
    private ImageView headImage;
    private ScaleRatingBar ratingBar;
    private TextView scoreText;
    private TextView noScoreText;
    private RecyclerView historyRecycler;
    private LikesAdapter likesAdapter;

    /**
     * Must be called before bindData, because every view field is null until initView runs.
     */
    public void bind(Context mContext, View rootView) {
        this.mContext = mContext;
        this.rootView = rootView;
        initView();
    }

    protected void initView() {
        descText = rootView.findViewById(R.id.tv_desc);
        authorText = rootView.findViewById(R.id.tv_author);
        lastUpdateText = rootView.findViewById(R.id.tv_last);
        tagRecycler = rootView.findViewById(R.id.recycler_view);
        headImage = rootView.findViewById(R.id.iv_head);
        ratingBar = rootView.findViewById(R.id.simpleRatingBar);
        scoreText = rootView.findViewById(R.id.tv_score);
        noScoreText = rootView.findViewById(R.id.tv_no_score);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        // 横向排列，自动换行
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        tagRecycler.setLayoutManager(flexboxLayoutManager);
        historyRecycler = rootView.findViewById(R.id.rv_history);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyRecycler.setLayoutManager(linearLayoutManager);
        commentCountText = rootView.findViewById(R.id.tv_comments);
        rootView.findViewById(R.id.cl_comments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * Casts dto.data to NovelDetailDto and dto.dto to a List, so any other type throws
     * ClassCastException. A null novel leaves the header fields as they were, but the likes list
     * is still updated.
     */
    public void bindData(TypeViewDto dto) {
        NovelDetailDto novelDetailDto = (NovelDetailDto) dto.data;
        List likesList = (List) dto.dto;
        if (novelDetailDto != null) {
            descText.setMaxShowLines(3);
            String description = novelDetailDto.Description;
            descText.setMyText(description);
            // The tag must stay a Boolean, since the click handler below casts it back.
            descText.setTag(false);//false: 收起 true:展开
            descText.setOnAllSpanClickListener(new PressableSpan.SpanClickListener() {
                @Override
                public void onClick(View widget) {
                    // The handler uses the description captured from this bindData call, and each
                    // later bindData replaces the handler.
                    boolean isExpand = (Boolean) descText.getTag();
                    if (!isExpand) {
                        descText.setMaxShowLines(100);
                    } else {
                        descText.setMaxShowLines(3);
                    }
                    descText.setMyText(description);
                    descText.setTag(!isExpand);
                }
            });

            authorText.setText(novelDetailDto.Author);
            if (novelDetailDto.LastSection != null) {
                // For example sectionnum 35 and titlename "X" give "最近更新: 第35话 X".
                lastUpdateText.setText(String.format("最近更新: 第%s话 %s", novelDetailDto.LastSection.sectionnum, novelDetailDto.LastSection.titlename));
            } else {
                lastUpdateText.setText("");
            }

            // Integer division truncates, so 12345 shows "1万条" while 9999 shows "9999条".
            if (novelDetailDto.CommentCount > 9999) {
                commentCountText.setText(novelDetailDto.CommentCount / 10000 + "万条");
            } else {
                commentCountText.setText(novelDetailDto.CommentCount + "条");
            }

            // The adapter is created only once per header; later binds pass the new tag list into
            // it.
            if (tagAdapter == null) {
                tagAdapter = new FlexBoxAdapter(novelDetailDto.NovelTypeList);
                tagRecycler.setAdapter(tagAdapter);
            } else {
                tagAdapter.updateData(novelDetailDto.NovelTypeList);
            }

            // A score of zero or less shows the no-score text and leaves the rating bar as it was.
            // Otherwise the score prints with one decimal place, so 7.86 shows "7.9".
            if (novelDetailDto.Novel_score > 0.0F) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                scoreText.setText(decimalFormat.format(novelDetailDto.Novel_score));
                scoreText.setTextColor(mContext.getResources().getColor(R.color.text_black_333));
                NovelHelper.setRatingScore(ratingBar, novelDetailDto.Novel_score);
                noScoreText.setVisibility(View.GONE);
                scoreText.setVisibility(View.VISIBLE);
            } else {
                noScoreText.setVisibility(View.VISIBLE);
                scoreText.setVisibility(View.GONE);
            }
        }

        // A null or empty list hides the row but leaves an existing adapter holding its old data.
        if (likesList != null && !likesList.isEmpty()) {
            if (likesAdapter == null) {
                likesAdapter = new LikesAdapter(likesList);
                likesAdapter.setListener(new LikesAdapter.LikesItemListener() {
                    @Override
                    public void onItemClick(int pos, NovelDetailDto data) {
                        // Tapping a liked item opens that novel by its id.
                        NovelHelper.openNovelById(mContext, data.NovelId);
                    }
                });
                historyRecycler.setAdapter(likesAdapter);
            } else {
                likesAdapter.updateData(likesList);
            }
            historyRecycler.setVisibility(View.VISIBLE);
        } else {
            historyRecycler.setVisibility(View.GONE);
        }
    }

}
