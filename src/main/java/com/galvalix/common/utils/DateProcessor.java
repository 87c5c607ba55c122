package com.galvalix.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings between the forms the servers and pickers use ("yyyy-M-d", zero padding optional)
 * and the forms shown to users.
 */
public class DateProcessor {

    /**
     * "2016-06-09" (or "2016-6-9") gives "Thu, Jun 9, 2016". With time set the input carries a time
     * too, "2016-06-09 13:14:54" giving "Thu, Jun 9, 2016, 1:14:54 PM". Empty input gives "", input
     * that does not parse is returned unchanged.
     */
    public static String formateDateToUs(String date, boolean time) {
        if (date == null || date.trim().length() == 0) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(time ? "yyyy-M-d H:m:s" : "yyyy-M-d", Locale.US).parse(date.trim());
            return new SimpleDateFormat(time ? "EEE, MMM d, yyyy, h:mm:ss a" : "EEE, MMM d, yyyy", Locale.US)
                    .format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDateString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Year-first picker value "yyyy-M" or "yyyy-M-d" turned month first as a card expiry, "MM/yyyy":
     * "2016-3" and "2016-3-0" both give "03/2016".
     */
    public static String formatDateButtomup(String date) {
        String[] parts = date.split("-");
        return String.format(Locale.US, "%02d/%s", Integer.parseInt(parts[1].trim()), parts[0].trim());
    }

    /**
     * 24-hour "H:m" turned into 12-hour "h:mm" plus AM/PM without a space: "21:5" gives "9:05PM",
     * "0:30" gives "12:30AM".
     */
    public static String format24To12(String time) {
        try {
            Date parsed = new SimpleDateFormat("H:m", Locale.US).parse(time);
            return new SimpleDateFormat("h:mma", Locale.US).format(parsed);
        } catch (ParseException e) {
            return time;
        }
    }
}
