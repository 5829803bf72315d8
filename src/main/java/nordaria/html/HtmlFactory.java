/*
 * Converts an HTML string into Android styled text: each call builds a new TagSoup parser, gives
 * it the single shared HTML schema, and hands it with the image getter, tag handler and flags to
 * HtmlRenderer, whose result is returned.
 */
package nordaria.html;

import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.Spanned;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class HtmlFactory {

    /**
     * Holder so that the schema is created once, on first use.
     */
    private static class SchemaHolder {
        private static final HTMLSchema schema = new HTMLSchema();
    }

    public static Spanned fromHtml(String html, ImageGetter imageGetter, Html.TagHandler tagHandler) {
        // Same conversion with flags set to 0.
        return fromHtml(html, 0, imageGetter, tagHandler);
    }

    public static Spanned fromHtml(String html, int flags, ImageGetter imageGetter, Html.TagHandler tagHandler) {
        Parser parser = new Parser();
        try {
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", SchemaHolder.schema);
        } catch (SAXNotRecognizedException e) {
            // Both checked SAX exceptions mean the parser refused the schema property; wrapping
            // them keeps the public methods free of throws clauses.
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }
        HtmlRenderer converter =
                new HtmlRenderer(html, imageGetter, tagHandler, parser, flags);
        return converter.convert();
    }
}
