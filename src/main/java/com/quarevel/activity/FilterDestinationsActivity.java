/*
 * Lets the user tick attractions grouped under destinations in an expandable list. The shared
 * FilterTourParam attractions string, with ids joined by ";", is updated on every tap. At setup an
 * attraction is checked when its id is in that string. While that string is empty, an id found in
 * the shared destinations string also counts, and it is moved over. The attractions string is then
 * rewritten to hold just the checked ids in list order. Taps log new ticks in newCheckDate and
 * removed earlier ids in oldCheckDate; cancel and back replay these logs to undo the visit, while
 * done keeps the edits.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quarevel.entry.FilterAttractionsInfo;
import com.quarevel.entry.FilterDestinationsInfo;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.widget.adapter.DesExpandableListAdapter;
import com.quarevel.tools.QuareVelConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterDestinationsActivity extends BaseActivity {

	private ExpandableListView DesExlistView;
	private DesExpandableListAdapter desinationsAdapter = null;

	private Map<String, String> itemMap = new HashMap<String, String>();
	/**
	 * Read once at construction; group and child positions index into this list and its attraction
	 * lists.
	 */
	private List<FilterDestinationsInfo> destinationList = FilterTourInstance.getInstance().getDestinations();
	/**
	 * Maps each label "name(productNumber)" across all destinations to its attraction id; a label
	 * that repeats anywhere keeps the id of its last occurrence.
	 */
	private Map<String,String> attractionMap = new HashMap<String, String>();

	private Button cancelButton = null;
	private Button doneButton = null;

	/**
	 * Indexed [destination][attraction]. Columns are sized to the longest attraction list, so
	 * shorter groups leave their trailing slots unused.
	 */
	private boolean[][] mCheckedStates = null;

	private String newCheckDate = null;
	private String oldCheckDate = null;

    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_destinations);
		
		setupView();
    }
    
	private void setupView() {
		setToolbarTitle(getResourcesStringByResId(this, "destinations"));
		removeBackButton();
		
		
		DesExlistView = (ExpandableListView) findViewById(R.id.des_expandableList);
		cancelButton = (Button) findViewById(R.id.filter_destination_cancel);
		doneButton = (Button) findViewById(R.id.filter_destination_done);

		cancelButton.setText(getResourcesIdByResId(this, "cancel"));
		doneButton.setText(getResourcesIdByResId(this, "confirm"));

		attractionMap = getAttractionMap();

		// At least one destination is needed: getAttractionMaxLength reads the last element of its
		// list, and expandGroup(0) below refers to the first group.
		Integer parentLength = destinationList.size();
		Integer childLength = getAttractionMaxLength();
		mCheckedStates = new boolean[parentLength][childLength];
		
		for(int i=0;i<parentLength;i++){
			for(int j=0;j<childLength;j++){
				mCheckedStates[i][j]=false;
			}
		}		

		FilterTourParam gobalParam = FilterTourParam.getInstance();
		String composeAttractionId = null;
		
		
		
		for (int i = 0; i < destinationList.size(); i++) {
			FilterDestinationsInfo destinationModel = destinationList.get(i);
			String destinationId = destinationModel.getId();	

			List<FilterAttractionsInfo> attractionList = destinationModel.getAttractions();	

			for (int j = 0; j < attractionList.size(); j++) {

				FilterAttractionsInfo attractinModel = attractionList.get(j);
				String attractionId = attractinModel.getId();
				
				// isDateExist can rewrite the shared destinations and attractions strings, so its
				// result for later attractions depends on earlier calls in this loop.
				boolean flag = isDateExist(destinationId, attractionId);

				if (flag==true) {
					mCheckedStates[i][j] = true;
					
					if(tools.isEmpty(composeAttractionId)){
						composeAttractionId = attractionId;
					}else{
						composeAttractionId = composeAttractionId+";"+attractionId;
					}
				}
			}
		}
		
		// Replaces the shared attractions with just the checked ids, dropping ids not in this
		// list. For example, "20;99" with only 20 listed becomes "20"; with none checked it
		// becomes null.
		gobalParam.setAttractions(composeAttractionId);

		desinationsAdapter = new DesExpandableListAdapter(this, destinationList, attractionMap,mCheckedStates);
		DesExlistView.setAdapter(desinationsAdapter);
		DesExlistView.expandGroup(0);

		DesExlistView.setOnChildClickListener(expandlistViewListener);

		// A null indicator removes the default expand and collapse icon from the group rows.
		DesExlistView.setGroupIndicator(null);// 分组图标

		cancelButton.setOnClickListener(cancelListener);
		doneButton.setOnClickListener(doneListener);
	}

	/**
	 * Sorts the attraction counts in ascending order and takes the last, which is the largest:
	 * counts 3, 1, 4 sort to 1, 3, 4 and give 4. An empty destination list makes the final get
	 * fail.
	 */
	private Integer getAttractionMaxLength(){
		
		Integer length = 0;
		
		List<Integer> list = new ArrayList<Integer>();

		for (int i = 0; i < destinationList.size(); i++) {
			FilterDestinationsInfo destionationModel = destinationList.get(i);

			List<FilterAttractionsInfo> attractionList = destionationModel
					.getAttractions();
			
			list.add(attractionList.size());
		}
	
		Collections.sort(list);
		length = list.get(list.size()-1);
		
		return length;
	}
	
	public Map<String,String> getAttractionMap(){
		
		Map<String,String> map = new HashMap<String, String>();
		
		if(!tools.isEmpty(destinationList)){
			
			for(int i=0;i<destinationList.size();i++){
				
				FilterDestinationsInfo destinationModel = destinationList.get(i);

				List<FilterAttractionsInfo> attractionList = destinationModel.getAttractions();
				
				if(!tools.isEmpty(attractionList)){
					for(int j=0;j<attractionList.size();j++){
						
						FilterAttractionsInfo attractionModel = attractionList.get(j);
						String message = attractionModel.getName()+"("+attractionModel.getProductNumber()+")";
						
						map.put(message, attractionModel.getId());
					}
				}
			}
		}
				
		return map;
	}

	private ExpandableListView.OnChildClickListener expandlistViewListener = new ExpandableListView.OnChildClickListener(){

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			TextView tv =(TextView)v.findViewById(R.id.filter_destination_item_text);	
			CheckBox cb = (CheckBox) v.findViewById(R.id.filter_destination_item_cb);
			
			String tvContext = tv.getText().toString();
			// The id is found from the row's text, so the lookup only succeeds while the adapter
			// shows labels in the form used as keys in attractionMap.
			String attractionId = attractionMap.get(tvContext);
			
			if(mCheckedStates[groupPosition][childPosition]==true){
			
				updateTourGobalVariable(attractionId,"2");
				mCheckedStates[groupPosition][childPosition]=false;			
			}else{
				
				updateTourGobalVariable(attractionId,"1");
				mCheckedStates[groupPosition][childPosition]=true;
			}

			desinationsAdapter.notifyDataSetChanged();
			// Returning true marks the click as handled.
			return true;
		}
	};
	
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			FilterTourParam gobalVariable = FilterTourParam.getInstance();
		
			// Flags the shared filter as cancelled, then undoes this visit. Ids ticked on this
			// visit are deleted first, then removed ids are appended back to the latest string,
			// which may change their order.
			gobalVariable.setFlag("cancel");
						
			if(!tools.isEmpty(newCheckDate)){
				String[] attrIds = newCheckDate.split(";");
				for(int i=0;i<attrIds.length;i++){					
					deleteAttractionId(attrIds[i]);					
				}
			}
			
			if(!tools.isEmpty(oldCheckDate)){
				String[] attrIds = oldCheckDate.split(";");
				for(int i=0;i<attrIds.length;i++){
					String strVariable =gobalVariable.getAttractions();
					recoveryDeleteDate(attrIds[i], strVariable);
				}
			}
			
			Intent intent = new Intent();
			intent.setClass(FilterDestinationsActivity.this, FilterTourActivity.class);
			setResult(QuareVelConfig.CANCEL, intent);
			finish();
		}
	};


	private View.OnClickListener doneListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			FilterTourParam gobalVariable = FilterTourParam.getInstance();

			// The shared string already holds the edits, so done only reports whether this visit
			// logged any change.
			if(tools.isEmpty(newCheckDate) && tools.isEmpty(oldCheckDate)){
				gobalVariable.setState("noSelect");
			}
			
			Intent intent = new Intent();			
			intent.setClass(FilterDestinationsActivity.this, FilterTourActivity.class);
			setResult(QuareVelConfig.DONE, intent);
			finish();
		}
	};

	public boolean isDateExist(String destinationId,String attractionId){
		
		boolean flag = false;
		
		FilterTourParam gobalParam = FilterTourParam.getInstance();
		String destinationIds;
		
		// Missing strings are treated as empty, so the splits below always have input.
		if(gobalParam.getDestinations()==null){
			destinationIds = "";
		}else{
			destinationIds = gobalParam.getDestinations();			
		}
		
		String attractionIds;
		if(gobalParam.getAttractions()==null){
			attractionIds ="";
		}else{
			attractionIds = gobalParam.getAttractions();
		}
		
		String[] destinationArray = destinationIds.split(";");
				
		// Applies only when destinations are stored and attractions are not: an attraction whose
		// id appears in destinations counts as checked and is moved into attractions. Example:
		// with destinations "7;20" and no attractions, attraction 20 leaves destinations "7" and
		// attractions "20". Once one id has moved, attractions is non-empty, so later calls skip
		// this branch.
		if(tools.isEmpty(attractionIds) && ! tools.isEmpty(destinationIds)){
			for(int i=0;i<destinationArray.length;i++){
				
				String iDestinationId = destinationArray[i];
				
				if(iDestinationId.equals(attractionId)){
					flag = true;
					deleteAttractionIdFromDestinationIds(iDestinationId);
					break;
				}
			}
		}
		
		// Re-read, because the branch above may have just set the attractions string.
		String newAttractionIds;
		if(gobalParam.getAttractions()==null){
			newAttractionIds = "";
		}else{
			newAttractionIds = gobalParam.getAttractions();			
		}
		
		String[] attractionArray = newAttractionIds.split(";");
		
		
		for(int j=0;j<attractionArray.length;j++){
			
			String iAttractionId = attractionArray[j];
			
			if(iAttractionId.equals(attractionId)){
				flag = true;				
				break;
			}
		}
		
		return flag;
	}
	
	/**
	 * Splits the shared destinations into ids equal to the given one and all the rest. The matches
	 * replace the whole attractions string, and the rest, rejoined with ";", replace destinations;
	 * when destinations is empty, both are set to null.
	 */
	public void deleteAttractionIdFromDestinationIds(String attractionId){
		
		FilterTourParam gobalParam = FilterTourParam.getInstance();
		String destinationIds = gobalParam.getDestinations();
		
		String newsDestinationIds = null;
		String newAttractionIds = null;
		
		if(!tools.isEmpty(destinationIds)){
			String[] destinationArray = destinationIds.split(";");
			for(int i=0;i<destinationArray.length;i++){
				
				if(attractionId.equals(destinationArray[i])){
					
					if(tools.isEmpty(newAttractionIds)){
						newAttractionIds = attractionId;
					}else{
						newAttractionIds = newAttractionIds+attractionId;
					}
					
				}else {
					
					if(tools.isEmpty(newsDestinationIds)){
						newsDestinationIds = destinationArray[i];
					}else{
						newsDestinationIds = newsDestinationIds +";"+destinationArray[i];
					}
				}
			}
		}
		
		gobalParam.setAttractions(newAttractionIds);
		gobalParam.setDestinations(newsDestinationIds);
	}

	/**
	 * "1" appends the id to the shared attractions and to newCheckDate. "2" removes it and records
	 * it in oldCheckDate, unless it was ticked on this visit. The shared string is split without a
	 * null check, so a ticked attraction must already be in it, and with none left it is stored as
	 * null.
	 */
	public void updateTourGobalVariable(String attrId,String state) {
		
		FilterTourParam gobalVariable = FilterTourParam.getInstance();
		
		String attractionIds = gobalVariable.getAttractions();
		
		
		/************************ 新目的地  *********************/
		
		if(state.equals("1")){
						
			// The first id becomes the whole string; later ones are joined with ";".
			if(tools.isEmpty(attractionIds)){
				attractionIds=attrId;
			}else{
				attractionIds = attractionIds +";"+attrId;
			}
			
			if(tools.isEmpty(newCheckDate)){
				newCheckDate = attrId; 
			}else{
				newCheckDate = newCheckDate+";"+attrId;
			}
			
			gobalVariable.setAttractions(attractionIds);
		}

		/************************ 再次点击勾上目的地  *********************/
		
		if(state.equals("2")){
			
			String newsAttrIds = null;
			// Example: with "4;9", unticking 4 when it is not in newCheckDate stores "9" and logs
			// 4 in oldCheckDate.
			String[] attrArray = attractionIds.split(";");
			for(int i=0;i<attrArray.length;i++){
				if(attrArray[i].equals(attrId)){
					// An id ticked on this visit is not recorded: cancel and back delete it anyway.
					if((";"+newCheckDate+";").contains(";"+attrId+";")) continue;
					if(tools.isEmpty(oldCheckDate)){
						oldCheckDate = attrId; 
					}else{
						oldCheckDate = oldCheckDate+";"+attrId;
					}
				}else{
					if(tools.isEmpty(newsAttrIds)){
						newsAttrIds = attrArray[i];
					}else{
						newsAttrIds = newsAttrIds+";"+attrArray[i];
					}
						
				}
			}

			gobalVariable.setAttractions(newsAttrIds);
		}
	}
	
	/**
	 * Drops every occurrence of the id and rejoins the rest; when the shared string is empty
	 * nothing is stored.
	 */
	public void deleteAttractionId(String attrId) {
		
		FilterTourParam gobalVariable = FilterTourParam.getInstance();
		String attractionIds = gobalVariable.getAttractions();
		String newAttractionIds = null;
		
		if(!tools.isEmpty(attractionIds)){
			
			String[] attrArray = attractionIds.split(";");
			
			for(int i=0;i<attrArray.length;i++){
				if(!attrArray[i].equals(attrId)){
					if(tools.isEmpty(newAttractionIds)){
						newAttractionIds = attrArray[i];
					}else{
						newAttractionIds = newAttractionIds +";"+attrArray[i];
					}
				}
			}
			
			gobalVariable.setAttractions(newAttractionIds);
		}
	}
	
	/**
	 * Appends the id to the given snapshot, or stores it alone when that snapshot is empty, so
	 * restored ids land at the tail.
	 */
	public void recoveryDeleteDate(String data,String strVariable){
		
		FilterTourParam gobalVariable = FilterTourParam.getInstance();
		
		if(tools.isEmpty(strVariable)){
			gobalVariable.setAttractions(data);
		}else{
			gobalVariable.setAttractions(strVariable+";"+data);
		}
	}
	
	/**
	 * Menu is consumed, and other keys go on to the default handling. Back acts only on its first
	 * event, undoing this visit's edits like cancel but setting no flag or result.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_MENU){
			return true;
			
		}else if(keyCode==KeyEvent.KEYCODE_BACK){
			if(event.getRepeatCount()==0){				
				
				// finish only schedules closing, so the undo below still runs on this call.
				finish();
				FilterTourParam gobalVariable = FilterTourParam.getInstance();
				
				if(!tools.isEmpty(newCheckDate)){
					String[] attrIds = newCheckDate.split(";");
					for(int i=0;i<attrIds.length;i++){					
						deleteAttractionId(attrIds[i]);					
					}
				}
				
				if(!tools.isEmpty(oldCheckDate)){
					String[] attrIds = oldCheckDate.split(";");
					for(int i=0;i<attrIds.length;i++){
						// Re-read on each pass, so each restored id is appended to the string the
						// previous restore wrote.
						String strVariable =gobalVariable.getAttractions();
						recoveryDeleteDate(attrIds[i], strVariable);
					}
				}
				
				super.onKeyDown(keyCode, event);
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
