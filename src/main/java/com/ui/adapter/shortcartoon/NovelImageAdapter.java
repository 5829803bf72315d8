/*
 * Renders a chapter detail screen as a mixed-type list in which each item is a TypeViewDto. The
 * item's type picks a row layout and holder: web content, title, full-width image, two small-image
 * layouts, HTML text, comment header or comment. Its data field carries that row's payload.
 * getItemType returns the item's type, onCreateItemViewHolder maps it to a holder, and
 * onBindItemViewHolder stores position and item on the holder before setData. Content rows share
 * BaseContentViewHolder, whose setData caches the TypeViewDto and reports the section title to the
 * listener on each bind. Image touches are split into taps and moves by distance, the comment
 * header forwards taps, and all events go to one OnNovelImageListener.
 */
package com.ui.adapter.shortcartoon;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.custom.base.RecyclerViewAdapter;
import com.ui.adapter.comments.CommentViewHolder;
import com.ui.viewholder.BaseRecyclerViewHolder;

import nordaria.image.ImageLoader;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ImageDto;
import alrenia.fanmugua.www.dto.NovelV2DetailDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.enums.NovelDetailypeEnum;

import java.util.List;

import lib.util.rapid.DisplayUtil;
import lib.util.rapid.Logger;

/**
 *  小说详情页面
 */
public class NovelImageAdapter extends RecyclerViewAdapter {
    private OnNovelImageListener listener;
    /**
     * Only passed on to each CommentViewHolder; nothing else here reads it.
     */
    private int novelType;

    public NovelImageAdapter(List mList, int novelType) {
        super(mList);
        this.novelType = novelType;
        // A chapter is shown whole: no load-more footer.
        showFooter = false;
    }

