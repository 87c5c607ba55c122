/*
 * Shows one bus station, passed in the intent under "MAP_BUS_STATION", as a marker on a Google map
 * and animates the camera to a tilted, rotated close-up of it. init takes the map from the
 * booking_map fragment and hands it to setMap; any exception along the way is printed and reported
 * with a short toast.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galvalix.common.entry.BusStation;

public class BookingMap extends BaseFramentActivity {
	private BusStation busStation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_map);
		init();
	}
	
	private void init() {
		setToolbarTitle("Map Point");
		try{
			busStation = (BusStation) getIntent().getSerializableExtra("MAP_BUS_STATION");
			GoogleMap mMap = ((SupportMapFragment) getSupportFragmentManager()
							.findFragmentById(R.id.booking_map)).getMap();
			mMap.setMyLocationEnabled(false);
			setMap(mMap);
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(this, "unable to initialize Google Map", Toast.LENGTH_SHORT).show();
		}
		
	}
	private void setMap(GoogleMap mMap) throws Exception {
		// Without a station or either coordinate the map stays as loaded, with no marker and no
		// camera move.
		if(busStation==null || busStation.getLatitude()==null || busStation.getLongitude()==null) {
			return;
		}
		LatLng ll = new LatLng(busStation.getLatitude(),
				busStation.getLongitude());
		String title = busStation.getName();
		CameraPosition cp = new CameraPosition.
							Builder().
							target(ll).			// Sets the center of the map to the station
							zoom(15.5f).			// Sets the zoom
							bearing(300).		// Sets the orientation of the camera
							tilt(50).			// Sets the tilt of the camera to 50 degrees
							build();			// Creates a CameraPosition from the builder
		mMap.addMarker(new MarkerOptions().position(ll).title(title));
		mMap.animateCamera(CameraUpdateFactory.
				newCameraPosition(cp));
	}
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Any exception thrown while starting the activity is discarded, so the screen neither
		// crashes nor receives a result for that request.
		try{
		   super.startActivityForResult(intent, requestCode);
		   }catch(Exception e){
		       //do nothing
		   }
	}
	
}
