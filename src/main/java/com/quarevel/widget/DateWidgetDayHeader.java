package com.quarevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.aldenex.common.util.Constants;
import com.quarevel.tools.QuareVelConfig;

import java.util.Calendar;

/**
 * Week day name above a column of DateWidgetDayCell, drawn the same way; weekends in the
 * highlight colour. The name follows the app language (Chinese or English).
 */
public class DateWidgetDayHeader extends View {

	private static final int iMargin = 1;

	// graphics and UI
	private Paint pt = new Paint();
	private RectF rect = new RectF();

	// colors, in hex values
	private String bgColor = "#ffffff";
	private String textColor = "#666666";
	private String weekendTextColor = "#FF6602";

	private int iWeekDay = -1;

	public DateWidgetDayHeader(Context context, int iWidth, int iHeight) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
	}

	/**
	 * @param iWeekDay Calendar.SUNDAY to Calendar.SATURDAY
	 */
	public void setData(int iWeekDay) {
		this.iWeekDay = iWeekDay;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		rect.set(0, 0, getWidth(), getHeight());
		rect.inset(iMargin, iMargin);

		pt.setColor(Color.parseColor(bgColor));
		canvas.drawRect(rect, pt);

		if (iWeekDay < Calendar.SUNDAY || iWeekDay > Calendar.SATURDAY) {
			return;
		}
		String sDayName = DayStyle.getWeekDayName(iWeekDay,
				QuareVelConfig.getLanguage(getContext()).equals(Constants.CHINA));

		pt.setTypeface(null);
		pt.setAntiAlias(true);
		pt.setFakeBoldText(true);
		// The text size follows the header height, as no size is passed in.
		pt.setTextSize(rect.height() * 0.45f);
		boolean weekend = iWeekDay == Calendar.SATURDAY || iWeekDay == Calendar.SUNDAY;
		pt.setColor(Color.parseColor(weekend ? weekendTextColor : textColor));

		// Centred in the rect, the same way DateWidgetDayCell places its number.
		int iTextPosX = (int) rect.left + (((int) rect.width()) >> 1) - (((int) pt.measureText(sDayName)) >> 1);
		int iTextPosY = (int) rect.top + (int) (-pt.ascent()) + (((int) rect.height()) >> 1) - (getTextHeight() >> 1);
		canvas.drawText(sDayName, iTextPosX, iTextPosY, pt);
	}

	private int getTextHeight() {
		return (int) ((-pt.ascent()) + pt.descent());
	}
}
