/*
 * Sends an EditFlightInfo request for one passenger, adding the cookie string of the shared
 * LoginInfo to the configured API credentials. The configured language picks the endpoint, and for
 * Constants.CHINA also the GBK reply charset and the cn flag, all set before the request is sent.
 */
package com.quarevel.webservice;

import android.app.Activity;

import com.quarevel.entry.LoginInfo;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlightInfoWebService extends BaseWebService {

    public String editFlightInfo(String flightInfo, String passengerNo, Activity baseActivity) {

        LinkedHashMap<String, String> entryMap = new LinkedHashMap<String, String>();
        entryMap.put("apiUid", QuareVelConfig.APIUID);
        entryMap.put("apiPassword", QuareVelConfig.APIPASSWORD);
        // The cookie is read from the LoginInfo singleton when this method runs, not when the
        // service object is built.
        entryMap.put("cookie_string", LoginInfo.getInstance().getCookie_string());
        entryMap.put("passengerNo", passengerNo);
        entryMap.put("flightInfo", flightInfo);

        String ws_param_xml = AppTools.getOneTierXml("EditFlightInfo", entryMap);

        String basicUrlString;
        if (QuareVelConfig.getLanguage(baseActivity).equals(Constants.CHINA)) {
            basicUrlString = "https://api.tour-booking-cn.example/cgi-bin/restful.fcgi";
            setReadcharsetName("GBK");
            setCn(true);
        } else {
            basicUrlString = "https://api.tour-booking.example/cgi-bin/restful.fcgi";
        }
        Map<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("ws_action", "EditFlightInfo");
        paramsMap.put("ws_param_xml", ws_param_xml);

        return httpURLConnectionWebservice(basicUrlString, paramsMap, baseActivity);

    }
}
