/*
 * Lets the user choose one departure station from the city stops passed in the intent, using a
 * Google map and an expandable list of cities and their stations. onCreate marks every list slot
 * false, then checks the slots whose station matches the incoming text, then builds the map and
 * finally the list adapter. The list adapter is given the same radioStates map that the code
 * changes. mMarkersHashMap links each map marker to its station data for the info window, the
 * directions link and the list clicks. The chosen station is kept under one key in stationMap, and
 * selectDepartureMap returns it to the caller.
 */
package com.quarevel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quarevel.entry.DepartureMaker;
import com.quarevel.entry.Location;
import com.quarevel.entry.xmlModel.CityStop;
import com.quarevel.entry.xmlModel.Station;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.widget.adapter.DepartureMapDesAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartureMapActivity extends BaseFramentActivity
{
    private LinearLayout departure_map_lay;
    private Button departure_map_btn_choose;
    private ExpandableListView departure_map_list;

    private GoogleMap googleMap;
    /**
     * Holds one entry per station across all groups, filled by setUpMap. The coordinates stay as
     * text until plotMarkers parses them.
     */
    private ArrayList<DepartureMaker> mDepartureMarkersArray = new ArrayList<DepartureMaker>();
    /**
     * Created in plotMarkers, so it stays null when the map could not be set up. Markers carry no
     * title of their own, so the info window finds its text through this lookup.
     */
    private HashMap<Marker, DepartureMaker> mMarkersHashMap;
    /**
     * Maps a "group,child" key to whether that row is checked. This same object is handed to the
     * list adapter, so changes here show after notifyDataSetChanged.
     */
    private HashMap<String, Boolean> radioStates = new HashMap<String, Boolean>();
    private DepartureMapDesAdapter adapter = null;
    private Station selectStation = null;
    private List<CityStop> departs = null;
    /**
     * Used only under the key "selectStation". departureSelect and list clicks write it, and
     * selectDepartureMap reads it.
     */
    private Map<String, Station> stationMap = new HashMap<String, Station>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.departure_map);
        setToolbarTitle(getResourcesStringByResId(DepartureMapActivity.this, "departure"));

        departure_map_lay = (LinearLayout) findViewById(R.id.departure_map_lay);
        departure_map_btn_choose = (Button) findViewById(R.id.departure_map_btn_choose);
        departure_map_btn_choose.setText(getResourcesIdByResId(DepartureMapActivity.this, "select"));

        // The incoming text is normalized with replaceHtml because departureSelect compares it
        // against station values normalized the same way.
        String selectDepartureText = getIntent().getStringExtra("filledValue");
        selectDepartureText = QuareVelTools.replaceHtml(selectDepartureText);
        departs = (List<CityStop>) getIntent().getSerializableExtra("departs");

        // initRadioState must run before departureSelect, because it writes false into every slot
        // and would otherwise overwrite the preselected true entry.
        initRadioState();
        departureSelect(selectDepartureText);
        createDepartureMap();
        departure_map_list = (ExpandableListView) findViewById(R.id.departure_map_list);

        adapter = new DepartureMapDesAdapter(DepartureMapActivity.this, departs, radioStates);
        departure_map_list.setAdapter(adapter);
        departure_map_list.setOnChildClickListener(onChildClickListener);
        // Opens the first city's stations when the screen appears.
        departure_map_list.expandGroup(0);
        departure_map_list.setGroupIndicator(null);
    }

    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener()
    {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
        {
            // The station is recorded before the map is touched, so the choice is kept even if the
            // coordinates below fail to parse.
            if (departs != null && departs.size() != 0)
            {
                selectStation = departs.get(groupPosition).getStations().get(childPosition);
                stationMap.put("selectStation", selectStation);
            }

            CityStop cityStop = departs.get(groupPosition);
            List<Station> stations = cityStop.getStations();
            Station stationModle = stations.get(childPosition);
            String longitudeStr = stationModle.getLongitude();
            String latitudeStr = stationModle.getLatitude();

            try
            {
                // parseDouble throws NumberFormatException for non-numeric text and
                // NullPointerException for null; inside this try that is only logged too.
                Double longitude = Double.parseDouble(longitudeStr);
                Double latitude = Double.parseDouble(latitudeStr);
                LatLng sfLatLng = new LatLng(latitude, longitude);
                String stationName = cityStop.getStation_city_name();
                Location location = new Location();
                location.setLatitude(latitudeStr);
                location.setLongitude(longitudeStr);
                // Each click adds another marker, and markers from earlier clicks stay on the map.
                // Each goes into the marker lookup, so its info window and directions work too.
                mMarkersHashMap.put(googleMap.addMarker(new MarkerOptions().position(sfLatLng)
                		.title(Html.fromHtml(stationName).toString())
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_AZURE))),
                        new DepartureMaker(stationModle.getValue(), stationModle.getAddressDescription(), location));
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sfLatLng, 15));
                googleMap.animateCamera(CameraUpdateFactory.zoomIn());
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(12), 2, null);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // Clearing every key before setting one keeps at most one row checked.
            for (String key : radioStates.keySet())
                radioStates.put(key, false);

            // The key is the group index and the child index joined by a comma, e.g. group 1, child 2
            // gives "1,2".
            radioStates.put(String.valueOf(groupPosition) + "," + String.valueOf(childPosition), true);
            adapter.notifyDataSetChanged();
            // Returning true marks the click as handled.
            return true;
        }
    };

    /**
     * Writes a false key for every group times the largest station count, including child slots
     * that shorter groups lack. For example, 2 groups with at most 3 stations give the six keys
     * "0,0" to "1,2".
     */
    public void initRadioState()
    {
        if (departs == null || departs.size() == 0)
            return;
        Integer groupCount = departs.size();
        Integer maxStationCount = getMaxLength();

        for (int i = 0; i < groupCount; i++)
        {
            for (int j = 0; j < maxStationCount; j++)
            {
                String key = "" + i + "," + j;
                radioStates.put(key, false);
            }
        }
    }

    /**
     * Every station whose normalized value equals the text is checked. If several match, each gets
     * a true slot and the last match is the one kept in stationMap.
     */
    public void departureSelect(String selectDeparture)
    {
        if (selectDeparture == null || selectDeparture.equals(""))
            return;

        if (departs == null || departs.size() == 0)
            return;

        int length = departs.size();
        for (int i = 0; i < length; i++)
        {
            CityStop cityStop = departs.get(i);
            List<Station> stations = cityStop.getStations();
            for (int j = 0; j < stations.size(); j++)
            {
                Station stationModel = stations.get(j);
                if (selectDeparture.equals(QuareVelTools.replaceHtml(stationModel.getValue())))
                {
                    stationMap.put("selectStation", stationModel);
                    radioStates.put(String.valueOf(i) + "," + String.valueOf(j), true);
                }
            }
        }
    }

    public Integer getMaxLength()
    {
        // Returns the largest station count over all groups. The sizes are sorted ascending and
        // the last one is taken, so sizes 3, 1 and 2 give 3. With no groups it returns 0.
        Integer max = 0;
        List<Integer> list = new ArrayList<Integer>();
        if (departs == null || departs.size() == 0)
            return 0;

        int length = departs.size();
        for (int i = 0; i < length; i++)
        {
            CityStop depart = departs.get(i);
            List<Station> stations = depart.getStations();
            list.add(stations.size());
        }

        Collections.sort(list);
        max = list.get(list.size() - 1);

        return max;
    }

    /**
     * If Google Play services is not usable, it shows the library's error dialog and leaves
     * googleMap null. Otherwise it takes the map from the layout fragment. Any exception along the
     * way, including one thrown while plotting, ends in the "unable_initialize_google_map" toast.
     */
    private void createDepartureMap()
    {
        try
        {
            int GOOGLE_PLAY_SERVICES_ERROR_CODE = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
            if (GOOGLE_PLAY_SERVICES_ERROR_CODE != ConnectionResult.SUCCESS)
            {
                int GOOGLE_PLAY_SERVICES_ERROR_REQUEST_CODE = 10;
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(GOOGLE_PLAY_SERVICES_ERROR_CODE,
                        DepartureMapActivity.this, GOOGLE_PLAY_SERVICES_ERROR_REQUEST_CODE);
                errorDialog.show();
            }
            else
            {
                SupportMapFragment frg = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.departure_map));
                // getMap can return null when the map is not ready, which leads to the
                // "unable_create_map" toast.
                googleMap = frg.getMap();
                if (googleMap != null)
                    setUpMap();
                else
                    Toast.makeText(
                            getApplicationContext(),
                            getResourcesStringByResId(DepartureMapActivity.this, "unable_create_map"),
                            Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(
                    DepartureMapActivity.this,
                    getResourcesStringByResId(DepartureMapActivity.this, "unable_initialize_google_map"), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Flattens the stations of all groups, in group order, into mDepartureMarkersArray, keeping
     * name, address and raw coordinate strings, then plots them.
     */
    private void setUpMap()
    {
        if (departs == null || departs.size() == 0)
            return;

        int length = departs.size();
        for (int i = 0; i < length; i++)
        {
            CityStop cityStop = departs.get(i);
            List<Station> stations = cityStop.getStations();

            for (int j = 0; j < stations.size(); j++)
            {
                Station stationModel = stations.get(j);
                String departureName = stationModel.getValue();
                String addressDescription = stationModel.getAddressDescription();
                Location location = new Location();
                location.setLatitude(stationModel.getLatitude());
                location.setLongitude(stationModel.getLongitude());

                mDepartureMarkersArray.add(new DepartureMaker(departureName, addressDescription, location));
            }
        }

        plotMarkers(mDepartureMarkersArray);
    }

    /**
     * Adds one marker per station and registers it in the lookup that the info window and the
     * click handlers read.
     */
    private void plotMarkers(ArrayList<DepartureMaker> markers)
    {
        // The marker lookup is recreated here, so MarkerInfoWindowAdapter only finds markers
        // plotted by this call and those that list picks add later.
        mMarkersHashMap = new HashMap<Marker, DepartureMaker>();
        int length = markers.size();
        if (markers == null || length <= 0)
            return;

        // The map type and UI controls are set once, before any marker is added.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);

        // The last known position of the best enabled provider can be null, and so is the
        // provider when none is enabled. The directions link then leaves out the start point.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        String provider = locationManager.getBestProvider(criteria, true);
        android.location.Location myLocation = provider == null ? null : locationManager.getLastKnownLocation(provider);

        for (int i = 0; i < length; i++)
        {
            DepartureMaker deparureMarker = markers.get(i);
            Location location = deparureMarker.getLocaltion();
            // There is no try here, so a coordinate that does not parse stops the loop. The
            // exception reaches the catch in createDepartureMap, and markers added before it stay
            // on the map.
            Double longitude = Double.parseDouble(location.getLongitude());
            Double latitude = Double.parseDouble(location.getLatitude());
            LatLng sfLatLng = new LatLng(latitude, longitude);

            MarkerOptions markerOption = new MarkerOptions().position(sfLatLng);
            markerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));

            Marker currentMarker = googleMap.addMarker(markerOption);
            mMarkersHashMap.put(currentMarker, deparureMarker);

            // Only the first station centers the camera.
            if (i == 0)
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sfLatLng, 15));

            // These animations repeat for every marker, and each pass ends with a 2 ms zoom to
            // level 8.
            googleMap.animateCamera(CameraUpdateFactory.zoomIn());
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(8), 2, null);

            // Both are replaced on every pass, so the listener built with the last station's
            // location is the one that stays.
            googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
            googleMap.setOnInfoWindowClickListener(new infoWindowListener(location, myLocation));
        }
    }

    /**
     * Opens a maps directions link to the tapped marker's station. The current position is
     * captured once, when the markers are plotted.
     */
    private class infoWindowListener implements GoogleMap.OnInfoWindowClickListener
    {
        private Location arriveLocation;
        private android.location.Location currentLocation;

        public infoWindowListener(Location arriveLocation, android.location.Location currentLocation)
        {
            super();
            this.arriveLocation = arriveLocation;
            this.currentLocation = currentLocation;
        }

        @Override
        public void onInfoWindowClick(Marker marker)
        {
            // One listener serves every marker (the last one set), so the tapped marker's station
            // is looked up rather than the one it was built with.
            Location arriveLocation = mMarkersHashMap.get(marker).getLocaltion();
            // For a station stored as "1.3" and "103.8", the link ends in "daddr=1.3,103.8", with
            // "&saddr=" and the current position appended when that position is known.
            String directionweburl = "http://maps.google.com/maps?" + "daddr="
                    + arriveLocation.getLatitude() + "," + arriveLocation.getLongitude();
            // Without a known current position the maps app picks the start itself
            if (currentLocation != null)
                directionweburl += "&" + "saddr="
                        + currentLocation.getLatitude() + ","
                        + currentLocation.getLongitude();
            Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(directionweburl));
            startActivity(myIntent);
        }
    }
    /**
     * Supplies the contents of a marker's info window: name, address and a direction label.
     */
    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
    {
        @Override
        public View getInfoWindow(Marker marker)
        {
            // Returning null keeps the map's default window frame, and getInfoContents fills it.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker)
        {
            // The marker must be in mMarkersHashMap. Each marker added in this class is put there.
            DepartureMaker departureMaker = (DepartureMaker) mMarkersHashMap.get(marker);

            View myContentsView = getLayoutInflater().inflate(R.layout.departure_info_map_contents, null);

            TextView tvTitle = ((TextView) myContentsView.findViewById(R.id.departure_info__name));
            // Name and address are run through Html.fromHtml, so markup in the station text shows
            // as formatting.
            tvTitle.setText(Html.fromHtml(departureMaker.getDepartureName()));

            TextView tvAddress = ((TextView) myContentsView.findViewById(R.id.departure_info_address));
            tvAddress.setText(Html.fromHtml(departureMaker.getAddress()));

            TextView tvDirection = ((TextView) myContentsView.findViewById(R.id.departure_info_get_direction));
            tvDirection.setText("Get Direction");
            return myContentsView;
        }
    }

    /**
     * Returns the chosen station under "filledDeparture" with result code DONE and closes the
     * screen.
     */
    public void selectDepartureMap(View view)
    {
        // This is null when no station was preselected or clicked, and the result then carries
        // null.
        Station selectStation = stationMap.get("selectStation");
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("filledDeparture", selectStation);
        i.putExtras(bundle);
        setResult(QuareVelConfig.DONE, i);
        finish();
    }
    
    /**
     * Any exception while starting an activity is dropped, so a failed launch, such as the
     * directions link, does not end this screen.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch(Exception e) {
        }
    }
}
