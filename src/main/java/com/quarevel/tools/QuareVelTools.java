/*
 * Static helpers for a tour app's Android screens. They turn product and traveler fields into
 * localized display text, snapshot and restore the shared search, room and passenger singletons,
 * size calendar text by screen width, parse flat XML lists, strip tags from HTML and open
 * phone-call dialogs. Nearly every text helper resolves strings through getResourcesStringByResId,
 * which appends the current language to a key and looks it up among the package's string
 * resources, so each key used here needs a variant for every language. The Copy methods must run
 * before their Revert counterparts, because Revert only reads back whatever the copy singletons
 * last held. The launch flag is the one piece of state kept in this class itself.
 */
package com.quarevel.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.widget.TextView;

import com.quarevel.activity.BaseActivity;
import com.quarevel.asynchronous.TourSearchDataInitAsynTask;
import com.quarevel.entry.CopyOfTourSearchDate;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.entry.TourSearchData;
import com.quarevel.entry.xmlModel.CopyOfPeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.CopyOfRoomTravelerDetailEntry;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.aldenex.common.util.BaseInterface;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * All members are static; the only mutable field is the launch flag.
 */
public final class QuareVelTools implements BaseInterface {


	/**
	 * Process-wide flag that starts as true and changes only through setStartLaunch; a new process
	 * starts it at true again.
	 */
	private static boolean startLaunch = true;


	public static boolean isStartLaunch() {
		return startLaunch;
	}

	public static void setStartLaunch(boolean startLaunch) {
		QuareVelTools.startLaunch = startLaunch;
	}


	/**
	 * 根据product获得产品促销信息制作
	 * 
	 * @param baseActivity
	 * @param tourProduct
	 * @return
	 */
	public static String getPromotionByProduct(BaseActivity baseActivity, TourProductEntry tourProduct) {
		// Builds up to four lines joined by "\n": a promotion label, a group-discount label, an
		// offer-end line and an early-booking label; a null product gives an empty string.
		String displayText = "";

		if (tourProduct == null)
			return displayText;


		// 促销活动
		String prmotionType = tourProduct.getPromotionType();
		String promotionStr = "";
		StringBuffer promotionSb = new StringBuffer();
		if (!tools.isEmpty(prmotionType)) {

			// Only codes 1, 5, 6, 7 and 9 have labels; any other code, or an empty one, leaves the
			// first line empty, so the text then begins with "\n" when any later line is added.
			if (prmotionType.equals("1")) {
				promotionStr = QuareVelTools.getResourcesStringByResId(baseActivity, "buy_2_get_3_free");
			}
			else if (prmotionType.equals("6")) {
				promotionStr = QuareVelTools.getResourcesStringByResId(baseActivity, "buy_2_get_2_free");
			}
			else if (prmotionType.equals("7")) {
				promotionStr = QuareVelTools.getResourcesStringByResId(baseActivity, "buy_2_get_3rd_discount");
			}
			else if (prmotionType.equals("9")) {
				promotionStr = QuareVelTools.getResourcesStringByResId(baseActivity, "buy_2_get_2rd_discount");
			}
			else if (prmotionType.equals("5")) {
				promotionStr = QuareVelTools.getResourcesStringByResId(baseActivity, "special_offer");
			}

		}
		promotionSb.append(promotionStr);

		// group_discount
		Float roomDiscountPercent = tourProduct.getRoomDiscountPercent();
		// 是否进行团队优惠(group_discount)
		if (roomDiscountPercent != null && !roomDiscountPercent.equals("") && roomDiscountPercent < 1)
			promotionSb.append("\n").append(QuareVelTools.getResourcesStringByResId(baseActivity, "group_discount"));

		// 促销活动结束日期
		String endDate = tourProduct.getEndDate();
		// The end date is shown exactly as received, after a colon, with no parsing.
		if (endDate != null && !endDate.equals(""))
			promotionSb.append("\n").append(
					QuareVelTools.getResourcesStringByResId(baseActivity, "offer_ends") + ":" + endDate);

		// 是否提前预定(early_booking)
		String earlyBooking = tourProduct.getEarlyBooking();
		// Any non-empty earlyBooking value adds the label; its content is not otherwise read.
		if (earlyBooking != null && !earlyBooking.equals(""))
			promotionSb.append("\n").append(QuareVelTools.getResourcesStringByResId(baseActivity, "early_booking"));




		// 促销描述
		displayText = promotionSb.toString();


		// Example: code "5", discount percent 0.9, end date E and no early booking give the
		// special_offer text, then the group_discount text, then the offer_ends text followed by
		// ":" and E, each on its own line; a percent of 1 or more, or null, adds no group line.
		return displayText;
	}

