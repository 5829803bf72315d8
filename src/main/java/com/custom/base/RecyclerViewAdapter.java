package com.custom.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import alrenia.fanmugua.www.R;

import java.util.List;

/**
 * Base of the list adapters. The rows of mList come after an optional header and before the
 * load-more footer; an empty mList shows one empty view instead when emptyViewEnabled is set.
 * Subclasses build and bind the rows with positions counted in mList.
 */
public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Kept clear of the view types the subclasses return (enum codes, -100, -1003...).
    private static final int TYPE_HEADER = -20001;
    private static final int TYPE_FOOTER = -20002;
    private static final int TYPE_EMPTY = -20003;

    /**
     * Raw List; a null list counts as no rows.
     */
    protected List mList;
    protected Context context;
    /**
     * The header row shows only when addHeader or setHeaderText gave it something to show.
     */
    protected boolean showHeader = true;
    /**
     * The footer row shows the message last given to showError/showMessage, else the loading
     * line while loadMoreEnabled is set.
     */
    protected boolean showFooter = true;
    /**
     * When this is false and no message is set, no footer row is added.
     */
    protected boolean loadMoreEnabled = true;
    /**
     * Set only by setEmptyView; once set, an empty list shows the empty row in place of the
     * footer.
     */
    protected boolean emptyViewEnabled;

    private View headerView;
    private CharSequence headerText;
    private int emptyImageRes;
    private String emptyText;
    // null while loading; otherwise the text of showError/showMessage
    private String message;
    private OnFooterClickListener onFooterClickListener;

    public RecyclerViewAdapter() {
    }

    public RecyclerViewAdapter(List list) {
        this.mList = list;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getItemType(int position);

    public List getData() {
        return mList;
    }

    /**
     * Replaces the list by reference and redraws it.
     */
    public void updateData(List list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Only the holder's view is kept, and it takes the place of the built-in text header.
     */
    public void addHeader(RecyclerView.ViewHolder holder) {
        headerView = holder.itemView;
        notifyDataSetChanged();
    }

    public void setHeaderText(CharSequence text) {
        headerText = text;
        notifyDataSetChanged();
    }

    public void setEmptyView(int imageRes, String text) {
        emptyImageRes = imageRes;
        emptyText = text;
        emptyViewEnabled = true;
        notifyDataSetChanged();
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        onFooterClickListener = listener;
    }

    /**
     * Back to the loading footer; the caller redraws the list.
     */
    public void showContent() {
        message = null;
    }

    public void showError(String text) {
        showMessage(text);
    }

    /**
     * The message stays until showContent or loadMoreComplete clears it.
     */
    public void showMessage(String text) {
        message = text;
        notifyDataSetChanged();
    }

    /**
     * A load-more request has started: the footer shows the loading line again.
     */
    public void loadMoreComplete() {
        message = null;
        notifyDataSetChanged();
    }

    /**
     * Returns 0 or 1; showHeader=false hides a given header without dropping it.
     */
    private int headerCount() {
        return showHeader && (headerView != null || headerText != null) ? 1 : 0;
    }

    private int listSize() {
        return mList == null ? 0 : mList.size();
    }

    private boolean showsEmptyView() {
        return emptyViewEnabled && listSize() == 0;
    }

    private boolean hasFooter() {
        // The empty view and the footer never show together.
        return showFooter && !showsEmptyView() && (loadMoreEnabled || message != null);
    }

    @Override
    public int getItemCount() {
        // For example, a header, 3 rows and a footer make 5 items; a header with an empty list and
        // the empty view make 2.
        return headerCount() + (showsEmptyView() ? 1 : listSize()) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The order matters: header first, then the empty row, then the footer, so the last
        // position is the footer and not a row.
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        if (showsEmptyView() && position == headerCount()) {
            return TYPE_EMPTY;
        }
        if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // Subclasses get list positions: with a header, adapter position 1 is mList index 0.
        return getItemType(position - headerCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // context stays null until the adapter is attached, unless a subclass sets it. The footer
        // reads its string from its own view's context.
        context = recyclerView.getContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                // A single given header view serves every header holder; without one, a text
                // header is inflated.
                View view = headerView != null ? headerView : inflater.inflate(R.layout.adapter_header, parent, false);
                // A header holder that RecyclerView dropped may still hang on its old parent.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new BaseViewHolder(view);
            case TYPE_EMPTY:
                return new BaseViewHolder(inflater.inflate(R.layout.adapter_empty, parent, false));
            case TYPE_FOOTER:
                View footer = inflater.inflate(R.layout.adapter_footer, parent, false);
                // The listener is read at click time, so setting it later still works. Clicks
                // arrive in both the loading and the message states.
                footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onFooterClickListener != null) {
                            onFooterClickListener.onFooterClick();
                        }
                    }
                });
                return new BaseViewHolder(footer);
            default:
                return onCreateItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                // A given header view is shown as it is; only the built-in header gets headerText.
                if (headerView == null) {
                    ((TextView) view.findViewById(R.id.tv_header)).setText(headerText);
                }
                break;
            case TYPE_EMPTY:
                // Without an emptyText, the empty row shows the last message, for example an
                // error.
                ImageView imageView = view.findViewById(R.id.iv_empty);
                // emptyImageRes 0 hides the image.
                imageView.setVisibility(emptyImageRes == 0 ? View.GONE : View.VISIBLE);
                if (emptyImageRes != 0) {
                    imageView.setImageResource(emptyImageRes);
                }
                ((TextView) view.findViewById(R.id.tv_empty)).setText(emptyText != null ? emptyText : message);
                break;
            case TYPE_FOOTER:
                // A null message means loading, with the spinner and the requesting text;
                // otherwise the message shows alone, with no spinner.
                view.findViewById(R.id.pb_loading).setVisibility(message == null ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.tv_footer)).setText(message == null ? view.getContext().getString(R.string.requesting) : message);
                break;
            default:
                // Only list rows reach here, indexed into mList.
                onBindItemViewHolder(holder, position - headerCount());
        }
    }

    private static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View view) {
            super(view);
        }
    }

    public interface OnFooterClickListener {
        void onFooterClick();
    }
}
