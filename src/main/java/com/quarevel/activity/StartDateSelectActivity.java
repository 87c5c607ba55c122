/*
 * Shows twelve month calendars stacked vertically, starting from the current month, where the user
 * picks tour start dates. setupView saves a copy of the shared TourSearchData with
 * QuareVelTools.CopyTourSearchData and reads its semicolon-separated start dates into
 * selectDateArray. initLayout then builds each month grid, filling the shared days list and
 * clearing it before the next month. Tapping an enabled day flips its selection and adds or
 * removes its "year-month-day" string in TourSearchData at once. Cancel and the back key restore
 * the saved copy; Done finishes with QuareVelConfig.DONE and marks the result "notChanged" when
 * the dates still match that copy.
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

import com.quarevel.entry.CopyOfTourSearchDate;
import com.quarevel.entry.TourSearchData;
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
import java.util.Locale;

public class StartDateSelectActivity extends BaseActivity {
	
	private LinearLayout calendar_view = null;
	
	private Button cancelButton;
	private Button doneButton;
	
	private int iDayCellSize = 0;
	private int iDayHeaderHeight = 0;

	/**
	 * Week start used both by the weekday header and by the offset that places the 1st of a month
	 * in the grid; only SUNDAY and MONDAY are handled in updateStartDateForMonth.
	 */
	private int iFirstDayOfWeek = Calendar.SUNDAY;
	
	/**
	 * Holds the 42 cells (6 rows of 7) of the one month being built; generateCalendar fills it and
	 * initLayout clears it after that month is drawn, so the index in updateCalendar always refers
	 * to the current month's grid.
	 */
	private ArrayList<DateWidgetDayCell> days = new ArrayList<DateWidgetDayCell>();

	/**
	 * Date of the first grid cell, often a day from the previous month; each month moves it to the
	 * 1st and then back to the start of the week.
	 */
	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();
	private Calendar calCalendar = Calendar.getInstance();
	/**
	 * Date of the last tapped cell; at startup it holds the current time, which is why the first
	 * grid shows this month.
	 */
	private Calendar calSelected = Calendar.getInstance();
	
	/**
	 * Start dates already chosen when the screen opened; it is filled once and not updated by
	 * taps, which change TourSearchData and the cell state directly.
	 */
	private List<Calendar> selectDateArray = new ArrayList<Calendar>();
	
	private int iMonthViewCurrentMonth = 0;
	private int iMonthViewCurrentYear = 0;
	
	/**
	 * Semicolon-joined dates added (newCheckDate) and removed (oldCheckDate) during this visit.
	 */
	private String newCheckDate = null;
	private String oldCheckDate = null;
	
	private int fTextSize = 0;
	private int wTextSize = 0;
	private int calendarHeight = 0;
	
	private int mYear;
	private int mMonth;
	private int mDay;
	
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Restores the saved copy so that every toggle made on this screen is undone.
			QuareVelTools.RevertTourSearchData();
			StartDateSelectActivity.this.finish();
		}
	};
	
	private View.OnClickListener doneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			
			boolean noChange = false;
			TourSearchData tourSearchData = TourSearchData.getInstance();
			CopyOfTourSearchDate copyOfTourSearchDate = CopyOfTourSearchDate.getInstance();
			// No change means the current dates equal the saved copy, or both are empty; any other
			// case returns an intent with no extras.
			if(!tools.isEmpty(tourSearchData.getStartDates())) {
				if(tourSearchData.getStartDates().equals(copyOfTourSearchDate.getStartDates())) {
					noChange = true;
    		    }		
			} else {
				if(tools.isEmpty(copyOfTourSearchDate.getStartDates())) {
					noChange = true;
				}
			}
			if(noChange) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("changeState", "notChanged");
				intent.putExtras(bundle);
			}
			
			StartDateSelectActivity.this.setResult(QuareVelConfig.DONE, intent);	
			StartDateSelectActivity.this.finish();
		}
	};
	
	private DateWidgetDayCell.OnItemClick mOnDayCellClick = new DateWidgetDayCell.OnItemClick() {
		public void OnClick(DateWidgetDayCell item) {
			
			// Builds an unpadded key such as "2024-3-5" (MONTH is zero-based, hence +1), the same
			// form that updateTourGobalVariable stores and matches.
			calSelected.setTimeInMillis(item.getDate().getTimeInMillis());
			int iSelectedYear = calSelected.get(Calendar.YEAR);
			int iSelectedMonth = calSelected.get(Calendar.MONTH);
			int iSelectedDay = calSelected.get(Calendar.DAY_OF_MONTH);
			
			String date = iSelectedYear + "-" + (iSelectedMonth + 1) + "-" + iSelectedDay;
			
			// Toggle: a selected cell is cleared and its date removed ("2"); an unselected one is
			// marked and its date appended ("1").
			if(item.isbSelected()) {
				item.setSelected(false);	
				updateTourGobalVariable(date, "2");
			} else {
				item.setSelected(true);
				updateTourGobalVariable(date, "1");
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_dates_select);
		setupView();
	}
	
	public void setupView() {
		findToolbar();
		removeBackButton();
		calendar_view = (LinearLayout) findViewById(R.id.start_dates_select_calendar_view);
		
		cancelButton = (Button) findViewById(R.id.start_dates_select_cancel);
		doneButton = (Button) findViewById(R.id.start_dates_select_done);
		
		cancelButton.setText(getResourcesIdByResId(this, "cancel"));
		doneButton.setText(getResourcesIdByResId(this, "confirm"));
		calendar_view.setBackgroundColor(Color.parseColor("#ffffff"));
		
		
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		
		// Text sizes and heights scale with the screen size; each day cell is a square one seventh
		// of the width, e.g. 1080 / 7 = 154 px, with the 2 px remainder dropped by integer
		// division.
		this.fTextSize = QuareVelTools.adjustFontSize(screenWidth, screenHeight);
		this.wTextSize = QuareVelTools.adjustWeekFontSize(screenWidth, screenHeight);
		this.calendarHeight = QuareVelTools.adjustCalendarTopHeight(screenWidth, screenHeight);
		this.iDayHeaderHeight = QuareVelTools.adjustDayHeaderHeight(screenWidth, screenHeight);
		this.iDayCellSize = screenWidth / 7;
		
		// The copy must be taken before any toggle so that cancel, back and the Done comparison
		// all refer to the dates as they were on entry.
		QuareVelTools.CopyTourSearchData();
		TourSearchData tourSearchData = TourSearchData.getInstance();
		String startDates = tourSearchData.getStartDates();
		
		if(!tools.isEmpty(startDates)) {
			String[] startDateArray = startDates.split(";");
			for(int i=0; i<startDateArray.length; i++) {
				Calendar calendar = QuareVelTools.changeDateToCalendar(startDateArray[i]);
				selectDateArray.add(calendar);
			}
		}
		
		cancelButton.setOnClickListener(cancelListener);
		doneButton.setOnClickListener(doneListener);
		
		initLayout();
	}
	
	/**
	 * Builds the twelve month blocks in order. The first uses getCalendarStartDate, which starts
	 * from calSelected; each later one moves forward from the month before, so the loop order
	 * matters.
	 */
	private void initLayout() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		LinearLayout layCaldenarContentView = new LinearLayout(this);
		layCaldenarContentView.setLayoutParams(layoutParams);
		layCaldenarContentView.setOrientation(LinearLayout.VERTICAL);
		
		mYear = calSelected.get(Calendar.YEAR);
		mMonth = calSelected.get(Calendar.MONTH);
		mDay = calSelected.get(Calendar.DAY_OF_MONTH);

		// create 12 months calendar
		int flag = 0;
		for(int sum=0; sum<12; sum++) {
			LinearLayout layCaldenarView = createCaldanerViewLayout(LinearLayout.VERTICAL);
			LinearLayout layTopControls = createDateLayout(LinearLayout.HORIZONTAL);
			LinearLayout layContent = createLayout(LinearLayout.VERTICAL);
			generateCalendar(layContent);
			layCaldenarView.addView(layTopControls);
			layCaldenarView.addView(layContent);
			layCaldenarContentView.addView(layCaldenarView);
			
			// update current month view
			if(flag==0) {
				generateTopView(layTopControls);
				calStartDate = getCalendarStartDate();
				updateCalendar(layContent);
				days.clear();
			} else {
				updateOtherMonthState(flag, layTopControls, layContent);
				days.clear();
			}
			flag += 1;
		}
		calendar_view.addView(layCaldenarContentView);
	}
	
	/**
	 * Moves to the next month, wrapping December (11) to January (0) of the next year, and then
	 * lays it out. The day is set to 1 before the month so that a grid-start day such as 31 cannot
	 * roll over, e.g. into March when February is set.
	 */
	public void updateOtherMonthState(int flag, LinearLayout layTopControls, LinearLayout layContent) {
		
		iMonthViewCurrentMonth += 1;
		
		if(iMonthViewCurrentMonth == 12) {
			iMonthViewCurrentMonth = 0;
			iMonthViewCurrentYear += 1;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
		calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
		
		generateTopView(layTopControls);
		updateDate(flag,layContent);
	}

	public void updateDate(int flag, LinearLayout layContent) {
		updateStartDateForMonth();
		updateCalendar(layContent);
	}
	
	/**
	 * One header row plus six rows of seven cells; six rows are enough for any month, even one
	 * starting on the last weekday.
	 */
	private void generateCalendar(LinearLayout layContent) {
		layContent.addView(generateCalendarHeader());
		for (int iRow = 0; iRow < 6; iRow++) {
			layContent.addView(generateCalendarRow());
		}
	}

	private View generateCalendarRow() {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		for (int iDay = 0; iDay < 7; iDay++) {
			DateWidgetDayCell dayCell = new DateWidgetDayCell(this,iDayCellSize,iDayCellSize);
			days.add(dayCell);
			layRow.addView(dayCell);
		}
		return layRow;
	}

	private void generateTopView(LinearLayout layTopControls) {
		
		TextView dateTextView = new TextView(this);
		
		mYear = calStartDate.get(Calendar.YEAR);
		mMonth = calStartDate.get(Calendar.MONTH);
		mDay = calStartDate.get(Calendar.DAY_OF_MONTH);
		
		String monthName;
		if(QuareVelConfig.getLanguage(this).equals(Constants.CHINA)) {
			monthName = QuareVelTools.getCnMonthName(mMonth);
		} else {
			monthName = QuareVelTools.getEnMonthName(mMonth);
		}

		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, calendarHeight, 1);
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.parseColor("#2F5DB5"));  
		
		LinearLayout.LayoutParams dateLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dateTextView.setLayoutParams(dateLayout);
		
		dateTextView.setGravity(Gravity.CENTER_VERTICAL);
		dateTextView.setText(new StringBuilder().append(monthName).append(" ").append(mYear));

		dateTextView.setTextColor(Color.parseColor("#ffffff"));
		dateTextView.setTextSize(wTextSize);
		layout.addView(dateTextView);
		layTopControls.addView(layout);
		
	}
	
	private LinearLayout createLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(this);
		lay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		lay.setOrientation(iOrientation);
		return lay;
	}
	
	private LinearLayout createDateLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lay.setLayoutParams(layoutParams);
		lay.setOrientation(iOrientation);
		return lay;
	}
	
	private LinearLayout createCaldanerViewLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 15, 0, 0);
		lay.setLayoutParams(layoutParams);
		lay.setOrientation(iOrientation);
		return lay;
	}
	
	private View generateCalendarHeader() {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		for (int iDay = 0; iDay < 7; iDay++) {
			DateWidgetDayHeader day = new DateWidgetDayHeader(this,iDayCellSize,iDayHeaderHeight);
			int iWeekDay = DayStyle.getWeekDay(iDay, iFirstDayOfWeek);
			day.setData(iWeekDay);
			layRow.addView(day);
		}
		return layRow;
	}
	
	 /**
	  * Refreshes today, then sets the grid start from calSelected, or from now when calSelected is
	  * at epoch zero, and aligns it to the week start.
	  */
	 private Calendar getCalendarStartDate() {
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);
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
	 
	/**
	 * Records the month shown, then steps back from the 1st to the week start. Example with
	 * SUNDAY: a month starting on Wednesday (DAY_OF_WEEK 4) gives 4 - 1 = 3, so the grid starts
	 * three days earlier. With MONDAY, a Sunday gives 1 - 2 = -1, which is replaced by 6.
	 */
	private void updateStartDateForMonth() {
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);

		int iDay = 0;
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0)
				iDay = 6;
		}
		if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0)
				iDay = 6;
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	/**
	 * Walks 42 consecutive days from calStartDate and assigns one to each cell in days. It returns
	 * the last cell that shows as selected, or null.
	 */
	private DateWidgetDayCell updateCalendar(LinearLayout layContent) {
		DateWidgetDayCell daySelected = null;
		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());
		for (int i = 0; i < days.size(); i++) {
			final int iYear = calCalendar.get(Calendar.YEAR);
			final int iMonth = calCalendar.get(Calendar.MONTH);
			final int iDay = calCalendar.get(Calendar.DAY_OF_MONTH);
			final int iDayOfWeek = calCalendar.get(Calendar.DAY_OF_WEEK);
			
			DateWidgetDayCell dayCell = days.get(i);
			boolean isCurrentMonth = false;
			// Only the month is compared; the year is not, so a spill-over day is treated as part
			// of the month only if its month number matches.
			if (iMonthViewCurrentMonth == iMonth) {
				isCurrentMonth = true;
			}

			boolean bToday = false;
			if (calToday.get(Calendar.YEAR) == iYear) {
				if (calToday.get(Calendar.MONTH) == iMonth) {
					if (calToday.get(Calendar.DAY_OF_MONTH) == iDay) {
						bToday = true;
					}
				}
			}
			
			boolean fromToday = false;
			boolean enableDall = false;
			
			// fromToday is true for today or later: same year and month with day at least today's,
			// a later month of the same year, or any later year.
			if (calToday.get(Calendar.YEAR) == iYear) {
				if (calToday.get(Calendar.MONTH) == iMonth) {
					if (calToday.get(Calendar.DAY_OF_MONTH) <= iDay) {
						fromToday = true;
					}
				}	
				if(calToday.get(Calendar.MONTH) < iMonth) {
					fromToday = true;
				}
			}
			
			if (calToday.get(Calendar.YEAR) < iYear) {
				fromToday = true;
			}
			
			// Only days of the shown month that are today or later get the click listener, so past
			// days and spill-over days cannot be toggled.
			if(isCurrentMonth && fromToday) {
				enableDall = true;
				dayCell.setItemClick(mOnDayCellClick);
			}
			
			boolean bHoliday = false;
			// Weekends and January 1 are flagged as holidays for the cell's styling.
			if ((iDayOfWeek == Calendar.SATURDAY) || (iDayOfWeek == Calendar.SUNDAY)) {
				bHoliday = true;
			}
			
			if((iMonth == 0) && (iDay == 1)) {
				bHoliday = true;
			}
			
			dayCell.setData(iYear, iMonth, iDay, bToday, enableDall, bHoliday,iMonthViewCurrentMonth,iDayOfWeek,isCurrentMonth);
			dayCell.setfTextSize(fTextSize);
			
			// update selected
			boolean bSelected = false;
			// contains relies on Calendar.equals, which compares the time in milliseconds and the
			// calendar settings, so a stored date matches only at the same midnight that
			// createDayCalendar produces.
			Calendar calendar = createDayCalendar(iYear, iMonth, iDay);
			if(!tools.isEmpty(selectDateArray)) {
				if(selectDateArray.contains(calendar)) {
					bSelected = true;
				}
			}
			dayCell.setSelected(bSelected);
			
			if (bSelected) {
				daySelected = dayCell;
			}
			calCalendar.add(Calendar.DATE, 1);
		}
		layContent.invalidate();
		return daySelected;
	}
	
	/**
	 * Updates TourSearchData at once. "1" appends the date, e.g. "2024-3-5" + "2024-3-9" gives
	 * "2024-3-5;2024-3-9". "2" rebuilds the list without every matching entry; removing "2024-3-5"
	 * from that example leaves "2024-3-9", and removing the last date stores null.
	 */
	public void updateTourGobalVariable(String startDate, String state) {
		TourSearchData tourSearchData = TourSearchData.getInstance();
		String startDates = tourSearchData.getStartDates();
		
		if(state.equals("1")) {
			if(tools.isEmpty(startDates)) { 
				startDates = startDate;
			} else {
				startDates = startDates + ";" + startDate;
			}
			
			if(tools.isEmpty(newCheckDate)) {
				newCheckDate = startDate;
			} else {
				newCheckDate = newCheckDate + ";" + startDate;
			}
			
			tourSearchData.setStartDates(startDates);
		}
		
		if(state.equals("2")) {
			String newStartDate = null;
			if (!tools.isEmpty(startDates)) {
				String[] startDateArray = startDates.split(";"); 
				for(int i=0; i<startDateArray.length; i++) {
					if(startDateArray[i].equals(startDate)) {
						
						if(tools.isEmpty(oldCheckDate)) {
							oldCheckDate = startDate;
						} else {
							oldCheckDate = oldCheckDate + ";" + startDate;
						}
						
					} else {
						if (tools.isEmpty(newStartDate)) {
							newStartDate = startDateArray[i];
						} else {
							newStartDate = newStartDate + ";" + startDateArray[i];
						}
					}
				}
				tourSearchData.setStartDates(newStartDate);
			}
		}
	}
	
	/**
	 * Parses "year-month-day" at midnight in the default time zone; single-digit fields such as
	 * "2024-3-5" still parse. If parsing fails, the stack trace is printed and the calendar keeps
	 * the current time.
	 */
	public Calendar createDayCalendar(int Year, int Month, int Day) {
		
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		
		String date = String.valueOf(Year) + "-" + String.valueOf((Month + 1)) + "-" + String.valueOf(Day);
		try {
			Date parsedDate = sdf.parse(date);
			calendar.setTime(parsedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return calendar;
	}
	
	

	/**
	 * Pads one-digit values with a leading zero, e.g. 7 gives "07"; 12 and negative values such as
	 * -5 stay as they are.
	 */
	private String format(int x) {
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}
	
	/**
	 * Removes every entry equal to date; if none remain, the start dates become null.
	 */
	public void deleteStartDate(String date) {
		
		TourSearchData tourSearchData = TourSearchData.getInstance();
		
		String startDates = tourSearchData.getStartDates();
		String newDate = null;
		if(!tools.isEmpty(startDates)) {
			String[] dateArray = startDates.split(";");
			for(int i=0; i<dateArray.length; i++) {
				if(!dateArray[i].equals(date)) {
					if(tools.isEmpty(newDate)) {
						newDate = dateArray[i];
					} else {
						newDate = newDate + ";" + dateArray[i];
					}
				}
			}
			tourSearchData.setStartDates(newDate);
		}
	}
	
	/**
	 * Appends data to the list as it is, without checking for duplicates.
	 */
	public void recoveryDeleteDate(String data) {
		TourSearchData tourSearchData =  TourSearchData.getInstance();
		String startDates = tourSearchData.getStartDates();
		if(tools.isEmpty(startDates)) {
			startDates = data;
		} else {
			startDates = startDates + ";" + data;
		}
		tourSearchData.setStartDates(startDates);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event reverts the changes and closes the screen; repeated back
		// events from a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			QuareVelTools.RevertTourSearchData();
			finish();
			return true;
		}
		// Other keys go on to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
