/*
 * Styles the RadioButton children of a RadioGroup after inflation. Each button gets a two-state
 * background and a two-state text colour. Border width, corner radius and colours come from the
 * SegmentedGroup attributes, with defaults. segment builds each shape, so both states share the
 * same tint border.
 */
package com.aldenex.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aldenex.common.R;

/**
 * RadioGroup drawn as a segmented control: every RadioButton gets a tint-coloured border, the
 * checked one is filled with the tint colour and shows checked_text_color. The outer corners of the
 * first and last segment are rounded by corner_radius.
 */
public class MySegmentedGroup extends RadioGroup {

    private int borderWidth;
    private float cornerRadius;
    private int tintColor;
    private int checkedTextColor;

    public MySegmentedGroup(Context context) {
        this(context, null);
    }

    public MySegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedGroup, 0, 0);
        try {
            // The default is 1dp rounded to pixels; at density 2 that is 2px.
            borderWidth = a.getDimensionPixelSize(R.styleable.SegmentedGroup_border_width, Math.round(density));
            // The default radius is 5dp.
            cornerRadius = a.getDimension(R.styleable.SegmentedGroup_corner_radius, 5 * density);
            tintColor = a.getColor(R.styleable.SegmentedGroup_tint_color, Color.parseColor("#33B5E5"));
            checkedTextColor = a.getColor(R.styleable.SegmentedGroup_checked_text_color, Color.WHITE);
        } finally {
            // Recycled in finally, so the TypedArray is released even when reading fails.
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        // Styling runs only here, so buttons added after inflation stay unstyled.
        super.onFinishInflate();
        int count = getChildCount();
        boolean vertical = getOrientation() == VERTICAL;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Skipped children still count in i and count. A non-button first child therefore
            // leaves the first button with square corners.
            if (!(child instanceof RadioButton)) {
                continue;
            }
            // For three horizontal buttons and radius r: i=0 rounds the left corners, i=2 the
            // right ones, and i=1 none. A single child is both first and last.
            float first = i == 0 ? cornerRadius : 0;
            float last = i == count - 1 ? cornerRadius : 0;
            // corner pairs: top-left, top-right, bottom-right, bottom-left
            float[] radii = vertical
                    ? new float[]{first, first, first, first, last, last, last, last}
                    : new float[]{first, first, last, last, last, last, first, first};
            StateListDrawable background = new StateListDrawable();
            // A StateListDrawable takes the first matching state, so the checked entry must come
            // before the empty catch-all.
            background.addState(new int[]{android.R.attr.state_checked}, segment(radii, tintColor));
            // An unchecked segment has a transparent fill but keeps the tint border.
            background.addState(new int[0], segment(radii, Color.TRANSPARENT));
            child.setBackground(background);
            ((RadioButton) child).setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checkedTextColor, tintColor}));
        }
    }

    /**
     * The stroke always uses tintColor, so checked and unchecked segments have the same outline.
     */
    private GradientDrawable segment(float[] radii, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(fillColor);
        drawable.setStroke(borderWidth, tintColor);
        return drawable;
    }
}
