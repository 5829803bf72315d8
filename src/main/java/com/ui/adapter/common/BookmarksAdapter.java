/*
 * Lists reading-record entries (RecordV2Dto) in a RecyclerView and picks each row's layout from
 * its novel. Short novels use their novel_display value to choose a one-image, three-image or
 * large-cover layout; every other book uses the history row with last-read and latest chapters.
 * All short-novel holders share BaseHolder, which fills in the title, author, comment count, age,
 * praise count and hot tag before each subclass adds its images. setSelectMode switches taps
 * between onItemToggle and onItemClick and shows the checkbox that reflects each record's
 * isChecked flag. Checkbox visibility is only set in setData, so rows must be rebound after the
 * mode changes.
 */
package com.ui.adapter.common;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;

import nordaria.image.ImageLoader;
import nordaria.util3.NumberFormatter;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.RecordV2Dto;
import alrenia.fanmugua.www.enums.BookTypeEnum;

import java.util.List;

import lib.util.rapid.DateUtils;

public class BookmarksAdapter extends RecyclerViewAdapter {


    /**
     * Receives row, continue and toggle taps; it must be set before rows can be tapped, since most
     * tap paths call it without a null check.
     */
    private OnBookmarkActionListener listener;
    /**
     * When true, rows show their checkbox and row taps toggle selection instead of opening the
     * item.
     */
    private boolean selectMode;

