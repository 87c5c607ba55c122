/*
 * Static helpers shared by screens: they rewrite heading tags in HTML, turn a list into Base64
 * text of its Java serialized form and back, build a five-star icon string from a rating, reformat
 * a timestamp for US display, and check for an active network. The methods keep no state and do
 * not call each other.
 */
package com.quarevel.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.galvalix.common.utils.CompanyUtils;
import com.aldenex.common.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppTools extends CompanyUtils {


	
	/**
	 * 去掉html标签(修改需求的tags)
	 * 
	 * @param content
	 *            ： html源码
	 * @return
	 */
	public static String removeHtmlTag(String content) {

        //将h1-h6标签全部变成b标签
        Pattern startP  = Pattern.compile("<h[1-6]");
        // An opening h3 tag keeps its attributes and only its name becomes b, so styling on the
        // heading is carried over.
        String modifyHtml = startP.matcher(content).replaceAll("<b");

         Pattern endtP = Pattern.compile("h[1-6]>");
        // The pattern has no slash, so it matches the tail of a closing tag and turns a closing h2
        // into a closing b.
        modifyHtml = endtP.matcher(modifyHtml).replaceAll("b>");


		return Utils.removeBlank(modifyHtml);
	}

	/**
	 * 将List对象序列化为字符串
	 * @param list
	 * @return
	 */
	public static String listToString(List list) {
		// An empty list gives an empty string, not an encoded empty list; stringToList turns that
		// empty string into null, so empty input does not come back as an empty list.
		if(tools.isEmpty(list))
			return "";
		String listString = "";
		try {
			ByteArrayOutputStream bArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					bArrayOutputStream);
			// Every element must be serializable; if not, writeObject throws, the exception is
			// only printed, and the empty string is returned.
			objectOutputStream.writeObject(list);
			// Base64.DEFAULT splits the output into lines, and stringToList decodes with the same
			// flag.
			listString = new String(Base64.encode(
					bArrayOutputStream.toByteArray(), Base64.DEFAULT));
			objectOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return listString;
	}

	/**
	 * 将String转变为List
	 * @param stringOut
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List stringToList(String stringOut) {
		// Returns null for empty input, or when decoding or reading fails.
		if(tools.isEmpty(stringOut))
			return null;
		List list = null;
		byte[] mobileBytes = Base64.decode(stringOut.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bArrayInputStream = new ByteArrayInputStream(
				mobileBytes);
		try {
			ObjectInputStream objectInputStream = new ObjectInputStream(
					bArrayInputStream);
			// The cast is unchecked, so element types are checked only when the caller uses the
			// elements.
			list = (List) objectInputStream.readObject();
			objectInputStream.close();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}


    /**
     * 返回对应的star font
     * @param number
     * @return
     */
	public static String getRating(String number) {
        StringBuffer rating = new StringBuffer();
        if(TextUtils.isEmpty(number) || number.equals("0"))
            return "{faw-star-o}{faw-star-o}{faw-star-o}{faw-star-o}{faw-star-o}";
        // Float.valueOf throws on text that is not a number.
        float num = Float.valueOf(number);
        int numStar = (int)num ;
        // Whole stars come from the integer part, one half star from any fraction, and the rest
        // are empty. For 3.5 that is 3 full, 1 half and 5 minus 4, which is 1 empty; 3.2 also
        // shows a half star, and 4 gives 4 full, 0 half and 1 empty.
        int numHalf = (int)Math.ceil(num - numStar);
        int numStarO = (int)(5.0 - Math.ceil(num));


        for(int i=0; i<numStar; i++) {
            rating.append("{faw-star}");
        }

        for(int i=0; i<numHalf; i++) {
            rating.append("{faw-star-half-o}");
        }

        for(int i=0; i<numStarO; i++) {
            rating.append("{faw-star-o}");
        }

		return rating.toString();
	}


    /**
     * 将日期对象变成：Thu, Jun 9, 2016, 1:14:54 PM
     * @param time
     * @return
     */
    public static String formateDateToUs(String time) {
        if(time == null || time.equals(""))
            return "";
        // Input is parsed with the device's default locale and must start in this pattern; if
        // parsing fails, the date stays null.
        String fomate = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(fomate);
        Date orderPastDate =  null;

        try{
            orderPastDate = sdf.parse(time);
        }catch (ParseException e){
            e.printStackTrace();
        }

       String fomate1 = "EEE, MMM d, yyyy, h:mm:ss a";
       // Day names, month names and AM/PM are fixed to US English, whatever the device locale.
       SimpleDateFormat df = new SimpleDateFormat(fomate1, Locale.US);

        // A time that does not match the pattern is returned as it is.
        return orderPastDate == null ? time : df.format(orderPastDate);
    }


    /**
     * 测试网络情况
     */
    public static boolean isWiFi_3G(Context inContext) {
        ConnectivityManager connectivity = (ConnectivityManager) inContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // With no active network the method returns false. An available one counts if it is Wi-Fi
        // or mobile; any other type counts only when it is in the connected state.
        if (info != null&&info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            } else if (info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
