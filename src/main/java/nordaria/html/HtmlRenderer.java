package nordaria.html;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Turns HTML into styled text with the given TagSoup parser: br and p/div breaks, b/strong,
 * i/em, u, font color, and img through the image getter (centred on the line; skipped when the
 * getter gives nothing). Every other tag goes to the tag handler, when there is one. Runs of
 * white space show as one space, as in a browser.
 */
public class HtmlRenderer extends DefaultHandler {

    private final String source;
    private final Html.ImageGetter imageGetter;
    private final Html.TagHandler tagHandler;
    private final Parser parser;
    private final int flags;
    private final SpannableStringBuilder out = new SpannableStringBuilder();
    /**
     * One entry for each open styling tag: its span (null for a colour that did not parse) and
     * where its text starts. TagSoup closes tags in order, so an end tag always meets its own.
     */
    private final Deque<Object[]> openTags = new ArrayDeque<>();

    public HtmlRenderer(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler, Parser parser, int flags) {
        this.source = source;
        this.imageGetter = imageGetter;
        this.tagHandler = tagHandler;
        this.parser = parser;
        this.flags = flags;
    }

    public Spanned convert() {
        // This renderer receives the parser's events and fills out.
        parser.setContentHandler(this);
        try {
            parser.parse(new InputSource(new StringReader(source)));
        } catch (IOException | SAXException e) {
            // Parse errors become unchecked, so convert() declares no checked exceptions.
            throw new RuntimeException(e);
        }
        return out;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        switch (localName) {
            case "br":
                out.append('\n');
                break;
            case "p":
            case "div":
                paragraph();
                break;
            case "b":
            case "strong":
                // The span and its start offset wait on the stack until the end tag sets the span.
                openTags.push(new Object[]{new StyleSpan(Typeface.BOLD), out.length()});
                break;
            case "i":
            case "em":
                openTags.push(new Object[]{new StyleSpan(Typeface.ITALIC), out.length()});
                break;
            case "u":
                openTags.push(new Object[]{new UnderlineSpan(), out.length()});
                break;
            case "font":
                // A colour that is missing or does not parse pushes null, keeping the stack
                // matched to its end tag.
                openTags.push(new Object[]{fontColor(attributes.getValue("color")), out.length()});
                break;
            case "img":
                image(attributes.getValue("src"));
                break;
            default:
                if (tagHandler != null) {
                    // The handler edits out in place at the current end of the text.
                    tagHandler.handleTag(true, localName, out, parser);
                }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        switch (localName) {
            case "br":
            case "img":
                break;
            case "p":
            case "div":
                paragraph();
                break;
            case "b":
            case "strong":
            case "i":
            case "em":
            case "u":
            case "font":
                // Pops the entry its own start tag pushed, as openTags promises.
                Object[] tag = openTags.pop();
                int start = (Integer) tag[1];
                // A tag with no text inside, or a colour that did not parse, adds no span.
                if (tag[0] != null && start < out.length()) {
                    // EXCLUSIVE_EXCLUSIVE keeps text appended later from joining the span.
                    out.setSpan(tag[0], start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            default:
                if (tagHandler != null) {
                    tagHandler.handleTag(false, localName, out, parser);
                }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        for (int i = start; i < start + length; i++) {
            char c = ch[i];
            // Any run of white space becomes one space. Example: "a \n\t b" gives "a b".
            if (c == ' ' || c == '\n' || c == '\t' || c == '\r') {
                int len = out.length();
                // Empty output counts as after a line break, so leading white space is dropped.
                char last = len == 0 ? '\n' : out.charAt(len - 1);
                // No space goes after a space or after a line break from br or a paragraph.
                if (last != ' ' && last != '\n') {
                    out.append(' ');
                }
            } else {
                out.append(c);
            }
        }
    }

    /**
     * Ends the text so far with the paragraph break: one line with
     * FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH, else a blank line. Nothing at the very start.
     */
    private void paragraph() {
        int len = out.length();
        if (len == 0) {
            return;
        }
        // One newline with FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH, otherwise two, a blank line.
        int breaks = (flags & Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH) != 0 ? 1 : 2;
        int have = 0;
        // Trailing newlines already present count toward the break, so "x</p><p>y" gives "x\n\ny"
        // rather than four newlines.
        while (have < len && out.charAt(len - 1 - have) == '\n') {
            have++;
        }
        // Example: text ending in one newline from a br gets just one more when two are needed.
        for (; have < breaks; have++) {
            out.append('\n');
        }
    }

    private static Object fontColor(String color) {
        if (color == null) {
            return null;
        }
        try {
            // parseColor takes "#RRGGBB", "#AARRGGBB" and some colour names; anything else throws
            // and gives no span.
            return new ForegroundColorSpan(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void image(String src) {
        Drawable drawable = imageGetter == null ? null : imageGetter.getDrawable(src);
        if (drawable == null) {
            return;
        }
        int start = out.length();
        // The object replacement character is the one character the image span covers.
        out.append('\uFFFC');
        out.setSpan(new CenteredImageSpan(drawable, src), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
