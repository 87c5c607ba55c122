/*
 * Narrows the inherited request call to three arguments by always supplying the shared LoginInfo
 * instance as the fourth, so subclasses need not fetch it.
 */
package com.quarevel.webservice;

import android.app.Activity;

import com.galvalix.common.webservice.CompanyBaseWebService;
import com.quarevel.entry.LoginInfo;

import java.util.Map;

public class BaseWebService extends CompanyBaseWebService{
   
	public String httpURLConnectionWebservice(String basicUrlString,
			Map<String, String> paramsMap, Activity activity) {
		return super.httpURLConnectionWebservice(basicUrlString, paramsMap,activity,LoginInfo.getInstance());
	}
	
}
