package com.quarevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off slide switch: a rounded track with a round knob at the right (on) or left (off). A tap
 * toggles it and tells the listener; setCheck changes it silently.
 */
public class SlidButton extends View {

	private static final int WIDTH_DP = 52;
	private static final int HEIGHT_DP = 32;

	private Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	// colors, in hex values
	private String onColor = "#4CD964";
	private String offColor = "#CCCCCC";
	private String knobColor = "#ffffff";

	private int btnWidth;
	private int btnHeight;

	private boolean checkState = false;

	private OnChangedListener onChangedListener = null;

	public SlidButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		btnWidth = (int) (WIDTH_DP * density + 0.5f);
		btnHeight = (int) (HEIGHT_DP * density + 0.5f);
		setClickable(true);
	}

	/** The switch's size in pixels, for the layout params the screens set. */
	public int getBtnWidth() {
		return btnWidth;
	}

	public int getBtnHeight() {
		return btnHeight;
	}

	public void setCheck(boolean checkState) {
		this.checkState = checkState;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener onChangedListener) {
		this.onChangedListener = onChangedListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(btnWidth, widthMeasureSpec), resolveSize(btnHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float height = getHeight();
		float radius = height / 2;
		rect.set(0, 0, getWidth(), height);
		pt.setColor(Color.parseColor(checkState ? onColor : offColor));
		canvas.drawRoundRect(rect, radius, radius, pt);

		float knobRadius = radius - 2;
		float cx = checkState ? getWidth() - radius : radius;
		pt.setColor(Color.parseColor(knobColor));
		canvas.drawCircle(cx, radius, knobRadius, pt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_UP:
			performClick();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * A tap, or a click from code, flips the state and reports the new one.
	 */
	@Override
	public boolean performClick() {
		checkState = !checkState;
		invalidate();
		if (onChangedListener != null) {
			onChangedListener.OnChanged(checkState);
		}
		return super.performClick();
	}

	public interface OnChangedListener {
		void OnChanged(boolean checkState);
	}
}
