/*
 * Draws one selectable duration number as a custom view, painted like a calendar day cell but with
 * no dates or month checks. SetDate stores the text, and setEnable and setSelected pick the
 * colours. onDraw paints a background inset 5 pixels and the centred text. Taps or center/enter
 * keys go to the OnItemClick listener.
 */
package com.quarevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DurationWidget extends View {

	private static final int iMargin = 1;

	// font size
	private float fTextSize = 26f;

	// graphics and UI
	private Paint pt = new Paint();
	private RectF rect = new RectF();

	// colors, in hex values
	private String bgColor = "#EDF0F4";
	private String selectBgColor = "#FF6602";
	private String enAbleBgColor = "#EDF0F4";
	private String enableTextColor = "#000000";
	private String disableTextColor = "#9A9CAB";

	private String selectTextColor = "#ffffff";
	private String number = "";

	private OnItemClick itemClick = null;

	private boolean isEnable = false;
	private boolean bSelected = false;
	private boolean bTouchedDown = false;

	/**
	 * The font size passed here replaces the 26 default.
	 */
	public DurationWidget(Context context, int iWidth, int iHeight, float fTextSize) {
		super(context);
		this.fTextSize = fTextSize;
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));

	}

	public boolean isbSelected() {
		return bSelected;
	}

	public void setSelected(boolean bSelected) {
		this.bSelected = bSelected;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	/**
	 * Stores the text that is drawn and later returned by getDate; it is never parsed as a date.
	 */
	public void SetDate(String number) {
		this.number = number;
	}
	public String getDate() {
		return number;
	}

	public void setItemClick(OnItemClick itemClick) {
		this.itemClick = itemClick;
	}

	public void doItemClick() {
		if (itemClick != null) {
			itemClick.OnClick(this);
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		rect.set(0, 0, getWidth(), getHeight());
		// Inset 5 on each side: a 60 by 40 view gives a rect from 5,5 to 55,35.
		rect.inset(5, 5);

		drawDuractionView(canvas);
		drawNumber(canvas);
	}

	public void drawDuractionView(Canvas canvas) {
		
			// Selection overrides the enabled or plain background; enabled and plain use the same
			// colour value here.
			if (isEnable) {
				pt.setColor(Color.parseColor(enAbleBgColor));
			} else {
				pt.setColor(Color.parseColor(bgColor));
			}
			if (bSelected) {
				pt.setColor(Color.parseColor(selectBgColor));
			}
			canvas.drawRect(rect, pt);

	}

	public void drawNumber(Canvas canvas) {
		pt.setTypeface(null);
		pt.setAntiAlias(true);
		pt.setShader(null);

		pt.setFakeBoldText(true);

		pt.setTextSize(fTextSize);

		// Text is dark when enabled and grey otherwise, and the selected colour overrides both.
		if (isEnable) {
			pt.setColor(Color.parseColor(enableTextColor));
		} else {
			pt.setColor(Color.parseColor(disableTextColor));
		}

		if (bSelected) {
			pt.setColor(Color.parseColor(selectTextColor));
		}

		// Centres the text horizontally. With the 5 to 55 rect and text 14 wide, x = 55 - 14 - (25
		// - 7) = 23, equal to 5 + (50 - 14) / 2.
		int iTextPosX = (int) rect.right - (int) pt.measureText(number);

		int iTextPosY = (int) rect.bottom + (int) (-pt.ascent()) - getTextHeight();
		iTextPosX -= (((int) rect.width()) >> 1) - (((int) pt.measureText(number)) >> 1);

		// Moves the baseline so the ascent-plus-descent box sits in the middle of the rect; the
		// text is drawn even when empty or disabled.
		iTextPosY -= (((int) rect.height()) >> 1) - (getTextHeight() >> 1);

		canvas.drawText(number, iTextPosX, iTextPosY + 1, pt);

		pt.setUnderlineText(false);
	}

	private int getTextHeight() {
		return (int) ((-pt.ascent()) + pt.descent());
	}

	// -------listen key event
	// --------------------------------------------------------------

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			doItemClick();
		}
		return bResult;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		invalidate();
	}

	public boolean IsViewFocused() {
		return this.isFocused() || this.bTouchedDown;
	}

	// Touch screen methods
	// ---------------------------------------------------------------

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean bHandled = false;

		// Down, cancel and up are all consumed, but only up calls the listener.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			bHandled = true;
			bTouchedDown = true;
			invalidate();
		}

		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			bHandled = true;
			bTouchedDown = false;
			invalidate();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			bHandled = true;
			bTouchedDown = false;
			invalidate();

			doItemClick();
		}

		return bHandled;
	}

	public interface OnItemClick {
		void OnClick(DurationWidget cell);
	}

}
