/*
 * Shows a list of NovelV2Dto items as cards, picking one of three layouts from each item's
 * novel_display value and letting the matching holder fill it. onBindItemViewHolder stores the
 * position and the list element on the holder and then calls setData. BaseHolder fills the shared
 * title, author, comment count, time, praise count and publish-state label, and each subclass adds
 * its own images. Taps on the preview, main and slide views are passed to the two optional
 * listener interfaces along with the holder's current position and data.
 */
package com.ui.adapter.shortcartoon;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.adapter.common.FlexBoxOrangeAdapter;
import com.ui.viewholder.BaseRecyclerViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;

import nordaria.image.ImageLoader;
import nordaria.novel.NovelViewHelper;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelV2Dto;

import java.util.List;

import lib.util.rapid.DateUtils;
import lib.util.rapid.ViewHelper;

public class PublishAdapter extends RecyclerViewAdapter {

    /**
     * Optional; while null, preview and slide taps are ignored. The holders read it at tap time,
     * so a listener set after holders exist still takes effect.
     */
    PublishAdapter.OnCardActionListener mActionListener;

    public void setActionListener(PublishAdapter.OnCardActionListener listener) {
        this.mActionListener = listener;
    }

    /**
     * Optional; while null, taps on the main view are ignored.
     */
    private OnMainClickListener mMainClickListener;

    public void setMainClickListener(OnMainClickListener listener) {
        this.mMainClickListener = listener;
    }

