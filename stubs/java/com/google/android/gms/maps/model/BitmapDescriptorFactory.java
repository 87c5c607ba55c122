/* Plain stand-in for Google Play services Maps (not served here; no map is rendered). Only the members the app calls, plus read-back for tests. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static final float HUE_AZURE = 210.0f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor();
	}
}
