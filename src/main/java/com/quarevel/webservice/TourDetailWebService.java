/*
 * Fetches the details of one tour code. The credentials, the code and the flags go into a
 * one-level XML payload built under the name TourDetails. That payload is sent with the
 * GetTourDetails action through the inherited httpURLConnectionWebservice, and its string result
 * is returned.
 */
package com.quarevel.webservice;

import android.app.Activity;

import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

public class TourDetailWebService extends BaseWebService {

	public String getDetailString(String tourCode, Activity baseActivity, boolean isHomePage) {
		LinkedHashMap<String, String> entryMap = new LinkedHashMap<String, String>();
		entryMap.put("apiUid", QuareVelConfig.APIUID);
		entryMap.put("apiPassword", QuareVelConfig.APIPASSWORD);
		entryMap.put("tourCode", tourCode);
		entryMap.put("notReturnUnicode", "1");
		// The appendSearchData entry is added only for the home page; otherwise the key is absent
		// rather than set to false.
		if(isHomePage){
			entryMap.put("appendSearchData", "true");
		}
		String ws_param_xml = AppTools.getOneTierXml("TourDetails", entryMap);

		String basicUrlString = "https://api.travelsite.example/cgi-bin/restful.fcgi";
		// For the Chinese language, both the host and this instance's read charset change before
		// the request is made.
		if (QuareVelConfig.getLanguage(baseActivity).equals(Constants.CHINA)) {
			setReadcharsetName("GBK");
			basicUrlString = "https://api.travelsite-cn.example/cgi-bin/restful.fcgi";
		}

		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("ws_action", "GetTourDetails");
		paramMap.put("ws_param_xml", ws_param_xml);
	    
		return httpURLConnectionWebservice(basicUrlString, paramMap, baseActivity);
	}
}
