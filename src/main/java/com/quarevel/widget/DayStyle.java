package com.quarevel.widget;

/**
 * Week day helpers for the calendar grids. Week days use the Calendar numbering (SUNDAY = 1 to
 * SATURDAY = 7).
 */
public class DayStyle {

	private static final String[] EN_WEEK_DAYS = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	private static final String[] CN_WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * The week day shown in column index (0-6) of a week starting on firstDayOfWeek. With
	 * Calendar.MONDAY first, column 6 is Calendar.SUNDAY.
	 */
	public static int getWeekDay(int index, int firstDayOfWeek) {
		return (firstDayOfWeek - 1 + index) % 7 + 1;
	}

	public static String getWeekDayName(int weekDay, boolean chinese) {
		return (chinese ? CN_WEEK_DAYS : EN_WEEK_DAYS)[weekDay - 1];
	}
}
