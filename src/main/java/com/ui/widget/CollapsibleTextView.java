/*
 * Text view with a toggle label that folds long text to maxLineCount lines and expands it again.
 * mState holds 0 for no toggle, 1 for expanded and 2 for folded. Setting text or clicking the
 * label marks pendingUpdate, and the next onLayout then posts a message whose handler calls
 * updateExpandState, so the line count is read after the text has been laid out. updateExpandState
 * compares that count with maxLineCount and sets the max lines, toggle visibility and label text
 * to match the state.
 */
package com.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nordaria.util.TextLinkifier;

import alrenia.fanmugua.www.R;

import java.lang.ref.WeakReference;

/**
 * 该View的伸缩是根据文本框的行数maxLineCount状态来改变的
 */

public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    private TextView contentText;// 内容的
    private TextView expandButton;// 用于展开/收起的TextView
    /**
     * Starts folded (2); updateExpandState switches it to 0 when the text fits.
     */
    private int mState = 2;
    public Context context;
    private OnStateChangeListener changeStateCallBack;

    public int getmState() {
        return mState;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }

    public TextView getmText() {
        return contentText;
    }

    // 是否需要重新layout
    private boolean pendingUpdate;

    // 行数
    private int maxLineCount = 4;// 默认折叠的行数
    private MessageHandler handler = new MessageHandler(this);

    /**
     * 用于更新的Handler
     */
    private static class MessageHandler extends Handler {
        /**
         * Holds the view weakly so a queued message does not keep a detached view alive; a cleared
         * reference turns the message into a no-op.
         */
        private final WeakReference<CollapsibleTextView> viewReference;

        public MessageHandler(CollapsibleTextView view) {
            viewReference = new WeakReference<CollapsibleTextView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // 在这里跟新一些
            CollapsibleTextView view = viewReference.get();
            if (view != null) {
                view.updateExpandState();
            }
        }
    }

    public CollapsibleTextView(Context context) {
        this(context, null);

    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // inflate with this as root attaches the layout to this view and returns this view, so the
        // padding below is set on it.
        View view = inflate(getContext(), R.layout.collapsible_textview, this);
        view.setPadding(0, -1, 0, 0);
        contentText = (TextView) view.findViewById(R.id.desc_tv);
        expandButton = (TextView) view.findViewById(R.id.desc_op_tv);
        expandButton.setOnClickListener(this);
    }

    /**
     * This overload resets the state to folded; the single-argument setText keeps whatever state
     * is current.
     */
    public final void setText(CharSequence text, TextView.BufferType type) {
        pendingUpdate = true;
        mState = 2;
        contentText.setText(text, type);
        ellipsizeText(contentText);
    }

    public final void setText(CharSequence text) {
        pendingUpdate = true;
        contentText.setText(text);
        ellipsizeText(contentText);
    }

    private void ellipsizeText(TextView contentText2) {
        // The text view is handed to TextLinkifier.linkify right after each setText.
        TextLinkifier.linkify(context, contentText2);
    }

    @Override
    public void onClick(View v) {
        pendingUpdate = true;
        // Only the two toggle states swap; in state 0 a click changes no state but still marks
        // pendingUpdate and notifies the listener.
        if (mState == 2) {
            mState = 1;
            requestLayout();
        } else if (mState == 1) {
            mState = 2;
            requestLayout();
        }

        if (changeStateCallBack != null) {
            changeStateCallBack.onStateChanged(v);

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (pendingUpdate) {
            pendingUpdate = false;
            // Runs the state update as a separate message after this layout pass rather than
            // inside it; the flag is cleared first so one message goes out per change.
            handler.sendMessage(Message.obtain());

        }
    }

    /**
     * 获得折叠大于行数
     * @return maxLineCount
     */
    public int getMaxLineCount() {
        return maxLineCount;
    }

    /**
     * 设置折叠大于行数
     * @param maxLineCount 行数
     */
    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
    }

    public void updateExpandState() {
        // Text of exactly maxLineCount lines counts as fitting, so with the default 4 a four-line
        // text shows no toggle.
        int lineCount = contentText.getLineCount();
        // 当前TextView的行数小于maxLineCount
        if (lineCount <= maxLineCount) {
            // 设置不展开状态
            mState = 0;
            // Integer.MAX_VALUE lifts the line limit.
            contentText.setMaxLines(Integer.MAX_VALUE);
            expandButton.setVisibility(GONE);

        } else {
            switch (mState) {
                case 1:
                    // 展开
                    expandButton.setVisibility(VISIBLE);
                    expandButton.setText(context.getString(R.string.fold));
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    break;
                case 2:
                    // 收起
                    contentText.setMaxLines(maxLineCount);
                    expandButton.setVisibility(VISIBLE);
                    expandButton.setText(context.getString(R.string.widget_CollapsibleTextView_all));
                    break;
                // Any other state, including 0, hides the toggle and shows all lines.
                default:
                    // 不展开、不收起
                    // 设置不展开状态
                    mState = 0;
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    expandButton.setVisibility(GONE);
                    break;
            }
        }

    }

    /**
     * 状态
     */
    public interface OnStateChangeListener {
        /**
         * 点击开关
         */
        void onStateChanged(View v);
    }

    public OnStateChangeListener getChangeStateCallBack() {
        return changeStateCallBack;
    }

    /**
     * 状态改变
     */
    public void setChangeStateCallBack(OnStateChangeListener changeStateCallBack) {
        this.changeStateCallBack = changeStateCallBack;
    }

}
