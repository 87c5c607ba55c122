/*
 * Lets the user build a set of selected destinations in the shared TourSearchData singleton. init
 * takes a snapshot with CopyTourSearchData, and back from the toolbar or the key restores it.
 * Picking from the autocomplete field or the popular list, or tapping a selected row's delete
 * icon, changes selectedDestsMap first and then starts doTask. The onAdd or onDelete flag and
 * clickedEntryItem record the pending change until onTaskSucceed updates the list or onTaskFail
 * undoes the map change. Done returns DONE only when the search field is empty.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.quarevel.entry.TourSearchData;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.widget.Toolbar;
import com.quarevel.tools.QuareVelConfig;
import com.aldenex.common.entry.EntryItem;
import com.aldenex.common.entry.Item;
import com.aldenex.common.entry.SectionItem;
import com.aldenex.common.widget.ArrayAdapterForBlindMatch;
import com.aldenex.common.widget.CustomAutoCompleteTextView;
import com.aldenex.common.widget.EntryAdapter;

import java.util.ArrayList;

public class DestinationSelctActivity extends BaseActivity
{
	private ListView ds_lv_selected;
	private CustomAutoCompleteTextView ds_cac_dest;
	private Button ds_bt_done;
	/**
	 * Suggestion names for the autocomplete field, rebuilt by setDestAdapter after each task
	 * result.
	 */
	private String[] destinations;
	/**
	 * Null means the pending add came from the autocomplete field, so its text is used as the
	 * name.
	 */
	private EntryItem clickedEntryItem;
	
	private EntryAdapter entryAdapter;
	private ArrayAdapterForBlindMatch<String> destAdapter;
	
	private ArrayList<Item> items = new ArrayList<Item>();
	
	/**
	 * At most one of these is set at a time, and the task callbacks clear it.
	 */
	private boolean onAdd = false;
	private boolean onDelete = false;

	private final Object mLock = new Object();
	/**
	 * Selected rows carry this delete icon and an onImageClickListener. Popular rows get 0 and no
	 * listener.
	 */
	private int imageResource = R.drawable.icon_delete_indicator_one_point_fivex;
	/**
	 * Kept as a field so that items.indexOf can find the popular header after rows are inserted
	 * above it.
	 */
	private SectionItem popularItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.destination_selct);
		init();
	}
	
	private void init()
	{
		findToolbar();
    	toolbar.setOnToolbarBackClickListener(new Toolbar.OnToolbarBackClickListener() {
			@Override
			public void onToolbarBackClick() {
				QuareVelTools.RevertTourSearchData();
                DestinationSelctActivity.this.finish();
			}
		});
    	popularItem = new SectionItem(getResourcesStringByResId(DestinationSelctActivity.this, "popular"));
		TourSearchData tourSearchData = TourSearchData.getInstance();
		// Snapshot restored by RevertTourSearchData when the user backs out, so back discards the
		// changes made here.
		QuareVelTools.CopyTourSearchData();
		ds_lv_selected = (ListView) findViewById(R.id.ds_lv_selected);
		ds_cac_dest = (CustomAutoCompleteTextView) findViewById(R.id.ds_cac_dest);
		ds_bt_done = (Button) findViewById(R.id.ds_bt_done);
		ds_bt_done.setText(getResourcesIdByResId(DestinationSelctActivity.this, "done"));
		ds_cac_dest.setHint(getResourcesIdByResId(DestinationSelctActivity.this, "search_destinations"));

		setDestAdapter();
		
		ds_cac_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// After a suggestion is picked, the field holds the picked name, which is matched
				// back to a key in the destinations map.
				String seletedDest = ds_cac_dest.getText().toString();

				TourSearchData tourSearchData = TourSearchData.getInstance();
				String key = AppTools.getFirstMatchedKey(tourSearchData.getDestinationsMap(), seletedDest);
				// A name already selected is not added again, as on the list below: the suggestions
				// leave out selected keys, but another place may share the name.
				if (!tools.isEmpty(key) && !tourSearchData.getSelectedDestsMap().containsValue(seletedDest))
				{
					tourSearchData.getSelectedDestsMap().put(key, seletedDest);
					
					TourSearchData.getInstance().doTask(DestinationSelctActivity.this);
					onAdd = true;
	                clickedEntryItem = null;
				}
			}
		});
		
        // The "selected" header and rows appear only when something is already selected.
        if (tourSearchData.getSelectedDestsMap().size() > 0)
        {
        	items.add(new SectionItem(getResourcesStringByResId(DestinationSelctActivity.this, "selected")));
			for (String selected : tourSearchData.getSelectedDestsMap().values())
	        	items.add(new EntryItem(selected, imageResource, new onImageClickListener()));
        }

		items.add(popularItem);
		
		for (String dest : tourSearchData.getPopularDests())
			items.add(new EntryItem(dest, 0, null));
		
		entryAdapter = new EntryAdapter(DestinationSelctActivity.this, items, R.layout.item_section_tv,
				R.layout.item_tv_bt);
		entryAdapter.checkItemsVisibility(items.indexOf(popularItem), tourSearchData.getDestinationsMap().values());

		ds_lv_selected.setAdapter(entryAdapter);
		
		ds_lv_selected.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Headers do nothing when clicked.
				if (items.get(position).isSection())
					return;

				clickedEntryItem = (EntryItem) items.get(position);
				
				TourSearchData tourSearchData = TourSearchData.getInstance();
				
				// A name that is already selected is ignored, so a second tap does not start
				// another task.
				boolean alreadyHas = false;
				for (String selectedDest : tourSearchData.getSelectedDestsMap().values())
				{
					if (selectedDest.equals(clickedEntryItem.getName()))
						alreadyHas = true;
				}
				
				if (alreadyHas) return;
				
				String key = AppTools.getFirstMatchedKey(tourSearchData.getDestinationsMap(), 
						clickedEntryItem.getName());
				
				// An empty key means the name is not in the destinations map, and nothing is
				// added.
				if (!tools.isEmpty(key))
				{
					tourSearchData.getSelectedDestsMap().put(key, clickedEntryItem.getName());
					TourSearchData.getInstance().doTask(DestinationSelctActivity.this);
					onAdd = true;
				}
			}
		});
		

		ds_bt_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Text left in the field means no suggestion was taken, because a successful add
				// clears it. The user sees a toast, and the screen stays open.
				if(!tools.isEmpty(ds_cac_dest.getText()))
				{	
					Toast.makeText(DestinationSelctActivity.this, ds_cac_dest.getText().toString() + " " 
							+ getResourcesStringByResId(DestinationSelctActivity.this, "not_mistach"),
							Toast.LENGTH_LONG).show();
					ds_cac_dest.setText("");
				}
				else
				{	
					Intent i = new Intent();
					// The selections stay in TourSearchData, and the intent carries no extras.
					setResult(QuareVelConfig.DONE, i);
	                finish();
				}
			}
		});

		// Keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
		    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

	private void setDestAdapter()
	{
		TourSearchData tourSearchData = TourSearchData.getInstance();
		destinations = tourSearchData.getDestinationsMap().values()
				.toArray(new String[tourSearchData.getDestinationsMap().size()]);
		
		destAdapter = new ArrayAdapterForBlindMatch<String>(DestinationSelctActivity.this, 
				android.R.layout.simple_spinner_dropdown_item, destinations);
		ds_cac_dest.setAdapter(destAdapter);
	}
	
    /**
     * Attached to each selected row's delete icon. It removes the first selected entry with that
     * row's name and marks a pending delete.
     */
    private class onImageClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TourSearchData tourSearchData = TourSearchData.getInstance();
			AppTools.removeFirstMatchedItem(tourSearchData.getSelectedDestsMap(), 
					((EntryItem)(entryAdapter.getItem(position))).getName());
			
			TourSearchData.getInstance().doTask(DestinationSelctActivity.this);
			
			clickedEntryItem = (EntryItem) items.get(position);
			onDelete = true;
		}
	}

	@Override
	public boolean onTaskSucceed(int errorAlertType, String... result)
	{
		if (super.onTaskSucceed(errorAlertType, result)) {

			// mLock keeps a success and a failure from updating the shared flags and the list at
			// the same time.
			synchronized (mLock) {
				TourSearchData tourSearchData = TourSearchData.getInstance();
				if (onAdd) {
					String seletedDest = null;

					if (clickedEntryItem == null)
						seletedDest = ds_cac_dest.getText().toString();
					else
						seletedDest = clickedEntryItem.getName();

					// The "selected" header is added only when row 0 is not already that header,
					// for example when the first pick replaces a list that starts with the popular
					// header.
					if (entryAdapter.getItem(0).isSection()) {
						if (!((SectionItem) entryAdapter.getItem(0)).getName().equals(
								getResourcesStringByResId(DestinationSelctActivity.this, "selected")))
							entryAdapter.insert(new SectionItem(
									getResourcesStringByResId(DestinationSelctActivity.this, "selected")), 0);
					}

					// New picks go right under the header. With [Selected, A, Popular], adding X
					// gives [Selected, X, A, Popular].
					entryAdapter.insert(new EntryItem(seletedDest, imageResource, new onImageClickListener()), 1);

					ds_cac_dest.setText("");
					onAdd = false;
				} else if (onDelete) {
					entryAdapter.remove(clickedEntryItem);

					// entryAdapter 0位如果变成popular，可以删掉
					if (tourSearchData.getSelectedDestsMap().size() == 0)
						entryAdapter.remove(entryAdapter.getItem(0));

					onDelete = false;
				}
				
				// Visibility is recomputed from the popular header's current index, because
				// inserts and removals shift it.
				entryAdapter.checkItemsVisibility(items.indexOf(popularItem),
						tourSearchData.getDestinationsMap().values());
				
				setDestAdapter();
					
				return true;
			}
		} else
			return false;
	}

	@Override
	public void onTaskFail(String... result) {
		super.onTaskFail(result);

		synchronized (mLock) {
			if (onAdd) {
				String seletedDest = null;

				if (clickedEntryItem == null)
					seletedDest = ds_cac_dest.getText().toString();
				else
					seletedDest = clickedEntryItem.getName();

				TourSearchData tourSearchData = TourSearchData.getInstance();
				// Undoes the earlier put by removing the first selected entry with the same name.
				AppTools.removeFirstMatchedItem(tourSearchData.getSelectedDestsMap(), seletedDest);
				ds_cac_dest.setText("");
				onAdd = false;
			} else if (onDelete) {
				TourSearchData tourSearchData = TourSearchData.getInstance();
				// Puts the deleted entry back under the key found by name. The flag is cleared
				// only when a key is found.
				String key = AppTools.getFirstMatchedKey(tourSearchData.getDestinationsMap(), 
						clickedEntryItem.getName());
				if (!tools.isEmpty(key))
				{
					tourSearchData.getSelectedDestsMap().put(key, clickedEntryItem.getName());
					onDelete = false;
				}
			}
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back reverts the snapshot and closes the screen. Other keys go on to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
        	QuareVelTools.RevertTourSearchData();
            DestinationSelctActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
