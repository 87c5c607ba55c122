/*
 * Checks a user name and password by sending them as login request XML, with no API credentials
 * added. The configured language picks the endpoint, and for Constants.CHINA also the GBK reply
 * charset and cn flag.
 */
package com.quarevel.webservice;

import android.app.Activity;

import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginWebservice extends BaseWebService {

    public String loginCheck(String name, String password, Activity baseActivity) {

        LinkedHashMap<String, String> entryMap = new LinkedHashMap<String, String>();
        entryMap.put("username", name);
        entryMap.put("password", password);
        String ws_param_xml = AppTools.getOneTierXml("login", entryMap);
        String basicUrlString = "https://api.tour-booking.example/cgi-bin/restful.fcgi";
        // paramMap is filled after the language branch, which changes only the URL and instance
        // settings, so this order does not affect the request body.
        Map<String, String> paramMap = new LinkedHashMap<String, String>();

        if (QuareVelConfig.getLanguage(baseActivity).equals(Constants.CHINA)) {
            basicUrlString = "https://api.tour-booking-cn.example/cgi-bin/restful.fcgi";
            setReadcharsetName("GBK");
            setCn(true);
        }
        paramMap.put("ws_action", "login");
        paramMap.put("ws_param_xml", ws_param_xml);
        return httpURLConnectionWebservice(basicUrlString, paramMap, baseActivity);
    }


}
