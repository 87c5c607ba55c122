package com.quarevel.tools;

import android.app.Application;

import com.quarevel.asynchronous.CheckServerVersionAsyncTask;
import com.quarevel.listener.ApplicationListener;

/**
 * The application: when the app starts it asks the server for its latest version and keeps the
 * answer.
 */
public class QuareVelApplication extends Application implements ApplicationListener {

	private String serverVersion;

	@Override
	public void onCreate() {
		super.onCreate();
		String deviceInfo = "<![CDATA[" + "<system_name>" + QuareVelConfig.SYSTEM_NAME
				+ "</system_name>" + "]]>";
		String appVersion = AppTools.getAppVersion(this, QuareVelConfig.INIT_BASE_APP_VERSION);
		new CheckServerVersionAsyncTask(deviceInfo, QuareVelConfig.BUNDLE_NAME, appVersion, this)
				.execute(1000);
	}

	@Override
	public void getAppVersionName(String version) {
		serverVersion = version;
	}

	public String getServerVersion() {
		return serverVersion;
	}
}
