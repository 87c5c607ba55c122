/* Plain stand-in for Google Play services Maps (not served here; no map is rendered). Only the members the app calls, plus read-back for tests. */
package com.google.android.gms.maps.model;

/** A marker icon; nothing is drawn. */
public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
