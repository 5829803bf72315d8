/*
 * A clickable text span that hands its stored context and URL to AppContext's link-click listeners
 * instead of opening the link itself.
 */
package nordaria.util;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.List;

public class LinkSpan extends ClickableSpan {

    private Context mContext;
    private String mUrl;

    public LinkSpan(Context context, String url) {
        mContext = context;
        mUrl = url;

    }

    @Override
    public void onClick(View widget) {
        List<AppContext.LinkClickListener> listeners = AppContext.getLinkClickListeners();
        // Only the first non-null listener is called; with none registered, the click does
        // nothing.
        for(AppContext.LinkClickListener listener :listeners){
            if(listener != null){
                listener.onLinkClick(mContext,mUrl);
                break;
            }
        }
    }
}
