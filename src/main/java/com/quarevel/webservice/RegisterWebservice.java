/*
 * Registers a new account: the nine user fields, after the configured API credentials, go into
 * Registration request XML, which is posted with ws_action Registration to the endpoint picked by
 * language.
 */
package com.quarevel.webservice;

import android.app.Activity;

import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegisterWebservice extends BaseWebService {

    public String registerUser(String email, String userId, String password, String firstName, String lastName, String phone, String country, String zipcode, String subscription, Activity baseActivity) {


        // Despite its name this map holds the XML entries; paramtMap further down holds the actual
        // request parameters.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("apiUid", QuareVelConfig.APIUID);
        paramMap.put("apiPassword", QuareVelConfig.APIPASSWORD);
        // Each null field is replaced by an empty string, so all eleven entries are always put, in
        // this order, with non-null values; a null phone, for example, is sent as an empty string.
        paramMap.put("email", (email == null) ? "" : email);
        paramMap.put("userId", (userId == null) ? "" : userId);
        paramMap.put("password", (password == null) ? "" : password);
        paramMap.put("firstName", (firstName == null) ? "" : firstName);
        paramMap.put("lastName", (lastName == null) ? "" : lastName);
        paramMap.put("phone", (phone == null) ? "" : phone);
        paramMap.put("country", (country == null) ? "" : country);
        paramMap.put("zipcode", (zipcode == null) ? "" : zipcode);
        paramMap.put("subscription", (subscription == null) ? "" : subscription);

        String ws_param_xml = AppTools.getOneTierXml("<Registration>", paramMap);
        String basicUrlString = "https://api.tour-booking.example/cgi-bin/restful.fcgi";
        // For Constants.CHINA the China endpoint, GBK charset and cn flag are set on this instance
        // before sending.
        if (QuareVelConfig.getLanguage(baseActivity).equals(Constants.CHINA)) {
            basicUrlString = "https://api.tour-booking-cn.example/cgi-bin/restful.fcgi";
            setReadcharsetName("GBK");
            setCn(true);
        }

        Map<String, String> paramtMap = new LinkedHashMap<String, String>();
        paramtMap.put("ws_action", "Registration");
        paramtMap.put("ws_param_xml", ws_param_xml);
        return httpURLConnectionWebservice(basicUrlString, paramtMap, baseActivity);

    }
}