    public void setListener(OnNovelImageListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is compared against enum codes in order, so the codes must be distinct; a value
        // matching none falls to the last branch.
        if (viewType == NovelDetailypeEnum.WEBVIEW.getCode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_novel_webview, parent, false);
            return new WebViewHolder(view);
        } else if (viewType == NovelDetailypeEnum.COMMENT_HEAD.getCode()) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_novel_comment_head, parent, false);
            return new CommentHeaderViewHolder(v);

        } else if (viewType == NovelDetailypeEnum.COMMENT.getCode()) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_comment, parent, false);
            // CommentViewHolder also receives the adapter and novelType; onBindItemViewHolder
            // still casts it to BaseRecyclerViewHolder like every other holder.
            return new CommentViewHolder(context, this, novelType, v);

        } else if (viewType == NovelDetailypeEnum.NOVEL_TITLE.getCode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_novel_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == NovelDetailypeEnum.NOVEL_IMAGE.getCode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_novel_image, parent, false);
            return new ImageViewHolder(view);
        } else if (viewType == NovelDetailypeEnum.NOVEL_IMAGE_SMALL.getCode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_novel_image_small, parent, false);
            return new SmallImageViewHolder(view);
        } else if (viewType == NovelDetailypeEnum.NOVEL_FLIME_IMAGE.getCode()) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_novel_image_small_flim, parent, false);
            // Reuses SmallImageViewHolder, so this layout must also contain iv_novel; only the
            // inflated layout differs from NOVEL_IMAGE_SMALL.
            return new SmallImageViewHolder(view);
        } else if (viewType == NovelDetailypeEnum.NOVEL_TEXT.getCode()) {
            //TextView
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_novel_text, parent, false);
            return new TextViewHolder(view);
        } else {

            //视图未知;
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_novel_title, parent, false);
            // Unknown types reuse the title layout, but their holder binds nothing, so the row
            // shows the layout as inflated.
            return new UnkownViewHolder(view);
        }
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
        // Every list item must be a TypeViewDto; its type is returned as the view type, so it must
        // equal one of the enum codes to get a matching holder.
        TypeViewDto viewDto = (TypeViewDto) mList.get(position);
        return viewDto.type;
    }

    public class UnkownViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        public UnkownViewHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();

        }

        @Override
        public void setData() {
        }


    }

    public class TitleViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        private TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }


        @Override
        public void onClick(View v) {

            int id = v.getId();

        }

        @Override
        public void setData() {
            // The payload is a String here; title rows do not extend BaseContentViewHolder, so
            // binding them reports no section title.
            String title = (String) ((TypeViewDto) this.data).data;
            titleView.setText(title);
        }


    }

    public class WebViewHolder extends BaseContentViewHolder {
        private WebView webView;

        public WebViewHolder(View view) {
            super(view);
            webView = (WebView) view.findViewById(R.id.webview);
        }


        @Override
        public void onClick(View v) {

            int id = v.getId();

        }

        @Override
        public void setData() {
            // super.setData must run first because it fills viewData, which the next line reads.
            super.setData();

            String content = (String) viewData.data;
            // content is an HTML String, loaded as-is with UTF-8 as its encoding.
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }


    }


    public class TextViewHolder extends BaseContentViewHolder {
        private TextView contentView;

        public TextViewHolder(View view) {
            super(view);

            contentView = (TextView) view.findViewById(R.id.tv_content);
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();

        }

        @Override
        public void setData() {
            super.setData();

            String content = (String) viewData.data;
            // The HTML payload is shown as styled text in a TextView rather than in a WebView.
            contentView.setText(Html.fromHtml(content));
        }
    }

    public class ImageViewHolder extends BaseContentViewHolder {
        private ImageView imageView;
        /**
         * Measured once in the constructor, so a holder keeps the width it was created with.
         */
        int screenWidth;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_novel);
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // The down position is kept on the holder and compared at ACTION_UP.
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (listener != null) {

                                // Up coordinates are truncated to int before subtracting; for
                                // example, down at (100.4, 50) and up at (108.9, 58) give x 7.6
                                // and y 8.
                                float x = Math.abs((int) event.getX() - touchDownX);
                                float y = Math.abs((int) event.getY() - touchDownY);

                                // Both distances under 10 pixels count as a tap; any larger move,
                                // including a scroll that began on the image, is reported as
                                // onImageMove.
                                if (x < 10 && y < 10) {
                                    listener.onImageClick();
                                } else {
                                    listener.onImageMove();
                                }

                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's own click
                    // handling still receives it.
                    return false;

                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logHttp("ImageViewHolder setOnClickListener " + v.getId());
                }
            });

            screenWidth = DisplayUtil.getScreenWidth(NovelImageAdapter.this.context);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Width is forced to the full screen width, and height follows the content.
            params.width = screenWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(params);

            imageView.setMaxWidth(screenWidth);
            // The maximum height is 50 screen widths; for example, a 1080 px wide screen gives
            // 54000 px.
            imageView.setMaxHeight(screenWidth * 50);
        }

        private float touchDownX;
        private float touchDownY;


        @Override
        public void onClick(View v) {

            int id = v.getId();

        }

        @Override
        public void setData() {
            super.setData();

            ImageDto image = (ImageDto) viewData.data;
            // The tag holds the URL this holder was last bound to.
            imageView.setTag(image.url);
            // Minimum height is nHeight in raw pixels, not scaled to screen width, when both
            // dimensions are positive, and 0 otherwise.
            if (image.nWidth > 0 && image.nHeight > 0) {
                // For example, nHeight 800 sets an 800 px minimum even if the image is later drawn
                // narrower than its nWidth.
                imageView.setMinimumHeight(image.nHeight);
            } else {
                imageView.setMinimumHeight(0);
            }

            // The row position is handed to the loader along with the URL.
            ImageLoader.loadNovelImage(NovelImageAdapter.this.context, imageView, image.url, position);

        }


    }

    public class SmallImageViewHolder extends BaseContentViewHolder {
        private ImageView imageView;

        public SmallImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_novel);
        }


        @Override
        public void onClick(View v) {

            int id = v.getId();

        }

        @Override
        public void setData() {
            super.setData();

            ImageDto image = (ImageDto) viewData.data;

            // Known dimensions are applied as raw pixel sizes; for example, nWidth 300 and nHeight
            // 200 give a 300 x 200 px view whatever the screen density.
            if (image.nWidth > 0 && image.nHeight > 0) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = image.nWidth;
                params.height = image.nHeight;

                Logger.logTest(String.format("width:%s,height:%s", params.width, params.height));

                imageView.setLayoutParams(params);
            } else {
                //代表未知
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // When either dimension is zero or negative, the view falls back to full parent
                // width and content height.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                Logger.logTest(String.format("width:%s,height:%s", params.width, params.height));

                imageView.setLayoutParams(params);
            }

            ImageLoader.loadImage(NovelImageAdapter.this.context, imageView, image.url);
        }


    }

    /**
     * onImageClick and onImageMove come from ImageViewHolder touches, onCommentClick from the
     * comment header, and onSectionTitle from each bind of a content row.
     */
    public interface OnNovelImageListener {

        void onImageClick();


        void onImageMove();

        void onCommentClick(int position, Object data);

        void onSectionTitle(String title);
    }

    public class CommentHeaderViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        TextView commentCountView;
        View commentLayout;

        public CommentHeaderViewHolder(View itemView) {
            super(itemView);

            commentCountView = (TextView) itemView.findViewById(R.id.tv_comments);
            commentLayout = itemView.findViewById(R.id.cl_comments);
            // Only the cl_comments area is clickable, not the whole row, and onClick checks that
            // id.
            commentLayout.setOnClickListener(this);

        }

        @Override
        public void setData() {
            // The payload must be an Integer count; a null payload throws when unboxed. For
            // example, 5 shows "评论(5)".
            int count = (int) ((TypeViewDto) data).data;

            commentCountView.setText("评论(" + count + ")");
        }


        @Override
        public void onClick(View v) {

            int id = v.getId();

            if (id == R.id.cl_comments) {
                if (listener != null) {
                    listener.onCommentClick(position, data);
                }
            }
        }

    }

    public abstract class BaseContentViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        /**
         * Set on each bind; subclasses read their payload from it after calling super.setData.
         */
        TypeViewDto viewData;

        public BaseContentViewHolder(View view) {
            super(view);
        }


        @Override
        public void onClick(View v) {

            int id = v.getId();

        }

        @Override
        public void setData() {
            viewData = (TypeViewDto) data;

            // 传递Title信息
            if (listener != null) {
                // viewData.dto must be a NovelV2DetailDto whenever a listener is set, or this cast
                // throws; with no listener it is never read.
                NovelV2DetailDto dto = (NovelV2DetailDto) viewData.dto;
                // Fires on every content-row bind, so while scrolling the listener hears the title
                // of whichever row was bound most recently.
                listener.onSectionTitle(dto.sectionNameTitle);
            }

        }


    }

}
