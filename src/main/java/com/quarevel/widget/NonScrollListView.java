package com.quarevel.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.aldenex.common.widget.ListViewForScrollView;

/**
 * A ListView inside a ScrollView that shows all its rows.
 */
public class NonScrollListView extends ListViewForScrollView {

	public NonScrollListView(Context context) {
		super(context);
	}

	public NonScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
