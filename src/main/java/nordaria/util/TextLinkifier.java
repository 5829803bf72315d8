/*
 * Replaces the click handling of URLs in a TextView's text with LinkSpan, so link taps reach
 * AppContext's link-click listeners.
 */
package nordaria.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import lib.util.rapid.UrlUtils;

public class TextLinkifier {

    public static void linkify(Context context, TextView textView) {
        // Set before any checks, so even text without links gets link movement handling.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0) {
                return;
            }

            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan urlSpan :urlSpans){
                String url = urlSpan.getURL();
                if(UrlUtils.isValidUrl(url)){
                    // Only URLs that UrlUtils accepts get a LinkSpan; start and end are read from
                    // the original text, whose offsets the copied builder shares.
                    style.setSpan(new LinkSpan(context,url),sp.getSpanStart(urlSpan),sp.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(style);

        }



    }
}