    public PublishAdapter(List data) {
        super(data);
        // Turns on the footer and load-more flags held by the base adapter. Every list element
        // must be a NovelV2Dto, because getItemType casts each one.
        showFooter = true;
        loadMoreEnabled = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder baseHolder = null;
        View view;
        // viewType comes from getItemType, which returns novel_display. The value 2 gives the
        // three-image card and 3 gives the large single-image card. Every other value, such as 0,
        // 1 or a negative number, gives the small single-image card.
        switch (viewType) {
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_3mage, parent, false);
                baseHolder = new Image3Holder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_1mage_big, parent, false);
                baseHolder = new Image1Holder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_short_1mage, parent, false);
                baseHolder = new Image1SmallHolder(view);
                break;
        }
        return baseHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) baseViewHolder;
        // Position and data must be set before setData, because setData reads both.
        viewHolder.position = position;
        viewHolder.data = mList.get(position);
        viewHolder.setData();
    }

    @Override
    public int getItemType(int position) {
        NovelV2Dto dto = (NovelV2Dto) mList.get(position);
        // Any value other than 2 or 3 is still valid, because onCreateItemViewHolder falls back to
        // the small layout.
        return dto.novel_display;
    }

    /**
     * Shared part of all three cards. Subclasses call super.setData first, so novel is already
     * cast before they read it.
     */
    public class BaseHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        protected TextView titleText;
        protected ImageView hotIcon;
        protected ImageView closeIcon;
        protected TextView timeText;
        protected TextView upsText;
        protected TextView stateText;
        protected ImageView hotTextIcon;

        View closeView;
        View prizeView;
        /**
         * Assigned on each setData call; it stays null until the first bind.
         */
        NovelV2Dto novel;

        public BaseHolder(View view) {
            super(view);
            closeView = view.findViewById(R.id.view_close);
            prizeView = view.findViewById(R.id.view_prise);
            hotIcon = (ImageView) view.findViewById(R.id.iv_hot);
            closeIcon = (ImageView) view.findViewById(R.id.iv_close);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            upsText = (TextView) view.findViewById(R.id.tv_ups);
            hotTextIcon = (ImageView) view.findViewById(R.id.iv_hot_text);
            stateText = (TextView) view.findViewById(R.id.tv_state);
            // Every layout must contain iv_hot, iv_close, tv_title, tv_time, tv_ups, tv_state,
            // main and item_preview, because these are used without null checks; only view_close
            // may be absent. Both icons are hidden here once, when the holder is created.
            hotIcon.setVisibility(View.INVISIBLE);
            closeIcon.setVisibility(View.INVISIBLE);
            if (closeView != null) {
                closeView.setOnClickListener(this);
            }
            {
                View main = view.findViewById(R.id.main);
                main.setOnClickListener(this);
            }
            ViewHelper.adjustView(view);
            view.findViewById(R.id.item_preview).setOnClickListener(this);
        }

        @Override
        public void setData() {
            novel = (NovelV2Dto) data;
            titleText.setText(novel.novelname);
            // Example: author "A" with 12 comments gives "A  12评论  " followed by the relative
            // create time. An empty or null author drops the name and its two spaces, so the text
            // starts with "12评论  ".
            String user = TextUtils.isEmpty(novel.author) ? "" : (novel.author + "  ");
            String time = user + novel.novel_partakecomment + "评论  "+
                    DateUtils.getRelativeTime(novel.createtime);
            timeText.setText(time);
            NovelViewHelper.setCountText(upsText, novel.novel_praise);
            NovelViewHelper.setVisibilityByStats(hotTextIcon, novel, position);

            // Each branch sets both the text and the visibility, so a recycled holder never keeps
            // a previous item's label. States -1, 0 and 2 show a label, while 1 and any other
            // value clear the label and hide it.
            if (novel.novel_publishstate == -1) {//草稿
                stateText.setText("草稿");
                stateText.setVisibility(View.VISIBLE);
            } else if (novel.novel_publishstate == 0) {//待审核
                stateText.setText("待审核");
                stateText.setVisibility(View.VISIBLE);
            } else if (novel.novel_publishstate == 1) {
                stateText.setText("");
                stateText.setVisibility(View.GONE);
            } else if (novel.novel_publishstate == 2) {//审核失败
                stateText.setText("审核失败");
                stateText.setVisibility(View.VISIBLE);
            } else {
                stateText.setText("");
                stateText.setVisibility(View.GONE);
            }
        }


        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The preview tap goes to the card listener and the main tap goes to the main
            // listener. Other ids fall through, which lets subclasses handle the slide button
            // after calling super.
            if (id == R.id.item_preview) {
                if (mActionListener != null) {
                    mActionListener.onPreviewClick(position, data);
                }
            } else if (id == R.id.main) {
                if (mMainClickListener != null) {
                    mMainClickListener.onMainClick(position, data);
                }
            }
        }
    }


    public class Image1Holder extends BaseHolder {
        ImageView coverImage;
        RecyclerView tagRecycler;
        FlexBoxOrangeAdapter tagAdapter;
        TextView slideButton;

        public Image1Holder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            tagRecycler = (RecyclerView) view.findViewById(R.id.recycler_tag);
            // Built with the adapter's context field rather than the parent's context.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(PublishAdapter.this.context);
            // row direction, wrapping
            layoutManager.setFlexDirection(0);
            layoutManager.setFlexWrap(1);
            tagRecycler.setLayoutManager(layoutManager);
            slideButton = (TextView) view.findViewById(R.id.item_slide);
            ViewHelper.adjustView(view);
            slideButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // super handles the preview and main views; the slide id is checked separately because
            // it matches neither of them.
            super.onClick(v);
            if (v.getId() == R.id.item_slide) {
                if (mActionListener != null) {
                    mActionListener.onSlideClick(position, data);
                }
            }
        }

        @Override
        public void setData() {
            super.setData();
            ImageLoader.loadImage(PublishAdapter.this.context, coverImage, novel.imgurl);
            // The tag adapter is created on this holder's first bind only. Later binds reuse it
            // and call updateData with the current novel's list.
            if (tagAdapter == null) {
                tagAdapter = new FlexBoxOrangeAdapter(novel.noveltypelist);
                tagRecycler.setAdapter(tagAdapter);
            } else {
                tagAdapter.updateData(novel.noveltypelist);
            }
        }
    }

    public class Image1SmallHolder extends BaseHolder {
        ImageView coverImage;
        TextView contentText;
        TextView slideButton;

        public Image1SmallHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            slideButton = (TextView) view.findViewById(R.id.item_slide);
            slideButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v.getId() == R.id.item_slide) {
                if (mActionListener != null) {
                    mActionListener.onSlideClick(position, data);
                }
            }
        }

        @Override
        public void setData() {
            super.setData();
            // Only the first cover image and the text description are shown in this layout.
            ImageLoader.loadImage(PublishAdapter.this.context, coverImage, novel.imgurl);
            contentText.setText(novel.description);
        }
    }

    /**
     * 3图
     */
    public class Image3Holder extends BaseHolder {
        ImageView[] imageViews;
        int[] imageIds = new int[]{R.id.iv_img1, R.id.iv_img2, R.id.iv_img3};
        TextView slideButton;

        public Image3Holder(View view) {
            super(view);
            slideButton = (TextView) view.findViewById(R.id.item_slide);
            imageViews = new ImageView[imageIds.length];
            int index = 0;
            for (int id : imageIds) {
                imageViews[index] = (ImageView) view.findViewById(id);
                index++;
            }
            slideButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            if (v.getId() == R.id.item_slide) {
                if (mActionListener != null) {
                    mActionListener.onSlideClick(position, data);
                }
            }
        }

        @Override
        public void setData() {
            super.setData();
            // All three images are cleared first. This way, when a recycled holder is bound to an
            // item with fewer URLs, the unused views do not show the previous item's pictures.
            for (ImageView imageView : imageViews) {
                imageView.setImageDrawable(null);
            }
            // imgurl holds URLs separated by ';'. Example: "a;b;c;d" splits into four and only a,
            // b and c are loaded, while "a" fills only the first view. A string made only of
            // semicolons splits into an empty array, so nothing is loaded.
            if (!TextUtils.isEmpty(novel.imgurl) && novel.imgurl.split(";").length > 0) {
                String[] imgUrls = novel.imgurl.split(";");
                int index = 0;
                for (String url : imgUrls) {
                    if (index >= imageViews.length) {
                        break;
                    }
                    ImageLoader.loadImage(PublishAdapter.this.context, imageViews[index], url);
                    index++;
                }
            }
        }
    }

    public interface OnMainClickListener {
        void onMainClick(int position, Object data);
    }

    /**
     * Both callbacks receive the holder's position and the raw list element as they are at tap
     * time.
     */
    public interface OnCardActionListener {
        void onSlideClick(int position, Object data);

        void onPreviewClick(int position, Object data);
    }

}
