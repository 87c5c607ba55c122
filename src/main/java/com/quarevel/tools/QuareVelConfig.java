/*
 * Central app settings kept as static fields: REST and search service addresses for the default
 * and cn deployments, fixed codes and flags for change results, vendor mode, phone numbers, store
 * links, the preferences file name and connection timeouts. Several fields are public mutable
 * statics that any code in the process can read or reassign. getLanguage reads the stored language
 * choice from preferences on its own. It never reads or updates LANGUAGE, which setLANGUAGE sets.
 */
package com.quarevel.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.galvalix.common.config.CompanyConfig;
import com.aldenex.common.util.Constants;

public class QuareVelConfig extends CompanyConfig {
	//首先定义域名
	public static final String LOCAL_RESTFUL_URL = "http://dev.tourco.example"
			+ "/cgi-bin/restful.cgi";
	public static final String RESTFUL_URL = "http://api.tourco.example"
			+ "/cgi-bin/restful.fcgi";
	
	public static final String CN_RESTFUL_URL = "http://api.tourco-cn.example/cgi-bin/restful.fcgi";
	
	/**
	 * Starts as Constants.CHINA and keeps that value until setLANGUAGE is called; it is not loaded
	 * from preferences here.
	 */
	public static String LANGUAGE = Constants.CHINA;  //初始默认的语言是中文
	
	//设备的名称
	public static String SYSTEM_NAME = "android";
	// 应用的名字
	public static String BUNDLE_NAME =  "QuareVel";
	// 初始的资源版本
	public static String INIT_BASE_APP_VERSION = "1.0.0";
	
	/********************************************** config change *****************************************************/
	
	public static final int  DONE = 2576;
	/**
	 * DONE, CANCEL and SUMBIT use three consecutive values, so a new code in this group needs a
	 * value none of them uses.
	 */
	public static final int CANCEL = 2577;
	public static final int SUMBIT = 2578;
	public static final String CHANGED = "changed";
	public static final String NOT_CHANGED = "notChanged";
	public static final String CHANGESTATE = "changeState";
	
	
	
	
	/************************************************** 业主模式 **************************************************/
	
	public static boolean isVendor = false;
	/**
	 * Vendor mode stays off and vendorId stays empty until other code assigns these public fields;
	 * isVendor() and getVendorId() only read them.
	 */
	public static String vendorId = "";
	
	/************************************************** 电话号码 *****************************************************/
	public static final String HOMEPHONE = "400-555-0100";
	public static final String ENPHONE = "+1-888-555-0100";
	public static final String INTERNETPHONE = "+86-571-5550100";
	
	/****************************************** cache file *****************************************/

	public static final String APPNAME = "quarevel";
	
	
	/*********************************************appstore download url*****************************************************/
	public static String ENAPKURL = "https://play.google.com/store/apps/details?id=com.quarevel.main";
	public static String CNAPKURL = "http://openbox.mobilem.360.cn/index/d/sid/2356087";

	
	
	/*********************************************webService*****************************************************/
	public static final String website = "http://www.tourco.example";
	// Domain of searchers
	public static final String searchInfo = "http://search.tourco.example/search/ajax.do";
	public static final String tourWS = "http://search.tourco.example/search/services/TourWS?wsdl";
    public static final String tourWS_NAME_SPACE = "tourWS";
    public static final String destAndDepart = "http://www.tourco.example/download/app_data/tour_search_source.json";
    public static final String keywordJson = "http://www.tourco.example/download/app_data/init_attr.json";
    
    // cn Domain and infor of webservice
    public static final String cnSearchInfo = "http://api.tourco-cn.example/search/ajax.do";
    /**
     * Each cn entry matches the default one above it in role, and both service namespaces hold the
     * same text.
     */
    public static final String cnTourWS = "http://cnsearchapi.tourco.example/search/services/TourWS?wsdl";
    public static final String cnTourWS_NAME_SPACE = "tourWS";
    public static final String cnDestAndDepart = "http://api.tourco-cn.example/download/app_data/tour_search_source.json";
    public static final String cnKeywordJson = "http://cn.tourco.example/download/app_data/init_attr.json";

    public static final String NAME_SPACE =  "JGotoWS";
    public static final String NAME_SPACE_WEB = "WebService";


    /**
     * Names the private preferences file for saved user details. getLanguage uses a separate file
     * named language, so values saved here do not affect it.
     */
    public static final String PREFS_NAME =  "QuareVelUserInfo"; //这个应用里面保存的一些用户信息


	/****************************** 连接超时的时间 ***************************************/

	public static final int CONNECT_TIMEOUT = 5000;
	/**
	 * CONNECT_TIMEOUT and READ_TIMEOUT are separate limits for opening a connection and for
	 * reading from it, and the read limit is the larger.
	 */
	public static final int READ_TIMEOUT = 8000;


	public static void setLANGUAGE(String lANGUAGE) {
		LANGUAGE = lANGUAGE;
	}
	public static String getLanguage(Context context) {
		SharedPreferences setting = context.getSharedPreferences("language",
				Activity.MODE_PRIVATE);
		String language = setting.getString("language", "");
		// A missing or empty stored value falls back to Constants.CHINA.
		if (language == null || language.equals("")) {
			language = Constants.CHINA;
		}
		// Any stored value other than the two known language constants becomes the literal zh, so
		// callers get at most three distinct strings.
		if(!(language.equals(Constants.CHINA) || language.equals(Constants.ENGLISH))){
			language = "zh";
		}
		return language;
	}
	
	public static boolean isVendor() {
		return isVendor;
	}
	
	public static String getVendorId() {
		return vendorId;
	}
	
}
