package com.quarevel.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

/**
 * A single ExpandableTextView for HTML text (a title made by getHtmlTitle followed by the
 * section's HTML). It starts collapsed.
 */
public class MyExpandableTextView extends ExpandableTextView {

	public MyExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String text) {
		setContent(Html.fromHtml(text));
	}
}
