/*
 * Fetches the summary of one order by orderCode, sending the configured credentials and the code
 * as GetOrderSummaryByOrder request XML to the endpoint picked by the configured language.
 */
package com.quarevel.webservice;

import android.app.Activity;
import android.content.Context;

import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderWebService extends BaseWebService {

	public String getOrderSummary(String orderCode, Activity baseActivity) {
		LinkedHashMap<String, String> entryMap = new LinkedHashMap<String, String>();
		baseActivity.getSharedPreferences("QuareVelUserInfo", Context.MODE_PRIVATE);
		entryMap.put("apiUid", QuareVelConfig.APIUID);
		entryMap.put("apiPassword", QuareVelConfig.APIPASSWORD);
		entryMap.put("orderCode", orderCode);

		String ws_param_xml = AppTools.getOneTierXml("GetOrderSummaryByOrder", entryMap);

		String basicUrlString;

		// For Constants.CHINA the China endpoint is used with GBK as the reply charset and the cn
		// flag set; any other language takes the default endpoint.
		if (QuareVelConfig.getLanguage(baseActivity).equals(Constants.CHINA)) {
			basicUrlString = "https://api.tour-booking-cn.example/cgi-bin/restful.fcgi";
			setReadcharsetName("GBK");
			setCn(true);
		} else {
			basicUrlString = "https://api.tour-booking.example/cgi-bin/restful.fcgi";
		}

		Map<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("ws_action", "GetOrderSummaryByOrder");
		paramsMap.put("ws_param_xml", ws_param_xml);

		return httpURLConnectionWebservice(basicUrlString, paramsMap, baseActivity);

	}
}
