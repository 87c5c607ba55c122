/*
 * Backs an expandable list whose groups are departure cities and whose children are each city's
 * stations, each child with a radio button. The constructor takes snapshots of the city names and
 * a rectangular grid of station names from the CityStop list. getChildView reads that grid and the
 * radioStates map it shares with the caller, keyed by "group,child". Child counts come from the
 * CityStop list itself rather than from the grid.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarevel.activity.R;
import com.quarevel.entry.xmlModel.CityStop;
import com.quarevel.entry.xmlModel.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DepartureMapDesAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<CityStop> departList;

	/**
	 * City names by group position, or null when the CityStop list is null.
	 */
	private String[] citysArray = null;
	/**
	 * One row per city, each as wide as the longest station list, so shorter rows end in null
	 * cells.
	 */
	private String[][] stationArray = null;

	/**
	 * Shared with the caller, so states written here are visible to it.
	 */
	private HashMap<String, Boolean> radioStates = null;

	public DepartureMapDesAdapter(Context context,
			List<CityStop> departListCopy, HashMap<String, Boolean> radioStates) {
		this.context = context;
		this.departList = departListCopy;
		this.radioStates = radioStates;
		// Both helpers read departList, so it must be assigned first.
		citysArray = getCitys();
		stationArray = getStationName();
	}

	public String[] getCitys() {
		String[] cityArray;
		if (departList == null) {
			cityArray = null;
		} else {
			int length = departList.size();
			cityArray = new String[length];
			for (int i = 0; i < length; i++) {
				cityArray[i] = departList.get(i).getStation_city_name();
			}
		}
		return cityArray;
	}

	/**
	 * Example: cities with 3 stations and 1 station give a 2 by 3 grid whose second row is the
	 * station name followed by two nulls. A null or empty list gives null.
	 */
	public String[][] getStationName() {

		String[][] stationNames;
		if (departList == null || departList.size() == 0) {
			stationNames = null;
		} else {
			Integer x = departList.size();
			Integer y = getMaxLength();
			stationNames = new String[x][y];
			for (int i = 0; i < departList.size(); i++) {
				CityStop depart = departList.get(i);
				List<Station> stations = depart.getStations();
				for (int j = 0; j < stations.size(); j++) {
					Station stationModel = stations.get(j);
					String stationName = stationModel.getValue();
					stationNames[i][j] = stationName;
				}
			}
		}

		return stationNames;
	}

	/**
	 * Collects every city's station count, sorts them ascending and takes the last one, the
	 * largest; 0 when the list is null or empty.
	 */
	public Integer getMaxLength() {
		Integer max = 0;
		if (departList != null && departList.size() != 0) {
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0, length = departList.size(); i < length; i++) {
				CityStop depart = departList.get(i);
				List<Station> stations = depart.getStations();
				list.add(stations.size());
			}
			Collections.sort(list);

			max = list.get(list.size() - 1);
		}
		return max;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return stationArray[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Recycled child rows are reused and only their text and radio state are reset.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.departure_map_item_child, parent, false);
		}

		TextView tv = (TextView) convertView
				.findViewById(R.id.departure_map_child_name);
		RadioButton rb = (RadioButton) convertView
				.findViewById(R.id.departure_map_child_radio_button);
		String stationName = stationArray[groupPosition][childPosition];
		// Station names are rendered as HTML; a null or empty cell shows blank text.
		if (stationName != null && !stationName.equals("")) {
			tv.setText(Html.fromHtml(stationName));
		} else {
			tv.setText("");
		}
		boolean res;
		// The key is the group and child positions joined by a comma. For example, group 1 child 2
		// gives "1,2".
		if (radioStates.get(String.valueOf(groupPosition) + ","
				+ String.valueOf(childPosition)) != null
				&& radioStates.get(String.valueOf(groupPosition) + ","
						+ String.valueOf(childPosition))) {
			res = true;
		} else {
			// A missing or false entry is written back as false, so every child that has been
			// shown ends up with a key in the shared map.
			res = false;
			radioStates.put(String.valueOf(groupPosition) + ","
					+ String.valueOf(childPosition), false);
		}
		rb.setChecked(res);

		return convertView;

	}

	public int getChildCountByGroupId(int groupPosition) {

		// Reads the live CityStop list, not the grid built in the constructor.
		CityStop cityStop = departList.get(groupPosition);
		List<Station> stations = cityStop.getStations();

		return stations.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getChildCountByGroupId(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return citysArray[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return citysArray.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.departure_map_item_group, parent, false);
		}

		TextView groupHeader = (TextView) convertView
				.findViewById(R.id.departure_group_head);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.departure_map_group_icon);
		groupHeader.setText(citysArray[groupPosition]);

		// An up arrow marks an expanded city and a down arrow a collapsed one.
		image.setImageResource(isExpanded ? android.R.drawable.arrow_up_float
				: android.R.drawable.arrow_down_float);
		image.setVisibility(View.VISIBLE);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are their positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
