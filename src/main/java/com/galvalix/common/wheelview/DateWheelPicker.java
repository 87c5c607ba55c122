/*
 * Shows a dialog anchored to the bottom of the screen, with wheels for year, month and an optional
 * day, and builds the picked date as numbers joined by '-'. The Builder keeps the date to show, an
 * optional lower limit and a year span. setTime, whether called directly or through the String
 * constructor, and any setMinTime call must come before create, which builds the wheels from that
 * state. After each scroll, initDay rebuilds the month and day ranges and the pick is written to
 * tempTime. The confirm button copies tempTime into sTime and then calls the positive listener.
 */
package com.galvalix.common.wheelview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvalix.common.R;
import com.galvalix.common.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class DateWheelPicker extends Dialog {
	/**
	 * Static, so it is shared by every instance; each constructor overwrites it.
	 */
	private static Context context;

	protected DateWheelPicker(Context context) {
		super(context);
		this.context = context;
	}

	public DateWheelPicker(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;

		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private WheelView year;
		private WheelView month;
		private WheelView day;
		/**
		 * The date the wheels open on, filled by setTime or setDefaultTime.
		 */
		private int yearShow;
		private int monthShow;
		private int dayShow;
		/**
		 * 当前年
		 */
		private int curYear;
		/**
		 * 当前月
		 */
		private int curMonth;
		/**
		 * 当前日
		 */
		private int curDay;
		/**
		 * 限制年
		 */
		private int limitYear;
		/**
		 * 限制月
		 */
		private int limitMonth;
		/**
		 * 限制日
		 */
		private int limitDay;
		/**
		 * 判断是否是最小
		 */
		private Boolean isMinLimit = false;
		/**
		 * 判断是否有最大值
		 */
		private Boolean isMaxLimit = false;
		/**
		 * 可选年份范围
		 */
		private int distance = 8;

		/**
		 * Kept exactly as passed to setMinTime(String).
		 */
		public String minTimeLimit;

		/**
		 * 选中的时间
		 */
		public String sTime = "";
		/**
		 * 临时的时间
		 */
		private String tempTime = "";

		/**
		 * When false, the day wheel is hidden and picked strings hold only year and month.
		 */
		private boolean isHasDay = true;

		public Builder(Context context) {
			this.context = context;

		}

		/**
		 * setTime also captures today's date into the cur fields, which setMinTime() without
		 * arguments copies.
		 */
		public Builder(Context context, String currentDate) {
			this.context = context;
			setTime(currentDate);
		}

		public Builder(Context context, boolean minLimit) {
			this.context = context;
		}

		/**
		 * Set the positive button listener
		 */
		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button listener
		 */
		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Copies curYear, curMonth and curDay, which only setCurrentTime fills (called from
		 * setTime). If this runs before setTime, the limit is all zeros.
		 */
		public void setMinTime(){
			this.isMinLimit = true;
			this.limitYear = curYear;
			this.limitMonth = curMonth;
			this.limitDay = curDay;
		}
		
		public void setDistance(int distance){
			this.distance = distance;
		}

		/**
		 * Expects three '-' parts. Fewer parts throw ArrayIndexOutOfBoundsException and a
		 * non-numeric part throws NumberFormatException. The shown date is left unchanged.
		 */
		public void setMinTime(String minLimitTime){
			String[] limitTimes = minLimitTime.split("-");
			this.minTimeLimit = minLimitTime;
			this.isMinLimit = true;
			this.limitYear = Integer.valueOf(limitTimes[0]);
			this.limitMonth = Integer.valueOf(limitTimes[1]);
			this.limitDay = Integer.valueOf(limitTimes[2]);
		}
		
		/**
		 * distance counts the years offered after limitYear.
		 */
		public void setMaxTime(int distance){
			this.isMaxLimit = true;
			this.distance = distance;
		}

		public void setHasDay(boolean isHasDay){
			this.isHasDay = isHasDay;
		}
		
		@SuppressLint("Override")
		public DateWheelPicker create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// instantiate the dialog with the custom Theme
			final DateWheelPicker dialog = new DateWheelPicker(context,
					R.style.dialog);
			View layout = inflater.inflate(R.layout.view_pop_date, null);
			
			// year
			year = (WheelView) layout.findViewById(R.id.year);
			// Offers limitYear through limitYear + distance inclusive, so the default distance of
			// 8 gives nine items. Without setMinTime, limitYear is still 0.
			NumericWheelAdapter yearAdapter = new NumericWheelAdapter(
					context, limitYear, limitYear + distance);
			year.setViewAdapter(yearAdapter);
			// The year wheel wraps around only when it spans six or more years.
			if(distance>=6){
				year.setCyclic(true);
			}
			year.addScrollingListener(scrollListener);

			// month
			month = (WheelView) layout.findViewById(R.id.month);

			// day
			day = (WheelView) layout.findViewById(R.id.day);

			int n_year = yearShow;
			int n_month = monthShow;
			// Must run after month and day are found, because it sets their adapters and cyclic
			// flags.
			initDay(n_year, n_month);

			month.addScrollingListener(scrollListener);
			
			if(!isHasDay){
				day.setVisibility(View.GONE);
			}else{
				day.addScrollingListener(scrollListener);
				day.setVisibleItems(7);
			}
			
			year.setVisibleItems(7);
			month.setVisibleItems(7);
			
			// An item index is the value minus the first value on that wheel. With limit month 5,
			// showing month 8 in the limit year gives index 3; in any other year it gives index 7.
			year.setCurrentItem(yearShow - limitYear);
			month.setCurrentItem(monthShow
					- ((yearShow == limitYear) ? limitMonth : 1));
			day.setCurrentItem(dayShow
					- ((yearShow == limitYear && monthShow == limitMonth) ? limitDay
							: 1));

			// set the confirm button
			if (positiveButtonClickListener != null) {
				// Clicks are wired only when a listener was set. sTime takes the scrolled value
				// only at confirm.
				layout.findViewById(R.id.done)
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								sTime = tempTime;
								positiveButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
							}
						});
			}
				// set the cancel button
				if (negativeButtonClickListener != null) {
					layout.findViewById(R.id.cancel)
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}

			Window window = dialog.getWindow();
			// 显示在底部
			window.setGravity(Gravity.BOTTOM);
			window.getDecorView().setPadding(0, 0, 0, 0);

			// 以下这两句是为了保证按钮可以水平满屏
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

			window.setAttributes(lp);

			// Content is set after the window attributes, and the dialog is returned unshown.
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Opens on the limit date. If no setMinTime came first, every part is 0.
		 */
		private void setDefaultTime() {
			yearShow = limitYear;
			monthShow = limitMonth;
			dayShow = limitDay;
			// The same '-' form as setTime and the scroll listener.
			sTime = yearShow + "-" + monthShow + "-" + dayShow;
			tempTime = sTime;
		}

		private void setTime(int year_int, int month_int, int day_int) {
			yearShow = year_int;
			monthShow = month_int;
			dayShow = day_int;
			sTime = year_int + "-" + month_int + "-" + day_int;
			tempTime = sTime;
		}

		/**
		 * Reads today's date first, then the shown date. An empty string falls back to the limit
		 * date, and a two-part string leaves the day at 0.
		 */
		public void setTime(String currentTime) {
			setCurrentTime();
			if (TextUtils.isEmpty(currentTime)) {
				setDefaultTime();
				return;
			}

			int day_int = 0;
			String[] times = currentTime.split("-");

			setTime(Integer.valueOf(times[0]), Integer.valueOf(times[1]),
					times.length == 3 ? Integer.valueOf(times[2]) : day_int);
		}

		private void setCurrentTime() {
			Calendar c = Calendar.getInstance();
			curYear = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
			curMonth = c.get(Calendar.MONTH) + 1;
			curDay = c.get(Calendar.DATE);
		}

		/**
		 * 获取每月日期数
		 */
		private int getDay(int year, int month) {
			boolean year_leap = false;
			// A year is a leap year if it divides by 4 but not by 100, or if it divides by 400, so
			// a year divisible by 100 but not 400 gives February 28 days.
			if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
				year_leap = true;
			}
			// The default of 30 covers April, June, September and November.
			int day = 30;
			switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				day = 31;
				break;
			case 2:
				if (year_leap) {
					day = 29;
				} else {
					day = 28;
				}
			}

			return day;
		}

		private void initDay(int n_year, int n_month) {
			int max_month_limit = 12;
			int min_month_limit = 1;
			int max_day_limit = 31;
			int min_day_limit = 1;

			// Without a lower limit, the ranges stay 1 to 12 and 1 to the month's length, and the
			// cyclic flags are not touched.
			if (isMinLimit) {
				if (n_year == limitYear) {

					month.setCyclic(false);
					min_month_limit = limitMonth;

					if(isHasDay){
						if (n_month == limitMonth) {
							day.setCyclic(false);
							min_day_limit = limitDay;
						} else {
							day.setCyclic(true);
						}
					}
				} else {
					month.setCyclic(true);
					
				}
			}

			NumericWheelAdapter monthAdapter = new NumericWheelAdapter(
					context, min_month_limit, max_month_limit, "%02d");
			month.setViewAdapter(monthAdapter);

			if(isHasDay){
				// Month length comes from getDay, so February follows the leap rule.
				max_day_limit = getDay(n_year, n_month);
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(
						context, min_day_limit, max_day_limit, "%02d");
				day.setViewAdapter(dayAdapter);
			}

		}

		/**
		 * 监听滚轮变化
		 */
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Runs after any of the wheels stops and rereads all of them from their item
				// indices.
				int n_year = year.getCurrentItem() + limitYear;

				// On the limit year the month wheel starts at limitMonth, otherwise at 1.
				int firstMonth = (limitYear == n_year) ? limitMonth : 1;

				int n_month = month.getCurrentItem() + firstMonth;
				// Say the month index was 10 in another year and the user scrolls to the limit
				// year with limitMonth 5: 10 + 5 = 15. The wheel is then reset to its first item,
				// limitMonth.
				if (n_month > 12) {
					month.setCurrentItem(0);
					n_month = limitMonth;
				}
				// Ranges are rebuilt before the day index is read, so the index matches the new
				// adapter.
				initDay(n_year, n_month);

				tempTime = (year.getCurrentItem() + limitYear) + "-" + n_month;
				if(isHasDay){
					// With limit month 5 and limit day 20, day item 4 in that month gives day 24;
					// in any other month it gives day 5.
					int firstDay = (n_year == limitYear && n_month == limitMonth) ? limitDay : 1;
					int dayIndex = day.getCurrentItem();
					tempTime = tempTime + "-" + (firstDay + dayIndex);
				}
				
			}
		};

	}
}
