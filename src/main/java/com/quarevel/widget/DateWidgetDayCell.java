/*
 * Draws one day of a calendar grid as a custom view and reports taps or center/enter key presses
 * to an OnItemClick listener. The caller sizes the cell in the constructor, fills it with setData,
 * then sets the text size, selection and enable flags. onDraw paints the background and the
 * centred day number with one shared Paint, both only for days of the current month. getDate
 * rebuilds the day as a Calendar.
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

import java.util.Calendar;

public class DateWidgetDayCell extends View {

	/**
	 * Pixels trimmed from each edge before drawing, which leaves a gap between neighbouring cells.
	 */
	private static final int iMargin = 1;

	// font size
	private int fTextSize = 0;

	// graphics and UI
	private Paint pt = new Paint();
	private RectF rect = new RectF();

	// colors, in hex values
	private String bgColor = "#ffffff";
	private String selectBgColor = "#FF6602";
	private String enAbleBgColor = "#ffffff";
	private String todayBgColor = "#2F5DB5";
	private String enableTextColor = "#000000";
	private String disableTextColor = "#cccccc";
	private String todayTextColor = "#FF6602";
	private String selectTextColor = "#ffffff";

	private OnItemClick itemClick = null;

	private boolean isEnable = false;
	private boolean bSelected = false;
	private boolean bTouchedDown = false;

	// data values
	private int iDateYear = 0; // actual year
	private int iDateMonth = 0; // 0-11 for Jan-Dec
	private int iDateDay = 0; // day in month
	private int iDayOfWeek = 0; // day in week
	private String sDate = ""; // <iDateDay> as string to avoid repeated
								// converting of int to string
	private boolean bIsActiveMonth = false; // true if we are on active month
	private boolean bToday = false; // true if this day is today
	private boolean enableDall = false;
	private boolean bHoliday = false; // true if this is a holiday
	private boolean isCurrentMonth = false;
	private boolean isClickToday = false;

	public boolean isClickToday() {
		return isClickToday;
	}

	public void setClickToday(boolean isClickToday) {
		this.isClickToday = isClickToday;
	}

	public int getfTextSize() {
		return fTextSize;
	}

	public void setfTextSize(int fTextSize) {
		this.fTextSize = fTextSize;
	}

	public DateWidgetDayCell(Context context, int iWidth, int iHeight) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
	}

	// data ---------------------------------------------------------------

	public void setData(int iYear, int iMonth, int iDay, boolean bToday, boolean enableDall, boolean bHoliday,
			int iActiveMonth, int iDayOfWeek, boolean isCurrentMonth) {
		iDateYear = iYear;
		iDateMonth = iMonth;
		iDateDay = iDay;
		sDate = Integer.toString(iDateDay);
		// The cell counts as being in the active month only when its 0-11 month equals
		// iActiveMonth; the year is not compared.
		bIsActiveMonth = (iDateMonth == iActiveMonth);
		this.bToday = bToday;
		this.enableDall = enableDall;
		this.bHoliday = bHoliday;
		this.iDayOfWeek = iDayOfWeek;
		this.isCurrentMonth = isCurrentMonth;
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

	public void setItemClick(OnItemClick itemClick) {
		this.itemClick = itemClick;
	}

	public void doItemClick() {
		if (itemClick != null) {
			itemClick.OnClick(this);
		}
	}

	/**
	 * The background is painted before the number so the number stays on top; both read the rect
	 * set here.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		rect.set(0, 0, getWidth(), getHeight());
		rect.inset(iMargin, iMargin);

		drawDayView(canvas);
		drawNumber(canvas);
	}

	public void drawDayView(Canvas canvas) {
		// Nothing is painted for days outside the current month, so those cells stay blank.
		if (isCurrentMonth) {
			// In the else branch, later checks override earlier ones: selected wins, and an
			// unselected today falls back to the enabled colour. An unselected, non-enabled day
			// gets bgColor even when it is today.
			if (bSelected == false && enableDall == false) {
				pt.setColor(Color.parseColor(bgColor));
			} else {

				if (enableDall) {
					pt.setColor(Color.parseColor(enAbleBgColor));
				}
				if (bSelected) {
					pt.setColor(Color.parseColor(selectBgColor));
				}
				if (bToday) {
					pt.setColor(Color.parseColor(enAbleBgColor));
				}
				if (bToday && bSelected) {
					pt.setColor(Color.parseColor(selectBgColor));
				}
			}
			canvas.drawRect(rect, pt);
		}
	}

	public void drawNumber(Canvas canvas) {
		pt.setTypeface(null);
		pt.setAntiAlias(true);
		pt.setShader(null);

		pt.setFakeBoldText(true);

		pt.setTextSize(fTextSize);

		// Last match wins: grey unless enabled, then today's colour, then the selected colour.
		// Outside the current month the colour stays grey, but no text is drawn.
		if (enableDall && isCurrentMonth) {
			pt.setColor(Color.parseColor(enableTextColor));
		} else {
			pt.setColor(Color.parseColor(disableTextColor));
		}

		if (bToday && isCurrentMonth) {
			pt.setColor(Color.parseColor(todayTextColor));

		}
		if (bToday && bSelected && isCurrentMonth) {
			pt.setColor(Color.parseColor("#ffffff"));
		}
		if (bSelected && isCurrentMonth) {
			pt.setColor(Color.parseColor(selectTextColor));
		}

		// Centres the text horizontally. With a 1 to 99 rect and text 20 wide, x = 99 - 20 - (49 -
		// 10) = 40, the same as 1 + (98 - 20) / 2.
		int iTextPosX = (int) rect.right - (int) pt.measureText(sDate);

		// Centres the ascent-plus-descent box vertically. With ascent -30, descent 8 and a 1 to 99
		// rect, y = 99 + 30 - 38 - (49 - 19) = 61, so the box spans 31 to 69.
		int iTextPosY = (int) rect.bottom + (int) (-pt.ascent()) - getTextHeight();
		iTextPosX -= (((int) rect.width()) >> 1) - (((int) pt.measureText(sDate)) >> 1);

		iTextPosY -= (((int) rect.height()) >> 1) - (getTextHeight() >> 1);
		if (isCurrentMonth) {
			canvas.drawText(sDate, iTextPosX, iTextPosY + 1, pt);
		}

		pt.setUnderlineText(false);
	}

	public Calendar getDate() {
		Calendar calDate = Calendar.getInstance();
		// clear() zeroes the time fields, so the result is midnight of that day rather than the
		// current time; the month stays 0-based, as Calendar expects.
		calDate.clear();

		calDate.set(Calendar.YEAR, iDateYear);
		calDate.set(Calendar.MONTH, iDateMonth);
		calDate.set(Calendar.DAY_OF_MONTH, iDateDay);

		return calDate;
	}

	private int getTextHeight() {
		return (int) ((-pt.ascent()) + pt.descent());
	}

	// -------listen key event
	// --------------------------------------------------------------

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = super.onKeyDown(keyCode, event);

		// The click fires on key down for center or enter, while the super result is still
		// returned unchanged.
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
		// True while a finger is down on the cell, even when it lacks focus.
		return this.isFocused() || this.bTouchedDown;
	}

	// Touch screen methods
	// ---------------------------------------------------------------

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean bHandled = false;

		// Returning true for down keeps the later up or cancel events coming to this view. Only up
		// triggers the click, so a cancelled gesture selects nothing.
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
		void OnClick(DateWidgetDayCell cell);
	}

}
