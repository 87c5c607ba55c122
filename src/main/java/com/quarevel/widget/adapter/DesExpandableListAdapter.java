/*
 * Backs an expandable destination filter whose groups are destinations and whose children are
 * their attractions, shown as "name(productNumber)" with a checkbox. The constructor builds the
 * group names and a padded grid of attraction labels from the destination list. Checkbox states
 * are read from the caller's two-dimensional boolean array by group and child position, so that
 * array must cover every attraction shown.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevel.activity.R;
import com.quarevel.entry.FilterAttractionsInfo;
import com.quarevel.entry.FilterDestinationsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * The constructor replaces this with its argument, and destionations and attractions are built
	 * from that list there.
	 */
	private List<FilterDestinationsInfo> destionationsList;
	/**
	 * Group labels by position.
	 */
	private String[] destionations;
	/**
	 * As wide as the largest attraction count, so shorter rows end in null cells.
	 */
	private String[][] attractions;
	private Context context = null;

	/**
	 * The empty map is only a default; the constructor replaces it with the caller's map.
	 */
	private Map<String, String> attractionMap = new HashMap<String, String>();
	/**
	 * Indexed by group position, then child position.
	 */
	private boolean[][] mCheckedStates = null;

	public DesExpandableListAdapter(Context context,
			List<FilterDestinationsInfo> destionationsList,
			Map<String, String> attractionMap, boolean[][] mCheckedStates) {
		this.context = context;
		this.destionationsList = destionationsList;
		// Both helpers read destionationsList, so they must run after it is assigned.
		destionations = getDestionations();
		attractions = getAttractions();
		this.attractionMap = attractionMap;
		this.mCheckedStates = mCheckedStates;
	}

	public String[] getDestionations() {
		int length = destionationsList.size();
		String[] destionations = new String[length];

		for (int i = 0; i < destionationsList.size(); i++) {
			FilterDestinationsInfo destionationModel = destionationsList.get(i);
			destionations[i] = destionationModel.getName();
		}

		return destionations;
	}

	/**
	 * Example: two destinations with 2 attractions and 1 attraction give a 2 by 2 grid; an
	 * attraction "Louvre" with product number "5" becomes "Louvre(5)", and the second row ends in
	 * null.
	 */
	private String[][] getAttractions() {
		String[][] attractions;

		attractions = new String[destionationsList.size()][getAttractionMaxLength()];

		for (int i = 0; i < destionationsList.size(); i++) {
			FilterDestinationsInfo destionationModel = destionationsList.get(i);
			List<FilterAttractionsInfo> attractionList = destionationModel
					.getAttractions();
			for (int j = 0; j < attractionList.size(); j++) {
				FilterAttractionsInfo attractionModel = attractionList.get(j);
				String attName = attractionModel.getName();
				String productNumber = attractionModel.getProductNumber();
				attractions[i][j] = attName + "(" + productNumber + ")";
			}
		}

		return attractions;
	}

	/**
	 * The largest attraction count after sorting, or 0 for an empty destination list.
	 */
	private Integer getAttractionMaxLength() {
		Integer max = 0;
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < destionationsList.size(); i++) {
			FilterDestinationsInfo destionationModel = destionationsList.get(i);

			List<FilterAttractionsInfo> attractionList = destionationModel
					.getAttractions();
			list.add(attractionList.size());
		}
		Collections.sort(list);

		// The guard keeps the result at 0 when there are no destinations, since taking the last
		// element of an empty list would throw.
		if (!list.isEmpty()) {
			max = list.get(list.size() - 1);
		}
		return max;
	}

	/**
	 * Reads the list passed to the constructor, as the arrays built from it do.
	 */
	public int getChildCountByGroupId(int groupPosition) {

		FilterDestinationsInfo destionationModel = destionationsList
				.get(groupPosition);
		List<FilterAttractionsInfo> attractionList = destionationModel
				.getAttractions();

		return attractionList.size();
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
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A new child row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(
				R.layout.des_expandable_list_item_view, parent, false);

		TextView tv = (TextView) view
				.findViewById(R.id.filter_destination_item_text);
		CheckBox cb = (CheckBox) view
				.findViewById(R.id.filter_destination_item_cb);
		String attraction = attractions[groupPosition][childPosition];

		// A null or empty cell leaves the text as the layout inflated it.
		if (attraction != null && !attraction.equals("")) {
			tv.setText(attraction);
			String value = attractionMap.get(attraction);
		}

		// 设置cb的状态
		if (mCheckedStates[groupPosition][childPosition]) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}

		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Group headers reuse the recycled view and only reset the text and arrow.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.des_expandable_list_group_view, parent, false);
		}

		TextView groupHeader = (TextView) convertView
				.findViewById(R.id.groupHeader);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.expandableIcon);
		groupHeader.setText(destionations[groupPosition]);

		// An up arrow marks an expanded destination and a down arrow a collapsed one.
		image.setImageResource(isExpanded ? android.R.drawable.arrow_up_float
				: android.R.drawable.arrow_down_float);
		image.setVisibility(View.VISIBLE);

		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return attractions[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, which is what hasStableIds reports as stable.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getChildCountByGroupId(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return destionations[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return destionations.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
