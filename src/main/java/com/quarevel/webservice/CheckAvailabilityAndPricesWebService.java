/*
 * Asks the booking endpoint for availability and prices for the given traveler details, sending
 * the configured API credentials plus those details as CheckAvailabilityAndPrices request XML.
 */
package com.quarevel.webservice;

import android.app.Activity;

import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

public class CheckAvailabilityAndPricesWebService extends BaseWebService {

    public String getAvailabilityAndPrices(String travelerDetails, Activity baseActivity) {

        LinkedHashMap<String, String> entryMap = new LinkedHashMap<String, String>();
        entryMap.put("apiUid", QuareVelConfig.APIUID);
        entryMap.put("apiPassword", QuareVelConfig.APIPASSWORD);
        entryMap.put("travelerDetails", travelerDetails);
        String ws_param_xml = AppTools.getOneTierXml("CheckAvailabilityAndPrices", entryMap);
        // Starts at the default endpoint and switches only when the configured language equals
        // Constants.CHINA, in which case the reply charset becomes GBK and the cn flag is set on
        // this instance before the request.
        String basicUrlString = "https://api.tour-booking.example/cgi-bin/restful.fcgi";
        if (QuareVelConfig.getLanguage(baseActivity).equals(Constants.CHINA)) {
            basicUrlString = "https://api.tour-booking-cn.example/cgi-bin/restful.fcgi";
            setReadcharsetName("GBK");
            setCn(true);
        }

        Map<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("ws_action", "CheckAvailabilityAndPrices");
        paramMap.put("ws_param_xml", ws_param_xml);
        return httpURLConnectionWebservice(basicUrlString, paramMap, baseActivity);
    }
}
