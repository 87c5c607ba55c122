package com.quarevel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The segmented RadioGroup of the common widgets, under the app's widget package.
 */
public class MySegmentedGroup extends com.aldenex.common.widget.MySegmentedGroup {

	public MySegmentedGroup(Context context) {
		super(context);
	}

	public MySegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
