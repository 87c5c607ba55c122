/*
 * Fetches the options of one tour: tourCode, apiVersion 1 and the configured credentials become
 * FetchTourOptions request XML.
 */
package com.quarevel.webservice;

import android.app.Activity;

import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetTourOptionsWebService extends BaseWebService {

    public String getTourOption(String tourCode, Activity baseActivity) {

        LinkedHashMap<String, String> entryMap = new LinkedHashMap<String, String>();
        entryMap.put("apiUid", QuareVelConfig.APIUID);
        entryMap.put("apiPassword", QuareVelConfig.APIPASSWORD);
        entryMap.put("tourCode", tourCode);
        entryMap.put("apiVersion", "1");

        String ws_param_xml = AppTools.getOneTierXml("FetchTourOptions", entryMap);
        String basicUrlString = "https://api.tour-booking.example/cgi-bin/restful.fcgi";
        

        // For Constants.CHINA the charset becomes GBK, the China endpoint replaces the default,
        // and the cn flag is set, all before the request is sent.
        if (QuareVelConfig.getLanguage(baseActivity).equals(Constants.CHINA)) {
            setReadcharsetName("GBK");
            basicUrlString = "https://api.tour-booking-cn.example/cgi-bin/restful.fcgi";
            setCn(true);
        }
        Map<String, String> paramMap = new LinkedHashMap<String, String>();
        // ws_action is GetTourOptions while the XML was built under FetchTourOptions; the two
        // strings are independent, so renaming one does not change the other.
        paramMap.put("ws_action", "GetTourOptions");
        paramMap.put("ws_param_xml", ws_param_xml);

        return httpURLConnectionWebservice(basicUrlString, paramMap, baseActivity);
    }
}
