/*
 * Vertical wheel picker that draws a list of strings around a centred selected item, shrinking and
 * fading items by their distance from the centre. Dragging adds to moveOffset; once it passes half
 * an item step, the list rotates (loop mode) or selectedIndex moves (non-loop mode), and the
 * offset drops by one step. On release a Timer task fires every 10 ms and posts to scrollHandler,
 * which eases the offset 10 px at a time back to zero and then reports the selected text to the
 * listener. Sizes come from the measured height, so nothing is drawn before the first onMeasure.
 */
package com.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.huidukeji.quicklibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView extends View {
    private Paint mPaint, unselectedPaint;
    private int viewWidth;
    private int viewHeight;

    /**
     * Both text sizes are replaced in onMeasure from the view height.
     */
    private float maxTextSize = 60;
    private float minTextSize = 30;

    private float maxAlpha = 255;
    private float minAlpha = 120;
    private OnSelectListener selectListener;
    private Timer timer;
    private SmoothScrollTask scrollTask;
    /**
     * In loop mode the list itself is rotated, so the selected item keeps its index while its
     * neighbours change.
     */
    private List<String> dataList;

    private Context context;

    /**
     * 选中的item 序号
     */
    private int selectedIndex;

    /**
     * move offset y
     */
    private float moveOffset = 0;

    /**
     * Touch y of the previous event; each move adds only the change since then.
     */
    private float lastY;

    /**
     * true to loop items, false not to loop
     */
    private boolean isLoop = true;


    private boolean isInit = false;

    /**
     * if false, you can not scroll
     */
    private boolean canScroll = true;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    private void notifySelected() {
        if (selectListener != null) {
            // Reports the text at selectedIndex, so the list must not be empty here.
            selectListener.onSelect(dataList.get(selectedIndex));
        }
    }

    /**
     * set the texts
     */
    public void setData(List<String> datas) {
        // Keeps the passed list itself, which later rotations reorder. The first selection is a
        // quarter of the size, e.g. index 3 for 12 items.
        dataList = datas;
        selectedIndex = dataList.size() / 4;
        invalidate();
    }

    /**
     * set selected index
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        if (isLoop) {
            // Rotates the list until the chosen item sits at index size/2, leaving items on both
            // sides. For 12 items and index 9 the distance is 6 - 9 = -3, so three head-to-tail
            // moves bring it to index 6.
            int distance = dataList.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    moveHeadToTail();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    moveTailToHead();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    /**
     * select data
     */
    public void setSelected(String str) {
        // Selects the first entry equal to str; with no match nothing changes.
        for (int index = 0; index < dataList.size(); index++) {
            if (dataList.get(index).equals(str)) {
                setSelected(index);
                return;
            }
        }
    }

    /**
     * move head item to tail
     */
    private void moveHeadToTail() {
        // Both rotations do nothing unless looping.
        if (isLoop) {
            String head = dataList.get(0);
            dataList.remove(0);
            dataList.add(head);
        }
    }

    /**
     * move tail to head
     */
    private void moveTailToHead() {
        if (isLoop) {
            String tail = dataList.get(dataList.size() - 1);
            dataList.remove(dataList.size() - 1);
            dataList.add(0, tail);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // text size
        maxTextSize = viewHeight / 10f;
        minTextSize = maxTextSize / 2.2f;

        isInit = true;
        invalidate();
    }

    private void init() {
        timer = new Timer();
        dataList = new ArrayList<>();
        // paint color size
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(ContextCompat.getColor(context, R.color.blue_1F8CEB));

        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setTextAlign(Paint.Align.CENTER);
        unselectedPaint.setColor(ContextCompat.getColor(context, alrenia.fanmugua.www.R.color.text_gray_66));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInit) return;
        drawItems(canvas);
    }

    /**
     * draw string fonts
     */
    private void drawItems(Canvas canvas) {
        // center item
        float scale = computeScale(viewHeight / 4f, moveOffset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        mPaint.setTextSize(size);
        mPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + moveOffset);
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        // Font top is negative and bottom positive, so subtracting their mean puts the text's
        // vertical centre on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(dataList.get(selectedIndex), x, baseline, mPaint);
        // head
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawSideItem(canvas, i, -1);
        }
        // tail
        for (int i = 1; (selectedIndex + i) < dataList.size(); i++) {
            drawSideItem(canvas, i, 1);
        }
    }

    /**
     * draw the side item
     */
    private void drawSideItem(Canvas canvas, int index, int type) {
        // Side items sit whole steps from the centre and shift with the drag; type -1 draws above,
        // 1 below.
        float distance = minTextSize * 2.8f * index + type * moveOffset;
        float scale = computeScale(viewHeight / 4f, distance);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        unselectedPaint.setTextSize(size);
        unselectedPaint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        float y = (float) (viewHeight / 2.0 + type * distance);
        Paint.FontMetricsInt fmi = unselectedPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(dataList.get(selectedIndex + type * index), (float) (viewWidth / 2.0), baseline, unselectedPaint);

    }

    /**
     * convert the distance to scale
     */
    private float computeScale(float radius, float distance) {
        // With radius 150 and distance 75: 1 - 0.5² = 0.75; distances past the radius clamp to 0.
        float scale = (float) (1 - Math.pow(distance / radius, 2));
        if (scale < 0) {
            scale = 0;
        }
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float move = event.getY() - lastY;
                moveOffset += move;
                // Past half a step downward, the previous item becomes the centre and the offset
                // drops by one full step, keeping it near zero.
                if (moveOffset > (minTextSize * 2.8f) / 2) {
                    // move to item
                    if (!isLoop && selectedIndex == 0) {
                        lastY = event.getY();
                        invalidate();
                        return true;
                    }
                    // Looping rotates the tail to the head instead, so selectedIndex stays put.
                    if (!isLoop) {
                        selectedIndex--;
                    }
                    moveTailToHead();

                    moveOffset -= minTextSize * 2.8f;
                } else if (moveOffset < (-minTextSize * 2.8f) / 2) {
                    if (selectedIndex == dataList.size() - 1) {
                        lastY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!isLoop) {
                        selectedIndex++;
                    }
                    moveHeadToTail();

                    moveOffset += minTextSize * 2.8f;
                }
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                startScrollAnimation();
                break;
        }
        return true;
    }

    private void onActionDown(MotionEvent event) {
        // A new touch stops any running ease-back, so the drag starts from the current offset.
        if (null != scrollTask) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastY = event.getY();
    }

    /**
     * Runs on the thread that built the view; the Timer thread only posts messages here.
     */
    private Handler scrollHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            // Example: an offset of 25 goes to 15, then 5, then 0, at which point the task is
            // cancelled and the listener is told.
            if (Math.abs(moveOffset) < 10f) {
                moveOffset = 0;
                if (null != scrollTask) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else
                moveOffset = moveOffset - moveOffset / Math.abs(moveOffset) * 10;
            invalidate();
        }
    };

    /**
     * start move text
     */
    private void startScrollAnimation() {
        // A release with no offset ends without animating.
        if (Math.abs(moveOffset) < 0.0001) {
            moveOffset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new SmoothScrollTask(scrollHandler);
        // Starts with no delay and repeats every 10 ms on the Timer's own thread.
        timer.schedule(scrollTask, 0, 10);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the Timer, and a cancelled Timer cannot schedule again, so a new one
        // is made on reattach.
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * if you don't need scroll, call this
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When scrolling is off, super is not called and false is returned, so no touch reaches
        // onTouchEvent.
        return canScroll && super.dispatchTouchEvent(event);
    }

    /**
     * set the loop value, default: true
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    // posts a scroll step to the handler
    class SmoothScrollTask extends TimerTask {
        Handler handler;

        public SmoothScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Hands each tick from the Timer thread to the handler's thread, where moveOffset and
            // drawing are changed.
            handler.sendMessage(handler.obtainMessage());
        }

    }

    public interface OnSelectListener {
        void onSelect(String text);
    }
}
