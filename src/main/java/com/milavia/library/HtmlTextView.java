/*
 * TextView that shows an HTML string as styled text and loads inline images through a getter tied
 * to this view.
 */
package com.milavia.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import nordaria.htmlconfig.HtmlConfig;
import nordaria.html.HtmlFactory;
import nordaria.html.TextViewImageGetter;

public class HtmlTextView extends TextView {
	private HtmlConfig config = null;

	public HtmlTextView(Context context) {
		super(context);
		init(context);
	}

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
	}

	public void setHtml(String html){
		// A new image getter bound to this view is built on each call, and the config field is
		// passed through unchanged.
		setText(HtmlFactory.fromHtml(html, new TextViewImageGetter(this), config));
	}
}
