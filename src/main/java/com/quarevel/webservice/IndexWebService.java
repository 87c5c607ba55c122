/*
 * Requests app start-up data through init_app, sending device, app and login info with apiVersion
 * 1 and an empty tour_search_source_cur_hex entry. The activity is used only to read the language;
 * the request itself is given null as its activity.
 */
package com.quarevel.webservice;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.util.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

public class IndexWebService extends BaseWebService{

    public String getAppInitInfo(CompanyBaseActivity activity,String deviceInfo,String appInfo,String loginInfo){
        LinkedHashMap<String, String> entryMap = new LinkedHashMap<String, String>();
        entryMap.put("device_info",deviceInfo);
        entryMap.put("app_info", appInfo);
        entryMap.put("login_info", loginInfo);
        entryMap.put("apiVersion", "1");
        entryMap.put("tour_search_source_cur_hex", "");
        String ws_param_xml = AppTools.getOneTierXml("init_app",entryMap);
        String basicUrlString = "https://api.tour-booking.example/cgi-bin/restful.fcgi";
        Map<String, String> paramMap = new LinkedHashMap<String, String>();


        // For Constants.CHINA this switches the endpoint and sets the GBK charset, but does not
        // call setCn as most services here do.
        if (QuareVelConfig.getLanguage(activity).equals(Constants.CHINA)) {
            basicUrlString = "https://api.tour-booking-cn.example/cgi-bin/restful.fcgi";
            setReadcharsetName("GBK");
        }

        paramMap.put("ws_action", "init_app");
        paramMap.put("ws_param_xml", ws_param_xml);
        return httpURLConnectionWebservice(basicUrlString, paramMap,null);

    }
}
