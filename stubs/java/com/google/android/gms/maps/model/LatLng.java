/* Plain stand-in for Google Play services Maps (not served here; no map is rendered). Only the members the app calls, plus read-back for tests. */
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