	/**
	 * 将日期字符串转换成Calendar
	 * @param string
	 * @return
	 */
	public static Calendar changeDateToCalendar(String string) {
		Calendar calendar = null;
		// A new formatter is built per call because SimpleDateFormat instances are not
		// thread-safe; parsing is lenient, so February 30 rolls forward into March, month 13
		// becomes January of the next year, and text after a valid date is ignored.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Date date;
		try {
			date = sdf.parse(string);
			calendar = Calendar.getInstance();
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Null means the string did not start with a date in yyyy-MM-dd form, so callers must
		// check for it.
		return calendar;
	}

	/**
	 * 拷贝一份住宿条件
	 * 
	 */
	public static void CopyRoomTravelerDetailEntry() throws Exception {
		// Passes the live rooms list to the copy singleton; call this before
		// RevertRoomTravelerDetailEntry, which sets the live rooms from whatever the copy holds,
		// and note that any exception from CopyRooms propagates.
		CopyOfRoomTravelerDetailEntry copyOfRoomTravelerDetailEntry = CopyOfRoomTravelerDetailEntry.getInstance();
		RoomTravelerDetailEntry roomTravelerDetailEntry = RoomTravelerDetailEntry.getInstance();
		copyOfRoomTravelerDetailEntry.CopyRooms(roomTravelerDetailEntry.getRooms());
	}
	/**
	 * 恢复成一份住宿条件的备份
	 */
	public static void RevertRoomTravelerDetailEntry() {
		// Reverting without an earlier copy sets the live rooms to whatever the copy singleton
		// currently holds.
		CopyOfRoomTravelerDetailEntry copyOfRoomTravelerDetailEntry = CopyOfRoomTravelerDetailEntry.getInstance();
		RoomTravelerDetailEntry roomTravelerDetailEntry = RoomTravelerDetailEntry.getInstance();
		roomTravelerDetailEntry.setRooms(copyOfRoomTravelerDetailEntry.getRooms());
	}

	/**
	 * 拷贝一份乘客条件
	 * 
	 */
	public static void CopyPeopleTravelerDetailEntry() throws Exception {
		// Same pairing as the room methods: copy the passengers first, then
		// RevertPeopleTravelerDetailEntry restores them from the copy singleton.
		CopyOfPeopleTravelerDetailEntry copyOfPeopleTravelerDetailEntry = CopyOfPeopleTravelerDetailEntry.getInstance();
		PeopleTravelerDetailEntry peopleTravelerDetailEntry = PeopleTravelerDetailEntry.getInstance();
		copyOfPeopleTravelerDetailEntry.copyPassengers(peopleTravelerDetailEntry.getPassengers());
	}
	/**
	 * 恢复成一份乘客条件的备份
	 */
	public static void RevertPeopleTravelerDetailEntry() {
		CopyOfPeopleTravelerDetailEntry copyOfPeopleTravelerDetailEntry = CopyOfPeopleTravelerDetailEntry.getInstance();
		PeopleTravelerDetailEntry peopleTravelerDetailEntry = PeopleTravelerDetailEntry.getInstance();
		peopleTravelerDetailEntry.setPassengers(copyOfPeopleTravelerDetailEntry.getPassengers());
	}

	/**
	 * 拷贝一份检索条件
	 * 
	 */
	public static void CopyTourSearchData() {
		CopyOfTourSearchDate copyOfTourSearchDate = CopyOfTourSearchDate.getInstance();
		TourSearchData tourSearchData = TourSearchData.getInstance();
		// The three maps go through getColonedMap, so adding or removing entries in the live maps
		// later leaves the snapshot's maps unchanged; the other fields are passed straight from
		// the getters.
		copyOfTourSearchDate.setDepartsMap(getColonedMap(tourSearchData.getDepartsMap()));
		copyOfTourSearchDate.setDestinationsMap(getColonedMap(tourSearchData.getDestinationsMap()));
		copyOfTourSearchDate.setDuration(tourSearchData.getDuration());
		copyOfTourSearchDate.setKeywords(tourSearchData.getKeywords());
		copyOfTourSearchDate.setMatchedTotal(tourSearchData.getMatchedTotal());
		copyOfTourSearchDate.setSelectedDepartPalce(tourSearchData.getSelectedDepartPalce());
		copyOfTourSearchDate.setSelectedDestsMap(getColonedMap(tourSearchData.getSelectedDestsMap()));
		copyOfTourSearchDate.setSelectedKeyWords(tourSearchData.getSelectedKeyWords());
		copyOfTourSearchDate.setStartDates(tourSearchData.getStartDates());
	}
	/**
	 * 恢复成一份检索条件的备份
	 */
	public static void RevertTourSearchData() {
		CopyOfTourSearchDate copyOfTourSearchDate = CopyOfTourSearchDate.getInstance();
		TourSearchData tourSearchData = TourSearchData.getInstance();
		// Restores the same nine fields that CopyTourSearchData saves; a field added to one method
		// must also be added to the other.
		tourSearchData.setDepartsMap(copyOfTourSearchDate.getDepartsMap());
		tourSearchData.setDestinationsMap(copyOfTourSearchDate.getDestinationsMap());
		tourSearchData.setDuration(copyOfTourSearchDate.getDuration());
		tourSearchData.setKeywords(copyOfTourSearchDate.getKeywords());
		tourSearchData.setMatchedTotal(copyOfTourSearchDate.getMatchedTotal());
		tourSearchData.setSelectedDepartPalce(copyOfTourSearchDate.getSelectedDepartPalce());
		tourSearchData.setSelectedDestsMap(copyOfTourSearchDate.getSelectedDestsMap());
		tourSearchData.setSelectedKeyWords(copyOfTourSearchDate.getSelectedKeyWords());
		tourSearchData.setStartDates(copyOfTourSearchDate.getStartDates());
	}

	public static void TourDataInit(BaseActivity baseActivity) {
		// The activity's pre-send hook runs on the calling thread before the task starts.
		baseActivity.asynTaskBeforeSend();
		new TourSearchDataInitAsynTask(baseActivity).execute(1000);
	}
	/**
	 * Same as the overload above, but the task is also given spName.
	 */
	public static void TourDataInit(BaseActivity baseActivity, String spName) {
		baseActivity.asynTaskBeforeSend();
		new TourSearchDataInitAsynTask(baseActivity, spName).execute(1000);
	}

	/**
	 * 复制一份Map（浅复制），对新Map增删元素不会影响原有的Map对象
	 * 
	 * @param <K>
	 * @param <V>
	 * @param originalMap
	 * @return
	 */
	public static <K, V> Map<K, V> getColonedMap(Map<K, V> originalMap) {
		// LinkedHashMap keeps the source's iteration order; keys and values are the same
		// references, and a null map throws NullPointerException from putAll.
		Map<K, V> copy = new LinkedHashMap<K, V>();
		copy.putAll(originalMap);
		return copy;
	}

	/**
	 * Only width picks the size and height is unused. Example: width 720 falls in the 541 to 800
	 * band and gives 30, while width 1080 gives 38.
	 */
	public static int adjustFontSize(int width, int height) {
		if (width <= 240) {
			return 10;
		} else if (width <= 320) {
			return 14;
		} else if (width <= 480) {
			return 24;
		} else if (width <= 540) {
			return 26;
		} else if (width <= 800) {
			return 30;
		}
		return 38;
	}

	/**
	 * Widths from 321 to 540 all give 14; widths above 800 give 20.
	 */
	public static int adjustWeekFontSize(int width, int height) {
		if (width <= 240) {
			return 10;
		} else if (width <= 320) {
			return 14;
		} else if (width <= 480) {
			return 14;
		} else if (width <= 540) {
			return 14;
		} else if (width <= 800) {
			return 15;
		}
		return 20;
	}

	/**
	 * Widths up to 480 share 50; 541 to 800 give 70, and anything wider gives 90.
	 */
	public static int adjustCalendarTopHeight(int width, int height) {
		if (width <= 240) {
			return 50;
		} else if (width <= 320) {
			return 50;
		} else if (width <= 480) {
			return 50;
		} else if (width <= 540) {
			return 60;
		} else if (width <= 800) {
			return 70;
		}
		return 90;
	}

	/**
	 * The last test is width greater than 800, which gives 70, so widths from 541 to 800 reach the
	 * final return and get 50.
	 */
	public static int adjustDayHeaderHeight(int width, int height) {
		if (width <= 240) {
			return 50;
		} else if (width <= 320) {
			return 50;
		} else if (width <= 480) {
			return 50;
		} else if (width <= 540) {
			return 60;
		} else if (width > 800) {
			return 70;
		}
		return 50;
	}

	/**
	 * 取月份名称
	 * 
	 * @param num
	 * @return
	 */
	public static String getEnMonthName(int num) {
		// num is a zero-based index, matching Calendar.MONTH values, so 0 gives January; anything
		// outside 0 to 11 throws ArrayIndexOutOfBoundsException.
		String[] mName = { "January", "February", "March", "April", "May", "June", "July", "August", "September",
				"October", "November", "December" };
		return mName[num];
	}

	/**
	 * 取月份名称
	 * 
	 * @param num
	 * @return
	 */
	public static String getCnMonthName(int num) {
		// Uses the same zero-based indexing as getEnMonthName.
		String[] mName = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };
		return mName[num];
	}


