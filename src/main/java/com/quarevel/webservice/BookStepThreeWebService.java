/*
 * Sends a BookTour request: traveler, contact and payment strings go with the configured API
 * credentials into request XML built by AppTools.getOneTierXml, which is posted as ws_param_xml
 * alongside ws_action. The configured language picks the endpoint, and for Constants.CHINA the
 * reply charset is set to GBK and the cn flag is set. Unlike the other services here, it also sets
 * explicit connect and read timeouts before sending.
 */
package com.quarevel.webservice;

import android.util.Log;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

public class BookStepThreeWebService extends BaseWebService {

    public String bookTour(String travelerDetails, String contactInfo, String paymentInfo,
                                 CompanyBaseActivity baseActivity) {

        // LinkedHashMap keeps insertion order, so getOneTierXml receives the entries in the order
        // they are put.
        LinkedHashMap<String, String> entryMap = new LinkedHashMap<String, String>();
        entryMap.put("apiUid", QuareVelConfig.APIUID);
        entryMap.put("apiPassword", QuareVelConfig.APIPASSWORD);
        entryMap.put("travelerDetails", travelerDetails);
        entryMap.put("contactInfo", contactInfo);
        entryMap.put("paymentInfo", paymentInfo);

        String ws_param_xml = AppTools.getOneTierXml("BookTour", entryMap);
        Map<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("ws_action", "BookTour");
        paramMap.put("ws_param_xml", ws_param_xml);
        String basicUrlString;
        if (QuareVelConfig.getLanguage(baseActivity).equals(Constants.CHINA)) {
            basicUrlString = "https://api.tour-booking-cn.example/cgi-bin/restful.fcgi";
            setReadcharsetName("GBK");
            setCn(true);
        } else {
            basicUrlString = "https://api.tour-booking.example/cgi-bin/restful.fcgi";
        }

        Log.v("message", "booktours xml built");
        setConnectTimeOut(8000);
        setReadTimeOut(20000);
        return httpURLConnectionWebservice(basicUrlString, paramMap, baseActivity);
    }
}
