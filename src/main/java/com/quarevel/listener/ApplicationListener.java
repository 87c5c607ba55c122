/*
 * Callback that receives the application's version name as a string.
 */
package com.quarevel.listener;

public interface ApplicationListener {
	public void getAppVersionName(String version);
}
