/*
 * Routes taps on URLSpan links in a TextView to an in-app web view activity instead of the span's
 * own click handling.
 */
package lib.util.rapid;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class UrlLinkMovementMethod extends LinkMovementMethod {
    private Context context;

    public UrlLinkMovementMethod(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates are made relative to the text layout by removing padding and
            // adding scroll. For example, x 120 with left padding 20 and no scroll maps to 100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            // Returning true on a link keeps LinkMovementMethod from running the span's own click.
            // A down event selects the link text, and an up event starts the activity named by
            // class, with the first span's URL as the weburl extra. Touches off a link clear the
            // selection and fall through to the superclass.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.ui.activity.UIWebViewActivity");
                    intent.putExtra("weburl", link[0].getURL());
                    context.startActivity(intent);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

}
