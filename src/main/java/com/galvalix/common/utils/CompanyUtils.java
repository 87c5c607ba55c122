/*
 * Static helpers built on Utils for server replies, styled labels, locale and dates. Reply text is
 * checked for an error tag, and any error found is shown to the user and returned, so an empty
 * result means success. The label helpers build small HTML fragments whose colors come from string
 * resources. changeAndSaveLocale applies a language and stores it under the "language" preference,
 * and loadLocale later reads that value back and applies it again.
 */
package com.galvalix.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.aldenex.common.util.Utils;
import com.aldenex.common.widget.CustomAlertDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CompanyUtils extends Utils {
    public static final String ERROR = "error";
    public static final String ERROR_MESSAGE = "error_message";

    public static void connect_server(Activity activity) {
        showCenterToast(activity, activity.getResources().getString(R.string.could_not_connect), Toast.LENGTH_SHORT);
    }

    /**
     * Builds the dialog without showing it; the back key cannot cancel it, so the caller has to
     * dismiss it.
     */
    public static Dialog getDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.theme_dialog_alert);
        dialog.setContentView(R.layout.window_layout);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The label is dropped into a fixed sentence, so "email" gives "Please enter email !".
     */
    public static void showCommonInputCheckAlert(Context context, String s) {
        new CustomAlertDialog.CustomBuilder(context).setMessage("Please enter " + s + " !").show();
    }

    /**
     * Returns "" for an empty reply or one with no error. Otherwise the error text is shown to the
     * user and also returned, so a non-empty result marks a failed call.
     */
    public static String hasError(int errorAlertType, String xml, Context context) {
        String error;
        if (tools.isEmpty(xml)) {
            error = "";
        } else {
            error = getError(xml);
            if (!tools.isEmpty(error)) {
                // 102 shows a toast, 101 and anything else an alert dialog
                switch (errorAlertType) {
                    case CompanyBaseActivity.ALERT_TOAST:
                        CompanyUtils.showCenterToast(context, error, Toast.LENGTH_LONG);
                        break;
                    case CompanyBaseActivity.ALERT_DIALOG:
                    default:
                        new CustomAlertDialog.CustomBuilder(context).setMessage(error).show();
                }
            } else
                error = "";
        }
        return error;
    }

    /**
     * Checks the replies in order and stops at the first one with an error, so at most one message
     * is shown. Returns "" when none has an error or the array is empty.
     */
    public static String hasError(int errorAlertType, String[] strings, Context context) {
        if (!tools.isEmpty(strings))
            for (String string : strings) {
                String s = hasError(errorAlertType, string, context);
                if (!tools.isEmpty(s))
                    return s;
            }
        return "";
    }

    /**
     * The error tag is tried first, and error_message is read only when that gives nothing.
     */
    public static String getError(String string) {
        String error = getContentByTagName(string, ERROR);
        if (tools.isEmpty(error))
            error = getContentByTagName(string, ERROR_MESSAGE);
        return error;
    }

    /**
     * Dark text above a grey tag; the list variant below differs only in using the dark orange
     * text color.
     */
    public static CharSequence formatTableTextAndTag(String text, String tag, Context context) {
        return formatTextAndTag(text, tag, context.getResources().getString(R.string.dark_code), context.getResources().getString(R.string.one_third_grey_code));
    }

    public static CharSequence formatListTextAndTag(String text, String tag, Context context) {
        return formatTextAndTag(text, tag, context.getResources().getString(R.string.dark_orange_code), context.getResources().getString(R.string.one_third_grey_code));
    }

    /**
     * Text and tag go into the markup as given, so any HTML inside them is interpreted. The result
     * is the colored text, a line break, then the tag in smaller type.
     */
    public static CharSequence formatTextAndTag(String text, String tag, String textColor, String tagColor) {
        return TextUtils.concat(Html.fromHtml("<font color=" + textColor + ">" + text + "</font><br>"), formatTag(tag, tagColor));
    }

    public static Spanned formatTableTag(String tag, Context context) {
        return formatTag(tag, context.getResources().getString(R.string.one_third_grey_code));
    }

    public static Spanned formatTag(String tag, String tagColor) {
        return Html.fromHtml("<font color=" + tagColor + "><small>" + tag + "</small></font>");
    }

    /**
     * Keys are view ids in the activity's current layout, and each one must be a TextView. A value
     * of "Name" shows as a red asterisk followed by "Name:".
     */
    public static void setHtmlRedAsteriskTextView(Activity activity, Map<Integer, String> map) {
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            TextView label = (TextView) activity.findViewById(entry.getKey());
            label.setText(Html.fromHtml("<font color=\"#FF0000\">*</font>" + entry.getValue() + ":"));
        }
    }

    /**
     * The language is applied before it is stored, so loadLocale can restore it later; commit
     * writes synchronously.
     */
    public static void changeAndSaveLocale(Context context, String language) {
        changeLocale(context, language);
        SharedPreferences sp = context.getSharedPreferences("language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("language", language);
        editor.commit();
    }

    public static void changeLocale(Context context, String language) {
        Locale languageLocale = new Locale(language);
        Configuration config = context.getResources().getConfiguration();
        config.locale = languageLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * An empty stored value means nothing was saved, and the current locale is then left
     * unchanged.
     */
    public static void loadLocale(ContextWrapper contextWrapper) {
        String language = contextWrapper.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", "");
        if (!tools.isEmpty(language)) {
            changeLocale(contextWrapper, language);
        }
    }

    /**
     * Parses yyyy-MM-dd as midnight New York time and returns null on a ParseException. A new
     * formatter on each call keeps any one SimpleDateFormat from being shared.
     */
    public static Date strToDate(String dateString) {
        Date date = null;
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            TimeZone zone = TimeZone.getTimeZone("America/New_York");
            df.setTimeZone(zone);
            date = df.parse(dateString);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return date;
    }

}
