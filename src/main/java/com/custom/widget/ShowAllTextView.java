/*
 * TextView that, when a line limit is set and the text runs longer, cuts the text at that line and
 * appends a clickable suffix span, then routes touches on that span to its listener. setMyText
 * sets the full text and posts the truncation so it runs after layout, when line counts and widths
 * are known. onTouchEvent tracks the span under the finger from down to up, marks it pressed and
 * selected, and fires its click on release. The line limit and listener are read when the posted
 * step runs, so they should be set before setMyText.
 */
package com.custom.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ShowAllTextView extends TextView {

    // 结尾的展开回调
    private PressableSpan.SpanClickListener spanClickListener;
    // 展开的最大行数
    private int mMaxShowLines = 0;

    /**
     * Span hit on ACTION_DOWN; cleared on up or when the finger moves onto different text.
     */
    private ClickableSpan pressedSpan = null;
    /**
     * Result returned by onTouchEvent; true only when the down event landed on a span, and kept
     * for the rest of that gesture.
     */
    private boolean touchHandled = false;

    public ShowAllTextView(Context context) {
        super(context);
    }

    public ShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plain setText does not trigger the truncation step; only this method posts it.
     */
    public void setMyText(final CharSequence text) {
        super.setText(text);
        // 保证尽量在绘制完成后在加
        post(new Runnable() {
            @Override
            public void run() {
                appendExpandSpan();
            }
        });
    }

    /**
     * Uses Resources.getText, so styling spans in the string resource are kept.
     */
    public void setMyText(int stringId) {
        Context context = getContext();
        Resources res = context.getResources();
        CharSequence text = res.getText(stringId);
        setMyText(text);
    }

    /**
     * 添加展示全部的TextSpan
     */
    private void appendExpandSpan() {
        // Runs only when a limit is set and the laid-out text has more lines than it, e.g. limit 3
        // with 5 lines.
        if (mMaxShowLines > 0 && mMaxShowLines < getLineCount()) {
            try {
                String show_all = "";
                // Suffix width is added to where the last kept line ends to test whether the
                // suffix still fits on that line.
                int show_all_length = TextMeasureUtil.getTextWidth(getPaint(), show_all);

                // 处理右边起点坐标
                float rightEdge = getLayout().getLineRight(mMaxShowLines - 1) + show_all_length;

                // If the suffix would overflow, the text is cut 5 characters before the end of the
                // last kept line, and cut again 4 before the shortened text's line end if it still
                // overflows; otherwise it is cut exactly at that line end. A line end below 5
                // makes subSequence throw before any setText, leaving the full text in place.
                if (rightEdge >= getLayout().getWidth()) {
                    // 最后一行剩下多于4个字符
                    setText(getText().subSequence(0, getLayout().getLineEnd(mMaxShowLines - 1) - 5));
                    rightEdge = getLayout().getLineRight(mMaxShowLines - 1) + show_all_length;
                    if (rightEdge >= getLayout().getWidth()) {
                        // 最后一行剩下只有4个字符或小于4个字符
                        setText(getText().subSequence(0, getLayout().getLineEnd(mMaxShowLines - 1) - 4));
                    }
                } else {
                    setText(getText().subSequence(0, getLayout().getLineEnd(mMaxShowLines - 1)));
                }

                if (getText().toString().endsWith("\n") && getText().length() >= 1) {
                    // 处理最后一个\n 在展开~~后会多一行的问题
                    setText(getText().subSequence(0, getText().length() - 1));
                }

                append("");
                SpannableString showAllString = new SpannableString(show_all);

                // 设置可点击的展开全部
                showAllString.setSpan(new PressableSpan(getContext(), spanClickListener),
                        0, showAllString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                append(showAllString);
            } catch (Exception ignore) {
                // 这里发生异常直接忽略，不作任何处理
            }
        }
    }

    public void setOnAllSpanClickListener(PressableSpan.SpanClickListener spanClickListener) {
        this.spanClickListener = spanClickListener;
    }

    public int getMaxShowLines() {
        return mMaxShowLines;
    }

    public void setMaxShowLines(int mMaxShowLines) {
        this.mMaxShowLines = mMaxShowLines;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = this.getText();
        Spannable stext = Spannable.Factory.getInstance().newSpannable(text);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //down
                //重置用户手动处理的标志位
                touchHandled = false;
                pressedSpan = findSpanAt(this, stext, event);
                if (pressedSpan != null) {
                    if (pressedSpan instanceof PressableSpan) {
                        ((PressableSpan) pressedSpan).setPressed(true);
                    }

                    Selection.setSelection(stext, stext.getSpanStart(pressedSpan), stext.getSpanEnd(pressedSpan));
                    // 我们处理后需要置为true
                    touchHandled = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // move
                ClickableSpan releaseSpan = findSpanAt(this, stext, event);
                // 手指在不同的span上移动，取消掉选择和状态
                if (pressedSpan != null && pressedSpan != releaseSpan) {
                    if (pressedSpan instanceof PressableSpan) {
                        ((PressableSpan) pressedSpan).setPressed(false);
                    }
                    pressedSpan = null;
                    Selection.removeSelection(stext);
                }
                break;
            case MotionEvent.ACTION_UP:
                // up
                if (pressedSpan != null) {
                    if (pressedSpan instanceof PressableSpan) {
                        ((PressableSpan) pressedSpan).setPressed(false);
                    }
                    // Up does not re-check the finger position; only moving onto different text
                    // during the gesture cancels the click.
                    pressedSpan.onClick(this);
                }
                // 点击后处理span状态
                pressedSpan = null;
                Selection.removeSelection(stext);
                break;
            default:
                break;
        }
        // Returning false after a down that missed every span means this view receives no further
        // events of that gesture.
        return touchHandled;
    }

    /**
     * Converts the touch point to layout coordinates by removing padding and adding scroll, then
     * finds the character offset on that line, e.g. x=120 with 20 px left padding and no scroll
     * probes layout x=100. Only PressableSpan instances count, and the first one at that offset
     * wins.
     */
    private ClickableSpan findSpanAt(TextView textView, Spannable text, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        PressableSpan[] spans = text.getSpans(off, off, PressableSpan.class);

        if (spans != null && spans.length > 0) {
            return spans[0];
        }

        return null;
    }

}
