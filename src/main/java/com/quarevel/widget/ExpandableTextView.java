package com.quarevel.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows its first lines only, with an arrow under it that expands and collapses it.
 * The arrow appears only when the text is longer than those lines. Its two children are made
 * here, so the layout declares the view empty.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	private static final int MAX_COLLAPSED_LINES = 4;

	private TextView mTv;
	private ImageButton mButton;

	private boolean mCollapsed = true;
	/** Set when the text or the state changed, so the next measure works out the lines again. */
	private boolean mRelayout;

	/** Collapsed states of list rows by position (absent = collapsed), owned by the adapter. */
	private SparseBooleanArray mCollapsedStatus;
	private int mPosition;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTv = new TextView(context);
		addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mButton = new ImageButton(context);
		mButton.setBackgroundColor(Color.TRANSPARENT);
		mButton.setOnClickListener(this);
		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.RIGHT;
		addView(mButton, buttonParams);
		updateButton();
	}

	/**
	 * Shows HTML text for the list row at position, collapsed or expanded as collapsedStatus says for
	 * that position; a toggle is written back there, so a reused row view does not carry the state
	 * of another row.
	 */
	public void setConvertText(SparseBooleanArray collapsedStatus, int position, String text) {
		mCollapsedStatus = collapsedStatus;
		mPosition = position;
		mCollapsed = collapsedStatus.get(position, true);
		setContent(Html.fromHtml(text));
	}

	void setContent(CharSequence text) {
		mTv.setText(text);
		updateButton();
		mRelayout = true;
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		if (mCollapsedStatus != null) {
			mCollapsedStatus.put(mPosition, mCollapsed);
		}
		updateButton();
		mRelayout = true;
		requestLayout();
	}

	private void updateButton() {
		mButton.setImageResource(mCollapsed ? android.R.drawable.arrow_down_float
				: android.R.drawable.arrow_up_float);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mRelayout || getVisibility() == GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;

		// Measure the whole text first to learn whether it needs the arrow at all.
		mButton.setVisibility(GONE);
		mTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
			return;
		}
		if (mCollapsed) {
			mTv.setMaxLines(MAX_COLLAPSED_LINES);
		}
		mButton.setVisibility(VISIBLE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
