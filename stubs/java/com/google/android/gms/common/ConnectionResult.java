/* Plain stand-in for Google Play services Maps (not served here; no map is rendered). Only the members the app calls, plus read-back for tests. */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
