/*
 * Requests a purchase report for the session identified by cookieString over a date range, with
 * dateType passed through as given; no API credentials are sent.
 */
package com.quarevel.webservice;

import android.app.Activity;

import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

public class MyBookingWebService extends BaseWebService {
	public String purchaseReport(String cookieString, String startDate, String endDate, String dateType, Activity context) {
		LinkedHashMap<String, String> entryMap = new LinkedHashMap<String, String>();
		entryMap.put("cookie_string", cookieString);
		entryMap.put("start_date", startDate);
		entryMap.put("end_date", endDate);
		entryMap.put("date_type", dateType);

		// The root name is passed with angle brackets, as in CheckServerVersionWebService and
		// RegisterWebservice, while ws_action below uses the bare purchase_report.
		String ws_param_xml = AppTools.getOneTierXml("<purchase_report>", entryMap);
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("ws_action", "purchase_report");
		paramMap.put("ws_param_xml", ws_param_xml);

		String basicUrlString;
		// For Constants.CHINA the China endpoint, GBK charset and cn flag are chosen; any other
		// language uses the default endpoint.
		if (QuareVelConfig.getLanguage(context).equals(Constants.CHINA)) {
			basicUrlString = "https://api.tour-booking-cn.example/cgi-bin/restful.fcgi";
			setReadcharsetName("GBK");
			setCn(true);
		} else {
			basicUrlString = "https://api.tour-booking.example/cgi-bin/restful.fcgi";
		}

		return httpURLConnectionWebservice(basicUrlString, paramMap, context);
	}
}
