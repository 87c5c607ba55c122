/*
 * Builds twelve month grids in a row, starting from the current month, where days listed in the
 * filter inventory can be toggled as tour start dates. Each click writes straight into the shared
 * FilterTourParam start-date string, which is a semicolon-joined list. Meanwhile newCheckDate and
 * oldCheckDate record what was added and removed on this visit. Done keeps those edits, while
 * cancel and the back key undo them by deleting the added dates and re-appending the removed ones
 * before finishing. Grids are filled one at a time, reusing the days list and the calStartDate
 * cursor, so init must fill and clear each month before building the next.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.widget.DateWidgetDayCell;
import com.quarevel.widget.DateWidgetDayHeader;
import com.quarevel.widget.DayStyle;
import com.aldenex.common.util.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FilterStartDatesActivity extends BaseActivity {

	private LinearLayout calendar_view = null;

	private Button cancelButton;
	private Button doneButton;

	/**
	 * Cell width and height, set in setupView to screen width divided by 7 so a week row fills the
	 * width; for example, 1080 px gives 154 px cells.
	 */
	private int iDayCellSize = 0;
	private int iDayHeaderHeight = 0;
	/**
	 * First column of every grid row; updateStartDateForMonth handles only SUNDAY and MONDAY.
	 */
	private int iFirstDayOfWeek = Calendar.SUNDAY;
	/**
	 * Holds the 42 cells (6 rows of 7) of the month grid being filled. init clears it after each
	 * month so that updateCalendar walks only the current grid.
	 */
	private ArrayList<DateWidgetDayCell> days = new ArrayList<DateWidgetDayCell>();

	/**
	 * Cursor for the month being built. After updateStartDateForMonth it holds the first day shown
	 * in the grid, which can fall in the previous month.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();
	private Calendar calCalendar = Calendar.getInstance();
	/**
	 * Starts at the current time, and a day-cell click moves it to that cell's date.
	 * getCalendarStartDate and updateCalendar treat a zero time as no selection.
	 */
	private Calendar calSelected = Calendar.getInstance();
	/**
	 * Zero-based month and year of the grid being filled. updateCalendar compares each cell's
	 * month with this month to decide which cells belong to the grid.
	 */
	private int iMonthViewCurrentMonth = 0;
	private int iMonthViewCurrentYear = 0;
	private List<Calendar> availableDateArray = new ArrayList<Calendar>();
	/**
	 * Start dates already chosen when the screen opened. They are used only to mark cells selected
	 * while grids are built; later clicks change cells directly.
	 */
	private List<Calendar> selectDateArray = new ArrayList<Calendar>();

	private FilterTourInstance filterTourInstance = FilterTourInstance
			.getInstance();
	Button btnToday = null;
	/**
	 * Dates added on this screen, semicolon-joined in unpadded year-month-day form. Cancel and
	 * back delete each of them from the shared list.
	 */
	private String newCheckDate = null;
	/**
	 * Dates removed on this screen that were not added on it, semicolon-joined, kept so cancel can
	 * append them back.
	 */
	private String oldCheckDate = null;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int fTextSize = 0;
	private int wTextSize = 0;
	private int calendarHeight = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before setupView, which looks up its views in this layout.
		setContentView(R.layout.start_day);
		setupView();

	}

	public void setupView() {
		setToolbarTitle(getResourcesStringByResId(this, "start_dates"));
		removeBackButton();

		calendar_view = (LinearLayout) findViewById(R.id.calendar_view);

		cancelButton = (Button) findViewById(R.id.start_day_cancel);
		doneButton = (Button) findViewById(R.id.start_day_done);
		cancelButton.setText(getResourcesIdByResId(this, "cancel"));
		doneButton.setText(getResourcesIdByResId(this, "confirm"));
		calendar_view.setBackgroundColor(Color.parseColor("#ffffff"));

		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		fTextSize = QuareVelTools.adjustFontSize(screenWidth, screenHeight);
		wTextSize = QuareVelTools.adjustWeekFontSize(screenWidth, screenHeight);
		calendarHeight = QuareVelTools.adjustCalendarTopHeight(screenWidth,
				screenHeight);
		iDayHeaderHeight = QuareVelTools.adjustDayHeaderHeight(screenWidth,
				screenHeight);

		iDayCellSize = screenWidth / 7;
		// Inventory and chosen dates are loaded before init, because updateCalendar checks every
		// cell against these two lists.
		List<String> inventoryDate = filterTourInstance.getFilterInventory();
		if (!tools.isEmpty(inventoryDate)) {
			for (int i = 0; i < inventoryDate.size(); i++) {
				Calendar calendar = QuareVelTools
						.changeDateToCalendar(inventoryDate.get(i));
				availableDateArray.add(calendar);
			}
		}

		FilterTourParam gobalVariable = FilterTourParam.getInstance();
		String startDates = gobalVariable.getStartDates();

		if (!tools.isEmpty(startDates)) {
			// Stored start dates form a semicolon-joined string, and each piece becomes a Calendar
			// for the contains checks.
			String[] startDateArray = startDates.split(";");
			for (int i = 0; i < startDateArray.length; i++) {
				Calendar calendar = QuareVelTools
						.changeDateToCalendar(startDateArray[i]);
				selectDateArray.add(calendar);
			}
		}
		init();

		cancelButton.setOnClickListener(cancelListener);
		doneButton.setOnClickListener(doneListener);
	}

	private void init() {
		LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layParam.gravity = Gravity.CENTER;

		LinearLayout layCaldenarContentView = new LinearLayout(this);
		layCaldenarContentView.setLayoutParams(layParam);
		layCaldenarContentView.setOrientation(LinearLayout.VERTICAL);
		mYear = calSelected.get(Calendar.YEAR);
		mMonth = calSelected.get(Calendar.MONTH);
		mDay = calSelected.get(Calendar.DAY_OF_MONTH);

		// flag 0 is the first month, which is anchored on calSelected; each later pass steps one
		// month on from the previous one through updateOtherMonthState.
		int flag = 0;
		for (int sum = 0; sum < 12; sum++) {
			LinearLayout layCaldenarView = createCaldanerViewLayout(LinearLayout.VERTICAL);
			LinearLayout layTopControls = createDateLayout(LinearLayout.HORIZONTAL);
			LinearLayout layContent = createLayout(LinearLayout.VERTICAL);
			// generateCalendar fills days with this month's 42 cells, which the update below then
			// dates and styles.
			generateCalendar(layContent);

			layCaldenarView.addView(layTopControls);
			layCaldenarView.addView(layContent);
			layCaldenarContentView.addView(layCaldenarView);

			if (flag == 0) {

				// The title is built before getCalendarStartDate, so it reads calStartDate as it
				// was set when the field was initialised, which is the current month.
				generateTopView(layTopControls);
				calStartDate = getCalendarStartDate();
				updateCalendar(layContent);
				// Clearing here stops the next month's generateCalendar from appending to this
				// month's cells.
				days.clear();
			} else {
				updateOtherMonthState(flag, layTopControls, layContent);
				days.clear();
			}
			flag++;
		}

		calendar_view.addView(layCaldenarContentView);
	}

	public void updateOtherMonthState(int flag,
			LinearLayout layTopControls, LinearLayout layContent) {

		// The month wraps from 11 to 0 and the year increments, so month 11 of year Y becomes
		// month 0 of year Y+1.
		iMonthViewCurrentMonth++;
		if (iMonthViewCurrentMonth == 12) {
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear++;
		}

		// calStartDate still holds the previous grid's first cell, so it is reset to the 1st of
		// the new month before updateStartDateForMonth rewinds it to the week start.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		generateTopView(layTopControls);
		updateDate(flag, layContent);
	}

	public void updateDate(int flag, LinearLayout layContent) {
		// This must run before updateCalendar, because it moves calStartDate back to the grid's
		// first cell, where updateCalendar starts counting.
		updateStartDateForMonth();
		updateCalendar(layContent);
	}

	private void generateCalendar(LinearLayout layContent) {
		layContent.addView(generateCalendarHeader());
		// Six rows are always built, which covers any month: a 31-day month whose 1st falls in the
		// last column spans six weeks.
		for (int iRow = 0; iRow < 6; iRow++) {
			layContent.addView(generateCalendarRow());
		}
	}

	private View generateCalendarRow() {

		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		for (int iDay = 0; iDay < 7; iDay++) {
			DateWidgetDayCell dayCell = new DateWidgetDayCell(this,
					iDayCellSize, iDayCellSize);

			days.add(dayCell);
			layRow.addView(dayCell);
		}
		return layRow;
	}

	private void generateTopView(LinearLayout layTopControls) {
		TextView dateTextView = new TextView(this);

		// The title shows the month and year that calStartDate is in when this is called, so
		// callers must first set it to a day of the month being shown.
		mYear = calStartDate.get(Calendar.YEAR);
		mMonth = calStartDate.get(Calendar.MONTH);
		mDay = calStartDate.get(Calendar.DAY_OF_MONTH);
		String monthName = "";
		if (QuareVelConfig.getLanguage(this).equals(Constants.CHINA)) {
			monthName = QuareVelTools.getCnMonthName(mMonth);

		} else {
			monthName = QuareVelTools.getEnMonthName(mMonth);
		}

		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams laylayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, calendarHeight, 1);
		layout.setLayoutParams(laylayoutParams);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.parseColor("#2F5DB5"));

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		dateTextView.setLayoutParams(layoutParams);
		dateTextView.setGravity(Gravity.CENTER_VERTICAL);
		dateTextView.setText(new StringBuilder().append(monthName)
				.append(" ").append(mYear));
		dateTextView.setTextColor(Color.parseColor("#ffffff"));
		dateTextView.setTextSize(wTextSize);
		layout.addView(dateTextView);
		layTopControls.addView(layout);

	}

	private LinearLayout createLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(this);
		lay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		lay.setOrientation(iOrientation);
		return lay;
	}

	private LinearLayout createDateLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lay.setLayoutParams(layoutParams);
		lay.setOrientation(iOrientation);
		return lay;
	}

	private LinearLayout createCaldanerViewLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 15 px top margin separates successive month blocks.
		layoutParams.setMargins(0, 15, 0, 0);
		lay.setLayoutParams(layoutParams);
		lay.setOrientation(iOrientation);
		return lay;
	}

	private View generateCalendarHeader() {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		for (int iDay = 0; iDay < 7; iDay++) {
			DateWidgetDayHeader day = new DateWidgetDayHeader(this, iDayCellSize,
					iDayHeaderHeight);
			int iWeekDay = DayStyle.getWeekDay(iDay, iFirstDayOfWeek);
			day.setData(iWeekDay);
			layRow.addView(day);
		}
		return layRow;
	}

	private Calendar getCalendarStartDate() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);

		// A zero calSelected time means no selection and falls back to now. Either way, the anchor
		// then becomes the grid's first cell.
		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}

		updateStartDateForMonth();
		return calStartDate;
	}

	private void updateStartDateForMonth() {

		// Month and year are read before moving to the 1st and rewinding, so they name the month
		// being shown even when the grid starts in the previous month.
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);

		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		int iDay = 0;
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			// With a MONDAY start, a 1st that falls on Sunday gives 1 - 2 = -1, which is mapped to
			// 6 so the grid begins six days earlier.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0)
				iDay = 6;
		}
		if (iStartDay == Calendar.SUNDAY) {
			// With a SUNDAY start, DAY_OF_WEEK runs from 1 to 7, so the offset is 0 to 6; for
			// example, a 1st on Wednesday (4) gives 3, and the grid starts three days before it.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0)
				iDay = 6;
		}
		// Adding to DAY_OF_WEEK moves the date by whole days, crossing into the previous month
		// when needed.
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	/**
	 * Dates each cell in days, one day apart from calStartDate. Clicks are enabled only on
	 * inventory days of the shown month, and days in selectDateArray are marked selected. It
	 * returns the last selected cell it met, or null.
	 */
	private DateWidgetDayCell updateCalendar(LinearLayout layContent) {
		DateWidgetDayCell daySelected = null;
		boolean bSelected = false;
		if (calSelected.getTimeInMillis() != 0) {
			bSelected = true;
		}
		final int iSelectedYear = calSelected.get(Calendar.YEAR);
		final int iSelectedMonth = calSelected.get(Calendar.MONTH);
		final int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);
		// calCalendar is the walking copy, so calStartDate stays on the grid's first day.
		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());

		for (int i = 0; i < days.size(); i++) {
			final int iYear = calCalendar.get(Calendar.YEAR);
			final int iMonth = calCalendar.get(Calendar.MONTH);
			final int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			final int iDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);

			DateWidgetDayCell dayCell = days.get(i);
			boolean isCurrentMonth = false;
			// Comparing months alone is enough, because a 42-day grid cannot reach the same month
			// in another year.
			if (iMonthViewCurrentMonth == iMonth) {
				isCurrentMonth = true;
			}
			boolean enableDall = false;
			boolean isAvailableDate = false;

			// contains relies on Calendar.equals, so entries must match createDayCalendar's
			// midnight time and calendar settings exactly, not just the day.
			Calendar calendar = createDayCalendar(iYear, iMonth, iDay);
			if (!tools.isEmpty(availableDateArray)) {
				if (availableDateArray.contains(calendar)) {
					isAvailableDate = true;
				}
			}

			// Leading and trailing days from neighbouring months are shown but never get a
			// listener, even when they are in the inventory.
			if (isCurrentMonth && isAvailableDate) {
				enableDall = true;
				dayCell.setItemClick(mOnDayCellClick);
			}

			boolean bToday = false;
			boolean bHoliday = false;

			dayCell.setData(iYear, iMonth, iDay, bToday, enableDall, bHoliday,
					iMonthViewCurrentMonth, iDayOfWeek, isCurrentMonth);
			dayCell.setfTextSize(fTextSize);

			bSelected = false;
			if (!tools.isEmpty(selectDateArray)) {
				if (selectDateArray.contains(calendar)) {
					bSelected = true;
				}
			}

			dayCell.setSelected(bSelected);
			if (bSelected)
				daySelected = dayCell;

			// Calendar.add carries over month and year ends, so the walk runs straight across the
			// whole grid.
			calCalendar.add(Calendar.DATE, 1);
		}

		layContent.invalidate();
		return daySelected;
	}

	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FilterTourParam gobalVariable = FilterTourParam.getInstance();
			gobalVariable.setFlag("cancel");

			// Added dates are deleted before removed ones are re-appended. A date removed and then
			// re-added on this visit sits in both logs: this order deletes it and then restores
			// one copy, while the reverse order would append it and then delete every copy.
			if (!tools.isEmpty(newCheckDate)) {
				String[] dateArray = newCheckDate.split(";");
				for (int i = 0; i < dateArray.length; i++) {
					deleteStartDate(dateArray[i]);
				}
			}
			if (!tools.isEmpty(oldCheckDate)) {
				String[] startDates = oldCheckDate.split(";");
				for (int i = 0; i < startDates.length; i++) {
					recoveryDeleteDate(startDates[i]);
				}
			}

			Intent intent = new Intent();
			intent.setClass(FilterStartDatesActivity.this,
					FilterTourActivity.class);
			// The intent carries only the target class; the chosen dates travel through the shared
			// FilterTourParam, not as extras.
			FilterStartDatesActivity.this.setResult(QuareVelConfig.CANCEL, intent);
			finish();
		}
	};

	private View.OnClickListener doneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FilterTourParam gobalVariable = FilterTourParam.getInstance();
			// Clicks have already written to FilterTourParam, so done keeps them as they are.
			// "noSelect" is set only when this visit added and removed nothing.
			if (tools.isEmpty(newCheckDate) && tools.isEmpty(oldCheckDate)) {
				gobalVariable.setState("noSelect");
			}

			Intent intent = new Intent();
			intent.setClass(FilterStartDatesActivity.this,
					FilterTourActivity.class);
			FilterStartDatesActivity.this.setResult(QuareVelConfig.DONE, intent);
			finish();

		}
	};

	private DateWidgetDayCell.OnItemClick mOnDayCellClick = new DateWidgetDayCell.OnItemClick() {
		@Override
		public void OnClick(DateWidgetDayCell item) {
			// Only enabled cells carry this listener, so item is always an inventory day in its
			// own grid's month.
			calSelected.setTimeInMillis(item.getDate().getTimeInMillis());
			int iSelectedYear = calSelected.get(Calendar.YEAR);
			int iSelectedMonth = calSelected.get(Calendar.MONTH);
			int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);
			// The month is written one-based and nothing is zero-padded, so month index 2, day 7
			// of year Y gives "Y-3-7". Removal compares these strings exactly, so stored entries
			// must be spelled the same way.
			String date = iSelectedYear + "-" + (iSelectedMonth + 1) + "-"
					+ iSelectedDay;

			// The toggle follows the cell's current state: a selected cell is cleared with state
			// "2", and an unselected one is set with state "1".
			if (item.isbSelected()) {

				item.setSelected(false);
				updateTourGobalVariable(date, "2");

			} else {

				item.setSelected(true);
				updateTourGobalVariable(date, "1");
			}

		}
	};

	/**
	 * State "1" appends startDate to the shared list and to newCheckDate without a duplicate
	 * check, so a date already present is added again.
	 */
	public void updateTourGobalVariable(String startDate, String state) {

		FilterTourParam gobalVariable = FilterTourParam.getInstance();
		String startDates = gobalVariable.getStartDates();

		if (state.equals("1")) {

			if (tools.isEmpty(startDates)) {
				startDates = startDate;
			} else {
				startDates = startDates + ";" + startDate;

			}

			if (tools.isEmpty(newCheckDate)) {
				newCheckDate = startDate;
			} else {
				newCheckDate = newCheckDate + ";" + startDate;
			}

			gobalVariable.setStartDates(startDates);
		}
		// "2" rebuilds the list without every entry equal to startDate, logging each removed one
		// unless the date was added on this visit. If nothing is left, null is stored.
		if (state.equals("2")) {
			String newStartDate = null;
			if (!tools.isEmpty(startDates)) {
				String[] startDateArray = startDates.split(";");
				for (int i = 0; i < startDateArray.length; i++) {
					if (startDateArray[i].equals(startDate)) {
						// A date added on this visit is not logged: cancel and back delete it anyway.
						if ((";" + newCheckDate + ";").contains(";" + startDate + ";")) continue;
						if (tools.isEmpty(oldCheckDate)) {
							oldCheckDate = startDate;
						} else {
							oldCheckDate = oldCheckDate + ";" + startDate;
						}

						continue;
					}
					if (tools.isEmpty(newStartDate)) {
						newStartDate = startDateArray[i];
					} else {
						newStartDate = newStartDate + ";" + startDateArray[i];
					}
				}
				// setStartDates receives null when the last entry is removed. When the shared list
				// is empty, nothing is written.
				gobalVariable.setStartDates(newStartDate);
			}
		}
	}

	/**
	 * Builds a local-midnight Calendar for a zero-based month by formatting and reparsing the
	 * date, so it equals other Calendars built the same way. For example, (Y, 0, 5) becomes
	 * "Y-1-5". On a parse error it keeps the current time.
	 */
	public Calendar createDayCalendar(int Year, int Month, int Day) {
		Calendar calendar = Calendar.getInstance();

		String date = String.valueOf(Year) + "-"
				+ String.valueOf((Month + 1)) + "-" + String.valueOf(Day);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date parsedDate = sdf.parse(date);
			calendar.setTime(parsedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;

	}

	private String format(int x) {
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}

	/**
	 * Removes every entry equal to date from the shared list and stores null if none remain. An
	 * empty list is left untouched.
	 */
	public void deleteStartDate(String date) {
		FilterTourParam gobalVariable = FilterTourParam.getInstance();
		String startDate = gobalVariable.getStartDates();

		String newDate = null;

		if (!tools.isEmpty(startDate)) {
			String[] dateArray = startDate.split(";");
			for (int i = 0; i < dateArray.length; i++) {
				if (dateArray[i].equals(date)) {
					continue;
				}
				if (tools.isEmpty(newDate)) {
					newDate = dateArray[i];
				} else {
					newDate = newDate + ";" + dateArray[i];
				}
			}
			gobalVariable.setStartDates(newDate);
		}
	}

	/**
	 * Appends data to the shared list without checking whether it is already there.
	 */
	public void recoveryDeleteDate(String data) {
		FilterTourParam gobalVariable = FilterTourParam.getInstance();
		String strVariable = gobalVariable.getStartDates();
		if (tools.isEmpty(strVariable)) {
			strVariable = data;
		} else {
			strVariable = strVariable + ";" + data;
		}
		gobalVariable.setStartDates(strVariable);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Menu presses are consumed and do nothing.
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			// The first back press rolls back this visit's edits in the same order as cancel, but
			// sets no flag and no result. finish only schedules closing, so the rollback below
			// still runs.
			if (event.getRepeatCount() == 0) {
				this.finish();

				FilterTourParam gobalVariable = FilterTourParam.getInstance();
				if (!tools.isEmpty(newCheckDate)) {
					String[] dateArray = newCheckDate.split(";");
					for (int i = 0; i < dateArray.length; i++) {
						deleteStartDate(dateArray[i]);
					}
				}
				if (!tools.isEmpty(oldCheckDate)) {
					String[] startDates = oldCheckDate.split(";");
					for (int i = 0; i < startDates.length; i++) {
						recoveryDeleteDate(startDates[i]);
					}
				}
				super.onKeyDown(keyCode, event);
				return true;
			}
		default:
			break;
		}
		// Other keys, and back's repeats, go on to the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
