package com.aldenex.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.aldenex.common.widget.CustomAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the apps: string cuts on XML, small view and dialog helpers, and device
 * facts.
 */
public class Utils implements BaseInterface {

    private static final String LOG_TAG = "common";

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static void showCenterToast(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * AlertDialog with the given title and message and one button that closes it. A blank button
     * text falls back to CustomAlertDialog's OK button, a blank title shows no title.
     */
    public static void createCustomDialog(Context context, String title, String message, String button) {
        new CustomAlertDialog.CustomBuilder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button, null).show();
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Focuses the field and opens the soft keyboard once the field is laid out.
     */
    public static void popUpKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 300);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * versionName of the calling app, or defaultVersion when it cannot be read.
     */
    public static String getAppVersion(Context context, String defaultVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVersion;
    }

    /**
     * First address of an interface that is up, preferring a non-loopback one; null when there is
     * none at all, which callers read as "no network".
     */
    public static String getLocalIpAddress() {
        String loopback = null;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    } else if (loopback == null) {
                        loopback = address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loopback;
    }

    /**
     * Debug dump of content into fileName under the temp directory (the app's cache directory on
     * Android). Failures are only printed.
     */
    public static void writefile(String content, String fileName) {
        if (content == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(System.getProperty("java.io.tmpdir"), fileName));
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Checks a new password: at least 6 characters and not the same as the user name or the email.
     * Returns "flag" (Boolean) and "msg" (String, the reason when flag is false).
     */
    public static Map<String, Object> isVailPassword(String userName, String email, String password) {
        String msg = "";
        if (password == null || password.length() < 6) {
            msg = "Password must be at least 6 characters long";
        } else if (password.equalsIgnoreCase(userName) || password.equalsIgnoreCase(email)) {
            msg = "Password cannot be the same as your user name or email";
        }
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("flag", msg.length() == 0);
        result.put("msg", msg);
        return result;
    }

    /**
     * Text between the first startTag and the next endTag, both excluded; "" when either is
     * missing.
     */
    public static String getContent(String xml, String startTag, String endTag) {
        if (xml == null) {
            return "";
        }
        int start = xml.indexOf(startTag);
        if (start < 0) {
            return "";
        }
        start += startTag.length();
        int end = xml.indexOf(endTag, start);
        return end < 0 ? "" : xml.substring(start, end);
    }

    /**
     * Like getContent, but keeps both tags: "<a>x</a>" for ("<a>", "</a>").
     */
    public static String getXmlContent(String xml, String startTag, String endTag) {
        if (xml == null) {
            return "";
        }
        int start = xml.indexOf(startTag);
        if (start < 0) {
            return "";
        }
        int end = xml.indexOf(endTag, start + startTag.length());
        return end < 0 ? "" : xml.substring(start, end + endTag.length());
    }

    /**
     * Inner content of the first element named tagName (attributes allowed on its start tag);
     * "" when there is none or it is empty.
     */
    public static String getContentByTagName(String xml, String tagName) {
        if (xml == null) {
            return "";
        }
        Matcher m = Pattern.compile("<" + Pattern.quote(tagName) + "(\\s[^>]*)?>").matcher(xml);
        while (m.find()) {
            if (m.group().endsWith("/>")) {
                continue;
            }
            int end = xml.indexOf("</" + tagName + ">", m.end());
            if (end >= 0) {
                return xml.substring(m.end(), end);
            }
        }
        return "";
    }

    /**
     * Removes every tagName element with its content, and every empty or unclosed start tag of it,
     * e.g. "<img src=x/>" or "<numberOfPeople>2</numberOfPeople>".
     */
    public static String removeTagAndContent(String xml, String tagName) {
        if (xml == null) {
            return "";
        }
        String name = Pattern.quote(tagName);
        xml = xml.replaceAll("(?s)<" + name + "(\\s[^>]*)?(?<!/)>.*?</" + name + "\\s*>", "");
        return xml.replaceAll("<" + name + "(\\s[^>]*)?/?>", "");
    }

    /**
     * Flat XML for ws_param_xml: "<root><k1>v1</k1>...</root>", keys in map order and values
     * inserted as they are (callers wrap XML values in CDATA). root may be given bare ("login") or
     * bracketed ("<login>"); null values are written empty.
     */
    public static String getOneTierXml(String root, LinkedHashMap<String, String> map) {
        if (root.startsWith("<") && root.endsWith(">")) {
            root = root.substring(1, root.length() - 1);
        }
        StringBuilder xml = new StringBuilder("<").append(root).append(">");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            xml.append("<").append(entry.getKey()).append(">")
                    .append(entry.getValue() == null ? "" : entry.getValue())
                    .append("</").append(entry.getKey()).append(">");
        }
        return xml.append("</").append(root).append(">").toString();
    }

    /**
     * Bold heading paragraph put in front of HTML content.
     */
    public static String getHtmlTitle(String title) {
        return "<p><font size=\"3\"><b>" + title + "</b></font></p>";
    }

    /**
     * Drops tabs and line breaks.
     */
    public static String removeBlank(String s) {
        return s == null ? "" : s.replaceAll("[\\t\\r\\n]", "");
    }

    public static String removeStringIfInTheEnd(String s, String end) {
        return s.endsWith(end) ? s.substring(0, s.length() - end.length()) : s;
    }

    /**
     * s without its last count characters; "" when it is not longer than that.
     */
    public static String removeLastCharacter(String s, int count) {
        return s.length() <= count ? "" : s.substring(0, s.length() - count);
    }

    /**
     * Key of the first entry whose value equals value; null when none does.
     */
    public static String getFirstMatchedKey(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null && entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static void removeFirstMatchedItem(Map<String, String> map, String value) {
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            String v = it.next().getValue();
            if (v != null && v.equals(value)) {
                it.remove();
                return;
            }
        }
    }
}
