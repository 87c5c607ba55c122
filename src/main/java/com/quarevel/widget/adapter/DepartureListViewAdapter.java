/*
 * Shows departure filter choices as rows of name and product number, each with a checkbox. The
 * check states come from a list the caller owns and are read by position, so that list needs an
 * entry for every departure. setDepartureDate must supply the departures before the list asks for
 * its count.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarevel.activity.R;
import com.quarevel.entry.FilterDeparturesInfo;

import java.util.ArrayList;
import java.util.List;

public class DepartureListViewAdapter extends BaseAdapter {

	private Context context;
	private List<FilterDeparturesInfo> departureList = null;

	/**
	 * Owned by the caller; this adapter only reads it to set each checkbox.
	 */
	private ArrayList<Boolean> mCheckedStates = null;

	public DepartureListViewAdapter(Context context,
			ArrayList<Boolean> mCheckedStates) {
		this.context = context;
		this.mCheckedStates = mCheckedStates;
	}

	public void setDepartureDate(List<FilterDeparturesInfo> departureList) {
		this.departureList = departureList;
	}

	@Override
	public int getCount() {
		return departureList.size();
	}

	@Override
	public Object getItem(int position) {
		return departureList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(
				R.layout.filter_departure_item, parent, false);
		TextView tv = (TextView) view
				.findViewById(R.id.filter_departure_item_text);
		CheckBox cb = (CheckBox) view
				.findViewById(R.id.filter_departure_item_cb);
		if (mCheckedStates.get(position)) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}

		FilterDeparturesInfo departureModel = departureList.get(position);
		// A departure named "Lyon" with product number "12" shows as "Lyon(12)".
		String message = departureModel.getName() + "("
				+ departureModel.getProductNumber() + ")";
		tv.setText(message);
		return view;
	}

}