	/**
	 * xml解析 
	 * 只识别 一个节点名称相同的列表xml
	 * @param inputStream
	 * @param nodeName
	 * @return
	 */
	public static List<HashMap<String, String>> readXml(InputStream inputStream, String nodeName) {
		// The result is null when parsing throws; the exception is only printed. The stream is
		// closed either way.
		List<HashMap<String, String>> list = null;
		try {
			SAXParserFactory sf = SAXParserFactory.newInstance();
			SAXParser sp = sf.newSAXParser();
			MyHandler handler = new MyHandler(nodeName);
			sp.parse(inputStream, handler);
			list = handler.getList();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed here, so callers must not reuse it after this call.
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 字符串按升序排列
	 * 
	 * 
	 */
	public static class MapKeyComparator implements Comparator<String> {

		@Override
		public int compare(String str1, String str2) {
			// Plain String.compareTo order by UTF-16 code units, so "B" sorts before "a" and "10"
			// before "9"; a null key throws NullPointerException.
			return str1.compareTo(str2);
		}
	}

	/**
	 * 通过TreeMap 封装MapKeyComparator 对key进行升序排列
	 * 
	 * 
	 * @param origMap
	 * @return
	 */

	public static Map<String, String> sortMapByKey(Map<String, String> origMap) {
		// Null and empty input both give null rather than an empty map, so callers must check the
		// result.
		if (origMap == null || origMap.isEmpty()) {
			return null;
		}
		// 定义一个treeMap
		Map<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator());
		// Example: keys "b", "a" and "10" come back in the order "10", "a", "b".
		sortMap.putAll(origMap);
		return sortMap;
	}


	/**
	 * html 字符串 转为String 
	 * @param html
	 * @return
	 */
	public static String replaceHtml(String html) {
		// Null and empty input give an empty string rather than null.
		if (html == null || html.equals("")) {
			return "";
		}
		// The reluctant match removes each tag up to its nearest ">", so "<b>Hi</b>" becomes "Hi".
		// Entities such as "&amp;" stay as they are. Because "." does not match a line break, a
		// tag split across lines is kept.
		String regEx = "<.+?>";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(html);
		return m.replaceAll("");
	}

	/**
	 * 参加人数显示语言转换
	 * @param context
	 * @param displayPeopleType
	 * @return
	 */
	public static String getDisplayPeopleType(Context context, String displayPeopleType) {
		// Matching ignores case, so "ADULT" and "adult" resolve to the same key; an unknown type
		// is returned unchanged, and a null type throws NullPointerException.
		String result =displayPeopleType;
		if (displayPeopleType.equalsIgnoreCase("adult")) {
			result = getResourcesStringByResId(context, "adult");
		} else if (displayPeopleType.equalsIgnoreCase("child")) {
			result = getResourcesStringByResId(context, "child");
		} else if (displayPeopleType.equalsIgnoreCase("infant")) {
			result = getResourcesStringByResId(context, "infant");
		} else if (displayPeopleType.equalsIgnoreCase("senior")) {
			result = getResourcesStringByResId(context, "senior");
		} else if (displayPeopleType.equalsIgnoreCase("junior")) {
			result = getResourcesStringByResId(context, "junior");

		} else if (displayPeopleType.equalsIgnoreCase("student")) {
			result = getResourcesStringByResId(context, "student");
		} else if (displayPeopleType.equalsIgnoreCase("military")) {
			result = getResourcesStringByResId(context, "military");
		}
		return result;
	}

	/**
	 * 性别显示语言转换
	 * @param context
	 * @param gender
	 * @return
	 */
	public static String getDisplayGender(Context context, String gender) {
		String result ;
		// Only "male", in any case, maps to the male label; every other value, including an empty
		// string, gets the female label, and null throws.
		if (gender.equalsIgnoreCase("Male")) {
			result = getResourcesStringByResId(context, "male");
		} else {
			result = getResourcesStringByResId(context, "female");
		}
		return result;
	}

	/**
	 * 打电话
	 * @param context
	 */

	public static void enCallEvent(final Context context) {
		// The title TextView shows the number in black on a fully transparent background;
		// setHeight takes pixels, so its height is 100 pixels.
		AlertDialog.Builder alert = null;

		TextView title = new TextView(context);
		title.setText("+1-888-555-0100");
		title.setHeight(100);
		title.setTextColor(Color.parseColor("#000000"));
		title.setTextSize(16);
		title.setGravity(Gravity.CENTER);
		title.setBackgroundColor(Color.parseColor("#00000000"));

		alert = new AlertDialog.Builder(context);
		alert.setCustomTitle(title)

		.setPositiveButton(QuareVelTools.getResourcesStringByResId(context, "call"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String num = "+1-888-555-0100";
				// ACTION_CALL places the call without a dialer step and needs the CALL_PHONE
				// permission; without it, startActivity throws SecurityException.
				Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
				context.startActivity(it);

				SmsManager.getDefault();
			}
		})

		// close dialog
		.setNegativeButton(QuareVelTools.getResourcesStringByResId(context, "cancel"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alert.create().show();

	}

	/**
	 * 打电话
	 * @param context
	 */
	
	public static void cnCallEvent(final Context context) {
		AlertDialog alertDialog = null;

		String cnPhone = "+86-555-01000000 (" + QuareVelTools.getResourcesStringByResId(context, "domestic") + ")";
		String enPhone = "400-555-0100   (" + QuareVelTools.getResourcesStringByResId(context, "internation") + ")";

		// phoneArrayShow holds the labels and phoneArray the numbers at the same indexes, and
		// which is the tapped row's index, so both arrays must stay in the same order.
		final String[] phoneArrayShow = new String[] { cnPhone, enPhone };
		final String[] phoneArray = new String[] { "+86-555-01000000", "400-555-0100" };

		alertDialog = new AlertDialog.Builder(context).setItems(phoneArrayShow, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneArray[which]));
				context.startActivity(it);

				SmsManager.getDefault();
			}
		}).setNegativeButton(QuareVelTools.getResourcesStringByResId(context, "cancel"), new DialogInterface.OnClickListener() {

			// An empty listener is enough here, because AlertDialog closes itself after a button
			// click.
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create();

		alertDialog.show();
	}


	/**
	 * 根据key值取国际化xml中相应文本的资源id
	 * @param context
	 * @param resourceId
	 * @return
	 */
	
	public static int getResourcesIdByResId(Context context, String resourceId) {
		// Looks up the key plus "_" plus the current language, so "cancel" with language "en"
		// becomes "cancel_en"; getIdentifier returns 0 when no such string exists.
		return context.getResources().getIdentifier(
				resourceId + "_" + QuareVelConfig.getLanguage(context),
				"string", context.getPackageName());
	}
	/**
	 * 根据key值去os中国际化xml中的相应文本
	 * @param context
	 * @param resourceId
	 * @return
	 */
	
	public static String getResourcesStringByResId(Context context, String resourceId) {
	
		// Uses the same lookup as getResourcesIdByResId, but getString on an id of 0 throws
		// Resources.NotFoundException, so a key without a variant for the current language throws
		// here.
		return context.getResources().getString(context.getResources().getIdentifier(
				resourceId + "_" + QuareVelConfig.getLanguage(context),"string", context.getPackageName()));
	}
	


	/**
	 * activity刷新
	 * @param context
	 */
	public static void refresh(Context context) {
		// The cast throws ClassCastException for a non-Activity context. The new intent carries
		// none of the old intent's extras. finish only schedules the close, so the context can
		// still start the new instance.
		Activity activity = (Activity) context;
		activity.finish();
		Intent intent = new Intent(context, context.getClass());
		context.startActivity(intent);
	}

}
