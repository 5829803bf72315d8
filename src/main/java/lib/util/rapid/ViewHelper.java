package lib.util.rapid;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List rows hold tag lists (a RecyclerView of chips) that would eat the taps meant for the row.
 */
public class ViewHelper {

    /**
     * Every list inside the row passes a tap on to the nearest clickable view holding it.
     */
    public static void adjustView(View view) {
        // A RecyclerView's own children are not walked; only the list itself gets the listener.
        if (view instanceof RecyclerView) {
            passTapsOn(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                adjustView(group.getChildAt(i));
            }
        }
    }

    private static void passTapsOn(final View list) {
        final GestureDetector detector = new GestureDetector(list.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Walks up through View parents only; the loop ends at the root's non-View parent.
                for (ViewParent p = list.getParent(); p instanceof View; p = p.getParent()) {
                    if (((View) p).isClickable()) {
                        // The first clickable ancestor gets the click; with none, the tap is left
                        // unhandled.
                        return ((View) p).performClick();
                    }
                }
                return false;
            }
        });
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector does not consume the event, the list's own touch handling
                // (scrolling) still runs.
                return detector.onTouchEvent(event);
            }
        });
    }
}
