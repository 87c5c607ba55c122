/*
 * Lets the user tick departures from the list held by FilterTourInstance. The shared
 * FilterTourParam departures string, with ids joined by ";", is updated on every tap rather than
 * at confirmation. Each tap logs ids ticked on this visit in newCheckDate, and earlier ids
 * unticked in oldCheckDate. Cancel and the back key replay those logs to undo the visit: new ids
 * are deleted and removed ids are appended back. Done keeps the edited string, and both buttons
 * return a DONE or CANCEL code through setResult.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevel.entry.FilterDeparturesInfo;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.widget.adapter.DepartureListViewAdapter;
import com.quarevel.tools.QuareVelConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterDeparturesActivity extends BaseActivity {

	private ListView departureListView;
	/**
	 * Read once when the activity object is built; row positions, mCheckedStates indices and this
	 * list's indices all refer to the same entries.
	 */
	private List<FilterDeparturesInfo> departureList = FilterTourInstance.getInstance().getDepartures();	
	/**
	 * Maps each row label "name(productNumber)" to its departure id, so a click can find the id
	 * from the text shown; if two departures share a label, the one later in the list wins.
	 */
	private Map<String,String> departureMap = new HashMap<String, String>();

	private Button cancelButton = null;
	private Button doneButton = null;

	/**
	 * Holds one flag per departure at the same index; the adapter is built with this list and
	 * redrawn after each change made here.
	 */
	private ArrayList<Boolean> mCheckedStates = new ArrayList<Boolean>();
	private DepartureListViewAdapter adapter = null;

	private String newCheckDate = null;// 新选中的数据
	private String oldCheckDate = null;// 再次点击勾中的数据
	
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_departures);
		
		setupView();
    }
    
	private void setupView() {
		setToolbarTitle(getResourcesStringByResId(this, "departure"));
		removeBackButton();
		
		departureListView = (ListView) findViewById(R.id.filter_departure_list);
		cancelButton = (Button) findViewById(R.id.filter_departure_cancel);
		doneButton = (Button) findViewById(R.id.filter_departure_done);

		cancelButton.setText(getResourcesIdByResId(this, "cancel"));
		doneButton.setText(getResourcesIdByResId(this, "confirm"));

		
		departureMap = generateDepartureMap();
		FilterTourParam gobalParam = FilterTourParam.getInstance();
		String departureIds = gobalParam.getDepartures();
		
		// With no departures no adapter is built, so the list view gets a null adapter below and
		// shows no rows.
		if(!tools.isEmpty(departureList)){
			for (int i = 0; i < departureList.size(); i++) {
				mCheckedStates.add(false);
			}
		
			if(!tools.isEmpty(departureIds)){
				// Pre-checks rows already chosen by exact string match: "12;30" ticks the rows
				// whose ids are 12 and 30.
				String[] departuresArray = departureIds.split(";");
				
				if(!tools.isEmpty(departureList)){
					for(int i=0;i<departureList.size();i++){
						FilterDeparturesInfo departureModel = departureList.get(i);
						String departureId = departureModel.getId();
						for(int j=0;j<departuresArray.length;j++){
							if(departureId.equals(departuresArray[j])){
								mCheckedStates.set(i, true);
								break;
							}
						}
					}
				}
			}
		
			adapter = new DepartureListViewAdapter(this, mCheckedStates);
			adapter.setDepartureDate(departureList);
		}
		
		departureListView.setAdapter(adapter);
		departureListView.setOnItemClickListener(listViewItemClickListener);
		cancelButton.setOnClickListener(cancelListener);
		doneButton.setOnClickListener(doneListener);
	}
	
	private Map<String,String> generateDepartureMap(){

		Map<String,String> map = new HashMap<String, String>();
		
		if(!tools.isEmpty(departureList)){
			
			if(departureList!=null && departureList.size()!=0){
				for(int i=0;i<departureList.size();i++){
					
					FilterDeparturesInfo departureModel = departureList.get(i);
					String message = departureModel.getName()+"("+departureModel.getProductNumber()+")";
					
					map.put(message, departureModel.getId());
				}
			}
		}
		
		return map;
	}
	

	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			TextView tv =(TextView)view.findViewById(R.id.filter_departure_item_text);	
			CheckBox cb = (CheckBox) view.findViewById(R.id.filter_departure_item_cb);
			
			// The id comes from the row's text, so the lookup only succeeds while the adapter
			// shows the same "name(productNumber)" form used as keys in departureMap.
			String tvContext = tv.getText().toString();
			String departureId = departureMap.get(tvContext);
			
			// "1" appends the id to the shared departures and to newCheckDate. "2" removes it and
			// records it in oldCheckDate unless it was ticked on this visit. FilterTourParam
			// changes at once, before done or cancel is pressed.
			if(mCheckedStates.get(position)==true){
				updateTourGobalVariable(departureId,"2");
				mCheckedStates.set(position, false);
			}else{
				updateTourGobalVariable(departureId,"1");
				mCheckedStates.set(position, true);
			}

			adapter.notifyDataSetChanged();
		}
	};
	
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			FilterTourParam gobalVariable = FilterTourParam.getInstance();
		
			// Marks the shared filter as cancelled for the caller before this visit's edits are
			// undone.
			gobalVariable.setFlag("cancel");
						
			// Example: the visit starts with "5;9". Ticking 7 gives "5;9;7" and newCheckDate "7",
			// and unticking 5 gives "9;7" and oldCheckDate "5". Cancel deletes 7 to leave "9",
			// then appends 5 to give "9;5", the same set in a new order.
			if(!tools.isEmpty(newCheckDate)){
				String[] departureArray = newCheckDate.split(";");
				for(int i=0;i<departureArray.length;i++){					
					deleteDepartureId(departureArray[i]);					
				}
			}
			
			if(!tools.isEmpty(oldCheckDate)){
				String[] deptureIds = oldCheckDate.split(";");
				for(int i=0;i<deptureIds.length;i++){
					// Re-read on each pass, because each restore writes a new string that the next
					// append must build on.
					String strVariable =gobalVariable.getDepartures();
					recoveryDeleteDate(deptureIds[i], strVariable);
				}
			}
			
			Intent intent = new Intent();
			intent.setClass(FilterDeparturesActivity.this, FilterTourActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(QuareVelConfig.CANCEL, intent);
			finish();
		}
	};


	private View.OnClickListener doneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			FilterTourParam gobalVariable = FilterTourParam.getInstance();

			// The edits are already in the shared string, so done only reports whether this visit
			// logged any change.
			if(tools.isEmpty(newCheckDate) && tools.isEmpty(oldCheckDate)){
				gobalVariable.setState("noSelect");
			}
			
			Intent intent = new Intent();			
			intent.setClass(FilterDeparturesActivity.this, FilterTourActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(QuareVelConfig.DONE, intent);
			finish();
		}
	};
	

	public void updateTourGobalVariable(String departureId,String state) {
		
		FilterTourParam gobalVariable = FilterTourParam.getInstance();
		
		String departureIds = gobalVariable.getDepartures();
		
		
		/************************ 新出发日期  *********************/
		
		if(state.equals("1")){
						
			// The first id becomes the whole string; later ones are joined with ";".
			if(tools.isEmpty(departureIds)){
				departureIds=departureId;
			}else{
				departureIds = departureIds +";"+departureId;
			}
			
			if(tools.isEmpty(newCheckDate)){
				newCheckDate = departureId; 
			}else{
				newCheckDate = newCheckDate+";"+departureId;
			}
			
			gobalVariable.setDepartures(departureIds);
		}

		/************************ 再次点击勾中出发日期  *********************/
		
		if(state.equals("2")){
			
			String newDepIds = null;
			// Only a checked row sends state "2", and checked ids come from this string. Example:
			// with "3;8;11", unticking 8 when it is not in newCheckDate stores "3;11" and logs 8.
			String[] departureArray = departureIds.split(";");
			for(int i=0;i<departureArray.length;i++){
				if(departureArray[i].equals(departureId)){
					// An id ticked on this visit is not recorded: cancel and back delete it anyway.
					if((";"+newCheckDate+";").contains(";"+departureId+";")) continue;
					if(tools.isEmpty(oldCheckDate)){
						oldCheckDate = departureId; 
					}else{
						oldCheckDate = oldCheckDate+";"+departureId;
					}
				}else{
					if(tools.isEmpty(newDepIds)){
						newDepIds = departureArray[i];
					}else{
						newDepIds = newDepIds+";"+departureArray[i];
					}
						
				}
			}

			// When tools.isEmpty reports that no id is left, an empty string is stored.
			if(tools.isEmpty(newDepIds))
				newDepIds="";
	
			gobalVariable.setDepartures(newDepIds);
		}
	}
	
	/**
	 * Drops every occurrence of the id and rejoins the rest; when the shared string is empty
	 * nothing is stored.
	 */
	public void deleteDepartureId(String departureId) {
		
		FilterTourParam gobalVariable = FilterTourParam.getInstance();
		String departureIds = gobalVariable.getDepartures();
		String newDepartureIds = null;
		
		if(!tools.isEmpty(departureIds)){
			
			String[] attrArray = departureIds.split(";");
			
			for(int i=0;i<attrArray.length;i++){
				if(!attrArray[i].equals(departureId)){
					if(tools.isEmpty(newDepartureIds)){
						newDepartureIds = attrArray[i];
					}else{
						newDepartureIds = newDepartureIds +";"+attrArray[i];
					}
				}
			}
			
			gobalVariable.setDepartures(newDepartureIds);
		}
	}
	
	/**
	 * Appends the id to the given snapshot of the shared string, or stores it alone when that
	 * snapshot is empty, so restored ids end up at the tail.
	 */
	public void recoveryDeleteDate(String data,String strVariable){
		
		FilterTourParam gobalVariable = FilterTourParam.getInstance();
		
		if(tools.isEmpty(strVariable)){
			gobalVariable.setDepartures(data);
		}else{
			gobalVariable.setDepartures(strVariable+";"+data);
		}
	}
	
	/**
	 * Menu is consumed and does nothing, and other keys go on to the default handling. Back acts
	 * only on its first event (repeat count 0), undoing like cancel but setting no flag or result.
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
					String[] departureArray = newCheckDate.split(";");
					for(int i=0;i<departureArray.length;i++){					
						deleteDepartureId(departureArray[i]);					
					}
				}
				
				if(!tools.isEmpty(oldCheckDate)){
					String[] deptureIds = oldCheckDate.split(";");
					for(int i=0;i<deptureIds.length;i++){
						String strVariable =gobalVariable.getDepartures();
						recoveryDeleteDate(deptureIds[i], strVariable);
					}
				}
				
				super.onKeyDown(keyCode, event);
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