    public void setListener(OnBookmarkActionListener listener) {
        this.listener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public BookmarksAdapter(List dataList) {
        super(dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // view types are the novel_display values of short novels; anything else is a history entry
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_1mage, parent, false);
            viewHolder = new BookmarksAdapter.Image1SmallHolder(view);
        }else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_3mage, parent, false);
            viewHolder = new BookmarksAdapter.Image3Holder(view);
        }else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_1mage_big, parent, false);
            viewHolder = new BookmarksAdapter.Image1Holder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bookshelf_history, parent, false);
            viewHolder = new MyViewHolder(view);
        }


        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) holder;
        viewHolder.position = position;
        viewHolder.data = mList.get(position);
        viewHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        // Every item must be a RecordV2Dto with a non-null novels. A short novel returns
        // novel_display, so display 2 gives the three-image holder; any other book returns 0 and
        // falls to the history layout, as does a short novel whose display value is outside 1 to
        // 3.
        NovelV2Dto novels = ((RecordV2Dto) mList.get(position)).novels;
        if (novels.code == BookTypeEnum.SHORT_NOVEL.getCode()) {
            return novels.novel_display;
        }
        return 0;
    }

    /**
     * History row for a book being read: cover, popularity, last-read chapter, latest chapter and
     * a continue button.
     */
    public class MyViewHolder extends BaseRecyclerViewHolder {
        ImageView coverView,checkView;
        TextView titleText,popularityText,lastText,totalText,updateText,continueText;

        public MyViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            popularityText = (TextView) itemView.findViewById(R.id.tv_popularity);
            lastText = (TextView) itemView.findViewById(R.id.tv_last);
            totalText = (TextView) itemView.findViewById(R.id.tv_total);
            updateText = (TextView) itemView.findViewById(R.id.tv_update);
            continueText = (TextView) itemView.findViewById(R.id.tv_continue);
            checkView = (ImageView) itemView.findViewById(R.id.iv_choose);

            continueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onContinueClick(position, data);
                    }
                }
            });

            // Stores this holder as the button's tag, so code given only the button view can get
            // back to the holder and its position and data.
            continueText.setTag(this);
            // Row taps follow select mode, and the mode is read at tap time, so a switch takes
            // effect even before the row is rebound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        listener.onItemToggle(position, data);
                    } else {
                        listener.onItemClick(position, data);
                    }
                }
            });
        }

        @Override
        public void setData() {

            RecordV2Dto record = (RecordV2Dto) this.data;
            ImageLoader.getInstance().displayImage(coverView, record.novels.imgurl);
            titleText.setText(record.novels.novelname);

            // Popularity is built as HTML: a black label, the formatted count in orange, and a
            // black 万 suffix only when viewcount exceeds 9999; e.g. 12000 views gets the suffix
            // and 9999 does not.
            StringBuilder popularity = new StringBuilder();
            popularity.append(String.format("<font color=\"#000000\">%s</font>", "人气: "));
            popularity.append(String.format("<font color=\"#fe5b2a\">%s</font>", NumberFormatter.formatCount(record.novels.viewcount)));
            if(record.novels.viewcount>9999){
                popularity.append(String.format("<font color=\"#000000\">%s</font>", "万"));
            }
            popularityText.setText(Html.fromHtml(popularity.toString()));

            // The last-read line joins the recorded sectionno and sectionname, and the update line
            // uses the novel's titlecount, each with the chapter number in orange.
            String prefix = String.format("<font color=\"#666666\">%s</font>", "上次看到: ");
            String preNo = String.format("<font color=\"#000000\">%s</font>", "第");
            String no = String.format("<font color=\"#fe5b2a\">%s</font>", record.sectionno);
            String postNo = String.format("<font color=\"#000000\">%s</font>", "章 " + record.sectionname);
            lastText.setText(Html.fromHtml(prefix + preNo + no + postNo));
            String updatePrefix = String.format("<font color=\"#666666\">%s</font>", "更新至: ");
            String updatePreNo = String.format("<font color=\"#000000\">%s</font>", "第");
            String updateNo = String.format("<font color=\"#fe5b2a\">%s</font>", record.novels.titlecount);
            String updatePostNo = String.format("<font color=\"#000000\">%s</font>", "章");
            updateText.setText(Html.fromHtml(updatePrefix + updatePreNo + updateNo + updatePostNo));
            // Plain progress text, e.g. sectionno 12 and titlecount 40 give 12章/40章.
            totalText.setText(String.format("%s章/%s章", record.sectionno, record.novels.titlecount));
            // Both the icon and the visibility are set on every bind, so recycled rows do not keep
            // another record's check state; GONE removes the checkbox's space when not selecting.
            if (record.isChecked) {
                checkView.setImageResource(R.mipmap.icon_choose_touch);
            } else {
                checkView.setImageResource(R.mipmap.icon_choose);
            }
            if (selectMode) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared part of the three short-novel layouts; setData caches record and novel so subclasses
     * can read novel after calling super.setData().
     */
    public class BaseHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        View closeView, priseView;

        ImageView checkView, hotView, closeButton, hotTextView;

        TextView titleText, timeText, upsText;

        RecordV2Dto record;
        NovelV2Dto novel;

        public BaseHolder(View itemView) {
            super(itemView);

            closeView = itemView.findViewById(R.id.view_close);
            priseView = itemView.findViewById(R.id.view_prise);

            checkView = (ImageView) itemView.findViewById(R.id.iv_choose);
            hotView = (ImageView) itemView.findViewById(R.id.iv_hot);
            closeButton = (ImageView) itemView.findViewById(R.id.iv_close);

            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            upsText = (TextView) itemView.findViewById(R.id.tv_ups);

            hotTextView = (ImageView) itemView.findViewById(R.id.iv_hot_text);

            // The hot icon and delete icon are hidden once here, and nothing in setData shows them
            // again.
            hotView.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);

            // findViewById returns null when a layout has no view_close view, hence the guard;
            // R.id.main has no guard and must exist in every short-novel layout.
            if (closeView != null) {
                closeView.setOnClickListener(this);
            }

            itemView.findViewById(R.id.main).setOnClickListener(this);
        }

        @Override
        public void setData() {
            record = (RecordV2Dto) data;
            novel = record.novels;

            titleText.setText(novel.novelname);
            // The author is followed by two spaces only when present, e.g. author A with 3
            // comments gives A  3评论  and then the relative time; with no author the line starts at
            // the count.
            String time = String.format("%s%s评论  %s", TextUtils.isEmpty(novel.author) ? "" : novel.author + "  ", novel.novel_partakecomment, DateUtils.getRelativeTime(novel.createtime));
            timeText.setText(time);
            setCountText(upsText, novel.novel_praise);
            // The hot tag appears when comments exceed 15 or views exceed 10000: 16 comments alone
            // is enough, while 15 comments and 10000 views is not.
            if (novel.novel_partakecomment > 15 || novel.viewcount > 10000) {
                hotTextView.setVisibility(View.VISIBLE);
            } else {
                hotTextView.setVisibility(View.GONE);
            }

            if (record.isChecked) {
                checkView.setImageResource(R.mipmap.icon_choose_touch);
            } else {
                checkView.setImageResource(R.mipmap.icon_choose);
            }

            if (selectMode) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
            }
        }

        /**
         * Taps on the main area and on the close area behave the same; any other view id sent to
         * this handler is ignored.
         */
        @Override
        public void onClick(View v) {
            int viewID = v.getId();
            if (viewID == R.id.main || viewID == R.id.view_close) {
                if (selectMode) {
                    listener.onItemToggle(position, data);
                } else {
                    listener.onItemClick(position, data);
                }
            }
        }
    }

    /**
     * Short-novel row with up to three pictures taken from a semicolon-separated imgurl.
     */
    public class Image3Holder extends BaseHolder {

        ImageView[] imageViews;
        int[] imageIds = new int[]{R.id.iv_img1, R.id.iv_img2, R.id.iv_img3};

        public Image3Holder(View view) {
            super(view);
            imageViews = new ImageView[imageIds.length];
            int i = 0;
            for (int id : imageIds) {
                imageViews[i] = (ImageView) view.findViewById(id);
                i++;
            }

        }

        @Override
        public void setData() {
            super.setData();
            // Clearing first keeps a recycled row from showing the previous record's pictures in
            // slots the new record does not fill.
            for (ImageView imageView : imageViews) {
                imageView.setImageDrawable(null);
            }

            // The length check rejects strings made only of separators, since ";;".split(";")
            // yields an empty array. With a;b the first two slots load and the third stays blank;
            // with four urls the fourth is ignored.
            if (!TextUtils.isEmpty(novel.imgurl)
                    && novel.imgurl.split(";").length > 0) {
                String[] urls = novel.imgurl.split(";");
                int i = 0;
                for (String url : urls) {
                    // only as many images as there are slots
                    if (i >= imageViews.length) {
                        break;
                    }
                    ImageLoader.getInstance().displayImage(imageViews[i], url);
                    i++;
                }

            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            v.getId();
        }
    }

    /**
     * Large-cover short-novel row that also lists the novel's type tags in a wrapping flexbox.
     */
    public class Image1Holder extends BaseHolder {

        ImageView coverView;
        RecyclerView tagList;
        FlexBoxOrangeAdapter flexAdapter;

        public Image1Holder(View view) {
            super(view);

            coverView = (ImageView) view.findViewById(R.id.iv_cover);
            tagList = (RecyclerView) view.findViewById(R.id.recycler_tag);

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
            // row direction, wrapping onto new lines
            layoutManager.setFlexDirection(0);
            layoutManager.setFlexWrap(1);
            tagList.setLayoutManager(layoutManager);

            // This listener on the whole row calls onItemClick without checking select mode,
            // unlike BaseHolder's handler.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, data);
                    }
                }
            });

        }

        @Override
        public void setData() {
            super.setData();

            ImageLoader.loadImage(context, coverView, novel.imgurl);
            // The tag adapter is created on the first bind and reused afterwards, with updateData
            // swapping in the new record's tag list.
            if (flexAdapter == null) {
                flexAdapter = new FlexBoxOrangeAdapter(novel.noveltypelist);
                tagList.setAdapter(flexAdapter);
            } else {
                flexAdapter.updateData(novel.noveltypelist);
            }

        }
    }

    /**
     * Short-novel row with one cover image and the novel's description.
     */
    public class Image1SmallHolder extends BaseHolder {

        ImageView coverView;
        TextView contentText;

        public Image1SmallHolder(View view) {
            super(view);

            coverView = (ImageView) view.findViewById(R.id.iv_cover);
            contentText = (TextView) view.findViewById(R.id.tv_content);


        }

        @Override
        public void setData() {
            super.setData();
            ImageLoader.getInstance().displayImage(coverView, novel.imgurl);
            contentText.setText(novel.description);
        }
    }

    /**
     * Counts above 9999 are shown in units of ten thousand with a w, truncated by integer
     * division: 12345 gives 1w, 25000 gives 2w, and 9999 stays 9999.
     */
    private void setCountText(TextView textView, int count) {
        textView.setText(count > 9999 ? count / 10000 + "w" : String.valueOf(count));
    }

    /**
     * Item arguments are the RecordV2Dto entries from the list; onItemToggle fires instead of
     * onItemClick while select mode is on.
     */
    public interface OnBookmarkActionListener {
        void onItemClick(int position, Object obj);

        void onContinueClick(int position, Object obj);

        void onItemToggle(int position, Object obj);
    }

}
