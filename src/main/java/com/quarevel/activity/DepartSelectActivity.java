/*
 * Lets the user choose a departure city, either by typing into an autocomplete field backed by
 * every value in TourSearchData's departs map, or by tapping a row in a list of the current
 * selection and popular departures. The choice is written to the TourSearchData singleton, and the
 * screen finishes with result DONE and an intent naming SearchActivity. Reselecting the current
 * place stores nothing and adds a "changeState" extra of "notChanged"; tapping the delete icon on
 * the current selection clears it instead.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarevel.entry.Place;
import com.quarevel.entry.TourSearchData;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.entry.EntryItem;
import com.aldenex.common.entry.Item;
import com.aldenex.common.entry.SectionItem;
import com.aldenex.common.widget.ArrayAdapterForBlindMatch;
import com.aldenex.common.widget.CustomAutoCompleteTextView;
import com.aldenex.common.widget.EntryAdapter;

import java.util.ArrayList;

public class DepartSelectActivity extends BaseActivity {
	private String[] departs;
	private ArrayAdapterForBlindMatch<String> departAdapter;
	private CustomAutoCompleteTextView des_cac_depart;
	private ListView des_lv_selected;
	private EntryAdapter entryAdapter;
	/**
	 * Rows for des_lv_selected in display order; list click positions index straight into it.
	 */
	private ArrayList<Item> items = new ArrayList<Item>();
	private int imageResource = R.drawable.icon_delete_indicator_one_point_fivex;
	/**
	 * Kept as a field so its index in items can be found for checkItemsVisibility.
	 */
	private SectionItem popularItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_depart_select);
		init();
	}
	
	private void init() {
		popularItem = new SectionItem(getResourcesStringByResId(this, "popular"));
		TourSearchData tourSearchData = TourSearchData.getInstance();
   	   	des_cac_depart = (CustomAutoCompleteTextView) findViewById(R.id.des_cac_depart);
   	   	des_cac_depart.setHint(getResourcesIdByResId(this, "search_departure_city"));
   	   	des_lv_selected = (ListView) findViewById(R.id.des_lv_selected);
   	   	setDepartAdapter();
   	   	
   	   	// With a selected place the list reads: "select" section, that place with a delete icon,
   	   	// then the popular section and its entries; without one the list starts at the popular
   	   	// section.
   	   	if(tourSearchData.getSelectedDepartPalce() != null) {
   	   		setDepartAdapter();
   	   		items.add(new SectionItem(getResourcesStringByResId(this, "select")));
   	   		items.add(new EntryItem(tourSearchData.getSelectedDepartPalce().getPlaceName(), imageResource, new onImageClickListener()));
   	   	}
   	   	items.add(popularItem);
   	   	for(String depart : tourSearchData.getPopularDeparts()) {
   	   		// Popular rows get no image and no listener.
   	   		items.add(new EntryItem(depart, 0, null));
   	   	}
   	   	
   	   	
   	   	entryAdapter = new EntryAdapter(this, items, R.layout.item_section_tv, R.layout.item_tv_bt);
   	   	// The popular section index is 2 when a selection is shown and 0 otherwise; the adapter
   	   	// also receives every depart name.
   	   	entryAdapter.checkItemsVisibility(items.indexOf(popularItem),
   								tourSearchData.getDepartsMap().values());
   	   	des_lv_selected.setAdapter(entryAdapter);
   	   	
   	   	des_lv_selected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Section header rows are ignored; only entry rows return a choice.
				if(!items.get(position).isSection()) {
					EntryItem item = (EntryItem) items.get(position);
					matchedDoneBack(item.getName(), new Intent(DepartSelectActivity.this, SearchActivity.class));
				}
			}
   	   		
		});
   	   	
   	   	des_cac_depart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Takes the field's text after the dropdown pick rather than the adapter item at
				// position.
				matchedDoneBack(des_cac_depart.getText().toString(), new Intent(DepartSelectActivity.this, SearchActivity.class));
			}
   	   		
		});
   	   	
   	   	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	private void setDepartAdapter() {
		TourSearchData tourSearchData = TourSearchData.getInstance();
		// Snapshots the map's values into an array sized to the map; later changes to the map
		// reach the dropdown only when this runs again.
		departs = tourSearchData.getDepartsMap().values().toArray(new String[tourSearchData.getDepartsMap().size()]);
   	   	departAdapter = new ArrayAdapterForBlindMatch<String>(this, android.R.layout.simple_dropdown_item_1line, departs);
   	   	des_cac_depart.setAdapter(departAdapter);
	}
	
	
	private void matchedDoneBack(String selectedDepart, Intent intent) {
		
		TourSearchData tourSearchData = TourSearchData.getInstance();
		// Names are compared exactly with equals, so a difference in case counts as a new choice.
		if((tourSearchData.getSelectedDepartPalce() != null) && selectedDepart.equals(tourSearchData.getSelectedDepartPalce().getPlaceName())) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("changeState", "notChanged");
			intent.putExtras(bundle);
		}else {
			// A new choice is stored with the key AppTools.getFirstMatchedKey finds for that name
			// in the departs map.
			tourSearchData.setSelectedDepartPalce(new Place(selectedDepart, AppTools.getFirstMatchedKey(tourSearchData.getDepartsMap(), selectedDepart)));
		}
   		setResult(QuareVelConfig.DONE, intent);
   		finish();
	}
	
	
	// Clears the selected departure and returns to the search screen
	private class onImageClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Unlike matchedDoneBack, the result intent here carries no "changeState" extra.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TourSearchData.getInstance().setSelectedDepartPalce(null);
       		setResult(QuareVelConfig.DONE, new Intent(DepartSelectActivity.this, SearchActivity.class));
       		finish();
		}
   		
   	}

}
