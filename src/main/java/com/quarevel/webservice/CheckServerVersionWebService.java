/*
 * Builds an init_app request from device, app and login info and sends it to the default endpoint
 * whatever the language, passing no activity.
 */
package com.quarevel.webservice;

import com.quarevel.tools.AppTools;

import java.util.LinkedHashMap;
import java.util.Map;

public class CheckServerVersionWebService extends  BaseWebService{


    public String checkUpdateVersion(String deviceInfo, String appName, String appVersion, String loginInfo) {
        LinkedHashMap<String, String> entryMap = new LinkedHashMap<String, String>();
        // App name and version go in as a preformatted XML fragment, so appInfo is one entry whose
        // value already contains bundle_name and bundle_version tags.
        String appInfo = "<bundle_name>" + appName + "</bundle_name>" + " <bundle_version>" + appVersion
                + "</bundle_version>";
        entryMap.put("device_info", deviceInfo);
        entryMap.put("app_info", appInfo);
        entryMap.put("login_info", loginInfo);
        String ws_param_xml = AppTools.getOneTierXml("<init_app>", entryMap);
        String basicUrlString = "https://api.tour-booking.example/cgi-bin/restful.fcgi";
        Map<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("ws_action", "init_app");
        paramMap.put("ws_param_xml", ws_param_xml);
        return httpURLConnectionWebservice(basicUrlString, paramMap,null);
    }

}
