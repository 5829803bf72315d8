package nordaria.htmlconfig;

import android.text.Html;

/**
 * Extra tag handling for HtmlTextView: a config gets every tag HtmlFactory's renderer does not
 * style itself.
 */
public interface HtmlConfig extends Html.TagHandler {
}
