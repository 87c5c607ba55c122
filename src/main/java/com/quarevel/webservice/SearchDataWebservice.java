/*
 * Sends a caller-built parameter map to the search endpoint for the configured language; for
 * Constants.CHINA it also sets the GBK charset, the cn flag and the double UTF-8 flag.
 */
package com.quarevel.webservice;

import android.app.Activity;

import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Constants;

import java.util.Map;

public class SearchDataWebservice extends BaseWebService {
	
	public String getTourSearchInfo(Map<String, String> paramsMap, Activity baseActivity) {
		
		String urlString;
		
		if (QuareVelConfig.getLanguage(baseActivity).equals(Constants.CHINA)) {
			urlString = "http://api.tour-booking-cn.example/search/ajax.do";
            setReadcharsetName("GBK");
            setCn(true);
            setDoubleUTF8(true);
        } else {
        	urlString = "http://search.tour-booking.example/search/ajax.do";
        }
		
		return httpURLConnectionWebservice(urlString, paramsMap, baseActivity);
	}

}
