/*
 * Builds a DatePickerDialog whose selectable dates can be bounded, using one of three
 * constructors. The boolean constructor limits choices to the span from now to two years from now.
 * On API 11 and up it does this with setMinDate and setMaxDate on getDatePicker(). Below API 11 it
 * reads the superclass's mDatePicker field by reflection and re-inits that picker with a listener
 * that pulls out-of-range dates back to the nearest bound. The long-valued constructors take
 * explicit millisecond bounds, treat 0 as no bound, and apply them only on API 11 and up.
 */
package com.aldenex.common.widget;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.widget.DatePicker;

import java.lang.reflect.Field;
import java.util.Calendar;

public class CustomDatePickerDialog extends DatePickerDialog {

    /**
     * API 11 及以上通过 DatePicker 的 setMinDate/setMaxDate 进行限制，
     * 低版本通过反射取得 mDatePicker 并在日期变化时把超出范围的日期拉回边界
     *
     * @param setLimites true 表示限制可选时间 为当前时间到 当前时间的两年后
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
                                  int dayOfMonth, boolean setLimites) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        if (setLimites) {

            // Both calendars are read once here and captured as finals by the listener below, so
            // the bounds stay fixed at the moment of construction rather than following the clock.
            final Calendar maxCalendar = Calendar.getInstance();
            final Calendar currentCalendar = Calendar.getInstance();
            // Adding 2 to YEAR keeps the month, day and time of day, and Calendar.add clamps an
            // invalid day, so February 29 becomes February 28 two years on.
            maxCalendar.add(Calendar.YEAR, 2);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // 减去一秒，保证当前时间本身可选
                getDatePicker().setMinDate(currentCalendar.getTimeInMillis() - 1000);
                getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
            } else {
                // The bound fields are split out ahead of time because DatePicker.init takes
                // separate year, zero-based month and day values rather than a Calendar.
                final int currentYear = currentCalendar.get(Calendar.YEAR);
                final int currentMonth = currentCalendar.get(Calendar.MONTH);
                final int currentDayOf = currentCalendar.get(Calendar.DAY_OF_MONTH);

                final int maxYear = maxCalendar.get(Calendar.YEAR);
                final int maxMonth = maxCalendar.get(Calendar.MONTH);
                final int maxDayOf = maxCalendar.get(Calendar.DAY_OF_MONTH);

                try {

                    // The lookup starts from the runtime class's superclass, so it reaches
                    // DatePickerDialog's private mDatePicker only when the instance is exactly
                    // this class.
                    Field mDatePickerField = this.getClass().getSuperclass().getDeclaredField("mDatePicker");
                    mDatePickerField.setAccessible(true);
                    DatePicker mDatePickerInstance = (DatePicker) mDatePickerField.get(this);

                    // This init keeps the year, month and day passed to the constructor and adds
                    // the listener that snaps later changes back inside the bounds.
                    mDatePickerInstance.init(year, monthOfYear, dayOfMonth,
                            new DatePicker.OnDateChangedListener() {

                                public void onDateChanged(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                    //验证选择的时间是否合法
                                    Calendar selectedCalendar = Calendar.getInstance();
                                    // set changes only the year, month and day, so the time of day
                                    // is that of the Calendar.getInstance() call just above, which
                                    // is slightly later than either bound. Picking today therefore
                                    // is not before currentCalendar and stays. Picking the maximum
                                    // day is after maxCalendar, so it is re-inited to that same
                                    // day.
                                    selectedCalendar.set(year, monthOfYear, dayOfMonth);
                                    if (maxCalendar.before(selectedCalendar)) {
                                        // Passing this keeps the same listener attached after the
                                        // picker is re-initialised at the bound.
                                        view.init(maxYear, maxMonth, maxDayOf, this);
                                    } else if (currentCalendar.after(selectedCalendar)) {
                                        view.init(currentYear, currentMonth, currentDayOf, this);
                                    }
                                }
                            });
                } catch (NoSuchFieldException e) {
                    // When reflection fails, the stack trace is printed and the dialog is still
                    // built, just without any date bound.
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加一个可用时间的限定
     *
     * @param minTime 最小可使用的时间，为 0 时不限制
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
                                  int dayOfMonth, long minTime) {
        super(context, callBack, year, monthOfYear, dayOfMonth);

        // A minTime of 0 leaves the lower bound unset, and below API 11 the value is ignored
        // altogether.
        if (minTime != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getDatePicker().setMinDate(minTime);
        }
    }

    /**
     * 添加一个时间区间
     *
     * @param minTime 最小可使用的时间，为 0 时不限制
     * @param maxTime 最大可使用的时间，为 0 时不限制
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
                                  int dayOfMonth, long minTime, long maxTime) {
        // Delegates to the min-only constructor so that the lower bound is applied first and the
        // upper bound second; both treat 0 as unset.
        this(context, callBack, year, monthOfYear, dayOfMonth, minTime);

        if (maxTime != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getDatePicker().setMaxDate(maxTime);
        }
    }
}
