/* Plain stand-in for Google Play services Maps (not served here; no map is rendered). Only the members the app calls, plus read-back for tests. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A camera change: a whole position, or a target and/or zoom (absolute, or a step when relative),
 * applied over the current position.
 */
public final class CameraUpdate {

	private final CameraPosition position;
	private final LatLng target;
	private final Float zoom;
	private final boolean relativeZoom;

	CameraUpdate(CameraPosition position, LatLng target, Float zoom, boolean relativeZoom) {
		this.position = position;
		this.target = target;
		this.zoom = zoom;
		this.relativeZoom = relativeZoom;
	}

	CameraPosition apply(CameraPosition current) {
		if (position != null) {
			return position;
		}
		float newZoom = zoom == null ? current.zoom : relativeZoom ? current.zoom + zoom : zoom;
		return new CameraPosition(target != null ? target : current.target, newZoom, current.tilt, current.bearing);
	}
}
