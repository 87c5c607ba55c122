/*
 * Lets a user pick one flight of a booking and move passengers onto it, or add or replace a
 * flight, then sends the moved stock ids to the server. initData turns the SalesEntry's stocks
 * into a list of distinct flights and a list of passenger rows (a description row, optional room
 * rows, then passenger rows). It also records in hashMapItems which row positions belong to each
 * flight. Selecting a flight checks its rows, and the Edit toolbar action and the plus icon open
 * EditFlightInfoActivity, whose result updates flightInfoList and changeFlightInfo. subMit
 * compares the checked rows with that mapping and runs EditFlightInfoAsyncTask, and onTaskSucceed
 * writes the flight into the matching stocks and returns the SalesEntry.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.quarevel.asynchronous.EditFlightInfoAsyncTask;
import com.quarevel.entry.Product;
import com.quarevel.entry.SalesEntry;
import com.quarevel.entry.Stock;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.widget.NonScrollListView;
import com.quarevel.widget.Toolbar;
import com.quarevel.widget.adapter.MyBookingFlightInfoAdapter;
import com.quarevel.widget.adapter.MyBookingPassengerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MyBookingEditFlightActivity extends BaseActivity {
    private NonScrollListView listViewFlightInfo; //航班信息
    private NonScrollListView passengerListView;  //游客信息
    private ImageView img_plus;//加号
    private Button submit;
    private TextView flight_info;
    private Product product;
    private SalesEntry salesEntry;
    /**
     * Distinct flights in order of first appearance among the stocks; a position here is the
     * flight index used as the key in hashMapTips, hashMapItems and changeFlightInfo.
     */
    private List<FlightInfo> flightInfoList = new ArrayList<>();
    private MyBookingFlightInfoAdapter listAdapter;
    private MyBookingPassengerAdapter passengerAdapter;
    /**
     * Rows shown by the passenger adapter: position 0 is the travel description, followed by Room
     * and Passenger objects; hashMapItems stores positions into this list.
     */
    List<Object> travelLists;
    public static final String MY_BOOKING_PRODUCT = "My_Booking_Product";
    public static final String MY_BOOKING_FLIGHTINFO = "My_Booking_FlightInfo";
    public static final String MY_BOOKINGEDITFLIGHT_INTENT = "mybookingEditFlightIntent";
    public static final String FLIGHTINFO_LISTS = "flightInfoLists";
    /**
     * True only while a flight row is selected; the Edit action and subMit check it before using
     * selectFlightPosition.
     */
    private boolean isCanEdit ;
    private boolean isCanSubmit;
    private String travelDescriptinon;
    /**
     * Stock ids sent by the last submit, kept so onTaskSucceed can update the matching stocks.
     */
    private String[] stockIdStr;
    /**
     * Flight chosen at submit time; onTaskSucceed assigns it to the submitted stocks.
     */
    private FlightInfo flightInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybookingeditflight);
        initView();
    }

    private void initView() {
        // salesEntry must be read here because initData, called further down, dereferences it.
        salesEntry = (SalesEntry) getIntent().getSerializableExtra("BookingSaleEntry");
        travelDescriptinon=getIntent().getStringExtra("travelDescription");
        flight_info = (TextView) findViewById(R.id.flight_info);
        flight_info.setText(getResourcesStringByResId(this,"flight_info"));
        img_plus=(ImageView)findViewById(R.id.plus);
        int green = Color.parseColor("#6787dd");
        int size = (int) this.getResources().getDimension(R.dimen.space8);
        Drawable drawable =  DrawableTools.getIconsDrawable(this, CommunityMaterial.Icon.cmd_plus_circle_outline, green, size);
        img_plus.setImageDrawable(drawable);
        listViewFlightInfo = (NonScrollListView) findViewById(R.id.listView);
        passengerListView = (NonScrollListView) findViewById(R.id.travelLView);
        submit = (Button) findViewById(R.id.submit);
        submit.setText(getResourcesStringByResId(this,"proceed"));
        // initData creates both adapters, so it has to run before the setAdapter calls below.
        initData();
        listViewFlightInfo.setAdapter(listAdapter);
        passengerListView.setAdapter(passengerAdapter);
        setToolbarRightText("Edit");
        toolbar.setOnToolbarRightClickListener(new Toolbar.OnToolbarRightClickListener() {
            @Override
            public void onToolbarRightClick() {
                if(isCanEdit){
                    Intent submitIntent= new Intent(MyBookingEditFlightActivity.this,EditFlightInfoActivity.class);
                    submitIntent.putExtra(MY_BOOKINGEDITFLIGHT_INTENT,true);
                    submitIntent.putExtra(MY_BOOKING_PRODUCT,product);
                    // Passes the selected flight plus the full list; request code 1 makes
                    // onActivityResult replace the flight at selectFlightPosition.
                    submitIntent.putExtra(MY_BOOKING_FLIGHTINFO,flightInfoList.get(selectFlightPosition));
                    submitIntent.putExtra(FLIGHTINFO_LISTS, (Serializable)flightInfoList);
                    startActivityForResult(submitIntent,1);
                }else{
                    AppTools.showCenterToast(MyBookingEditFlightActivity.this, BaseActivity.getResourcesStringByResId(MyBookingEditFlightActivity.this, "selectFlightInfo"), Toast.LENGTH_LONG);
                }
            }
        });

        img_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent plusIntent= new Intent(MyBookingEditFlightActivity.this,EditFlightInfoActivity.class);
                plusIntent.putExtra(MY_BOOKINGEDITFLIGHT_INTENT,true);
                plusIntent.putExtra(MY_BOOKING_PRODUCT,product);
                // A blank FlightInfo asks for a new flight; request code 2 makes onActivityResult
                // append the result.
                plusIntent.putExtra(MY_BOOKING_FLIGHTINFO, new FlightInfo());
                plusIntent.putExtra(FLIGHTINFO_LISTS, (Serializable)flightInfoList);
                startActivityForResult(plusIntent, 2);
            }
        });
    }

    private void initData() {
        //roombase
        product = salesEntry.getProduct();
        boolean isRoombase = product.isRoomBase();
        travelLists = new ArrayList<>();
        List<Stock> stockList =salesEntry.getStockList();
        List<String> flightInfotips = new ArrayList<String>();
        // Flight index to the comma-separated names of its passengers, shown by the flight
        // adapter; passengers A then B on the same flight give "A,B".
        HashMap<Integer, String> hashMapTips = new HashMap<>();
        // Maps a Room row's position to the set of flight indexes its passengers use. A room whose
        // set has exactly one flight is checked along with that flight.
        HashMap<Integer,HashSet> tempFlightInfoLists= new HashMap<>();
        HashSet flightRoomSet = new HashSet();
        // Declared outside the loop so the final-room check after it can reuse the last stock's
        // flight index.
        int flightIndex=0;
        // Rows start under a room numbered "1"; if the first stock's room_no differs, that room
        // row keeps an empty flight set and is never linked to a flight.
        String tempRoomHotel="1";
        int roomIndex=1;
        StringBuffer roomBuffer = new StringBuffer();
        if (isRoombase){
            travelLists.add(travelDescriptinon);
            Room room = new Room(tempRoomHotel);
            travelLists.add(room);
            tempFlightInfoLists.put(roomIndex,new HashSet<Integer>());
            for (int i = 0; i < stockList.size(); i++) {
                Stock stock = stockList.get(i);
                Passenger passenger = new Passenger();
                passenger.setGender(stock.getGender());
                passenger.setType(stock.getPeopleType());
                passenger.setName(stock.getSold_to_name());
                passenger.setGender(stock.getGender());
                passenger.setCn(stock.getCn());
                FlightInfo flightInfo = stock.getFlightInfo();
                passenger.setFlightInfo(flightInfo);
                passenger.setStock_id(stock.getStock_id());
                StringBuffer stringBuffer = null;
                HashSet tempHashSetItems=null;
                // FlightInfo equality decides whether a stock joins an existing flight; a new
                // flight gets the next index and a new row set, stored in hashMapItems at the end
                // of this iteration.
                if (flightInfoList.contains(flightInfo)) {
                    stringBuffer = new StringBuffer(hashMapTips.get(flightIndex=flightInfoList.indexOf(flightInfo)));
                    stringBuffer.append(",").append(passenger.getName());
                    hashMapTips.put(flightIndex, stringBuffer.toString());
                    tempHashSetItems=hashMapItems.get(flightIndex);
                } else {
                    stringBuffer=new StringBuffer().append(passenger.getName());
                    hashMapTips.put(flightInfoList.size(), stringBuffer.toString());
                    flightInfoList.add(flightInfo);
                    flightIndex=flightInfoList.size()-1;
                    tempHashSetItems=new HashSet();
                }

                String roomNo = stock.getRoom_no();
                // A change of room_no closes the current room. If all its passengers used one
                // flight, the room row joins that flight's rows, then a new Room row starts.
                // Example: stocks in rooms 1, 1, 2 on flights 0, 0, 1 leave room 1 with the set
                // {0}, so row 1 is added to flight 0's rows.
                if(!tempRoomHotel.equals(roomNo)){
                    // a room whose passengers share one flight is checked together with that flight
                    if(tempFlightInfoLists.get(roomIndex).size()==1){
                        hashMapItems.get(tempFlightInfoLists.get(roomIndex).iterator().next()).add(roomIndex);
                    }
                    tempRoomHotel=roomNo;
                    room= new Room(roomNo);
                    travelLists.add(room);
                    roomIndex=travelLists.indexOf(room);
                    tempFlightInfoLists.put(roomIndex, new HashSet<Integer>());
                }
                // Runs after the room-change check above, so this stock's flight counts in its own room.
                tempFlightInfoLists.get(roomIndex).add(flightIndex);
                // The passenger's position is the list size before the passenger is appended.
                tempHashSetItems.add(travelLists.size());
                travelLists.add(passenger);
                hashMapItems.put(flightIndex,tempHashSetItems);
            }
            // The last room is never closed by a room change inside the loop, so it gets the same
            // single-flight check here; its only flight is then the last stock's flightIndex. With
            // no stocks, room 1's set is empty and nothing is linked.
            if(tempFlightInfoLists.get(roomIndex).size()==1){
                HashSet tempHashSetitems = hashMapItems.get(flightIndex);
                tempHashSetitems.add(roomIndex);
                hashMapItems.put(flightIndex,tempHashSetitems);
            }
        } else {
            travelLists.add(travelDescriptinon);
            // Without rooms, each passenger row is recorded only under its own flight.
            for (int i = 0; i < stockList.size(); i++) {
                Stock stock = stockList.get(i);
                Passenger passenger = new Passenger();
                passenger.setGender(stock.getGender());
                passenger.setType(stock.getPeopleType());
                passenger.setName(stock.getSold_to_name());
                passenger.setCn(stock.getCn());
                FlightInfo flightInfo = stock.getFlightInfo();
                passenger.setFlightInfo(flightInfo);
                passenger.setStock_id(stock.getStock_id());
                StringBuffer stringBuffer = null;
                HashSet tempHashSetItems=null;
                if (flightInfoList.contains(flightInfo)) {
                    stringBuffer = new StringBuffer(hashMapTips.get(flightIndex=flightInfoList.indexOf(flightInfo)));
                    stringBuffer.append(",").append(passenger.getName());
                    hashMapTips.put(flightIndex, stringBuffer.toString());
                    tempHashSetItems=hashMapItems.get(flightIndex);
                    tempHashSetItems.add(travelLists.size());
                } else {
                    stringBuffer=new StringBuffer().append(passenger.getName());
                    hashMapTips.put(flightInfoList.size(), stringBuffer.toString());
                    flightInfoList.add(flightInfo);
                    flightIndex=flightInfoList.size()-1;
                    tempHashSetItems= new HashSet();
                    tempHashSetItems.add(travelLists.size());
                }
                travelLists.add(passenger);
                hashMapItems.put(flightIndex,tempHashSetItems);
            }
        }
        passengerAdapter = new MyBookingPassengerAdapter(this, travelLists, isRoombase);
        listAdapter=new MyBookingFlightInfoAdapter(this, flightInfoList, hashMapTips);

        // With a single flight, it starts selected and its rows also include position 0, the
        // description row, so every row starts checked.
        if(flightInfoList.size()==1){
            HashSet tempHashSetItems= hashMapItems.get(0);
            tempHashSetItems.add(0);
            hashMapItems.put(0,tempHashSetItems);
            passengerAdapter.setChecked(true, hashMapItems.get(0));
            listAdapter.setCheckPosition(0);
            isCanEdit=true;
            selectFlightPosition=0;
        }
        listAdapter.setOnCheckBoxListener(new MyBookingFlightInfoAdapter.OnCheckBoxListener() {
            @Override
            public void onCheckBoxClickListener(int position, Boolean isChecked) {
                // With only one flight row, its checkbox selects or clears every passenger row.
                if (listAdapter.getCount()==1){
                    passengerAdapter.setAllSelected(isChecked);
                }
                if(isChecked){
                    selectFlightPosition=position;
                    passengerAdapter.setChecked(isChecked,hashMapItems.get(position));
                    isCanEdit=true;
                }else{
                    // selectFlightPosition keeps its old value here, but isCanEdit being false
                    // keeps Edit and subMit from using it.
                    isCanEdit=false;
                    passengerAdapter.setChecked(isChecked,null);
                }
            }
        });

    }
    HashMap<Integer,HashSet> hashMapItems = new HashMap<>();
    /**
     * Indexes of flights replaced or added on this screen; for these, subMit sends every checked
     * passenger, not only the newly checked ones.
     */
    public HashSet changeFlightInfo = new HashSet();
    /**
     * Stays -1 until a flight is selected; Edit and subMit read it only when isCanEdit is true.
     */
    private int selectFlightPosition=-1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other code, such as a cancel, leave the lists unchanged.
        if(resultCode==QuareVelConfig.SUMBIT){
            FlightInfo flightInfoR = (FlightInfo) data.getSerializableExtra(MY_BOOKING_FLIGHTINFO);
            if (requestCode==1){//修改航班
                // A returned flight equal to one already listed is ignored, so flightInfoList
                // keeps distinct entries.
                if(!flightInfoList.contains(flightInfoR)){
                    flightInfoList.set(selectFlightPosition,flightInfoR);
                    changeFlightInfo.add(selectFlightPosition);
                    listAdapter.notifyDataSetChanged();
                }
            }else if (requestCode==2){//新添加的航班
                flightInfoList.add(flightInfoR);
                listAdapter.plusFlightInfo();
                selectFlightPosition=flightInfoList.size()-1;
                // The new flight starts with no rows, so every passenger checked for it counts as
                // moved.
                HashSet items = new HashSet();
                hashMapItems.put(selectFlightPosition,items);
                passengerAdapter.setChecked(true,items);
                isCanEdit=true;
                isCanSubmit=false;
                changeFlightInfo.add(selectFlightPosition);
            }
        }
    }

    public void subMit(View view){
        if(isCanEdit){
            HashSet selectedItems = passengerAdapter.getSelectItems();
            HashSet  beforeHashSet = hashMapItems.get(selectFlightPosition);
            StringBuffer stringBuffer= new StringBuffer();
            boolean flag=false;
            Iterator<Integer> iterator = selectedItems.iterator();
            flightInfo = flightInfoList.get(selectFlightPosition);
            if(selectedItems.size()==0){
                AppTools.showCenterToast(this,getResourcesStringByResId(this,"selectPassenger"),Toast.LENGTH_LONG);
            }else{
                // For a changed flight all checked passengers are sent; otherwise only those not
                // already on it. Example: flight rows {1,2}, checked {1,2,3}: unchanged sends only
                // row 3's stock id, changed sends rows 1, 2 and 3. The instanceof test skips room
                // and description rows.
                if(changeFlightInfo.contains(selectFlightPosition)){
                    flag=true;
                    while (iterator.hasNext()){
                        Object temp1 =travelLists.get(iterator.next());
                        if(temp1 instanceof Passenger){
                            if(!TextUtils.isEmpty(stringBuffer)){
                                stringBuffer.append(";");
                            }
                            stringBuffer.append(((Passenger) temp1).getStock_id());
                        }
                    }
                }else{
                    while (iterator.hasNext()){
                        int itemPosition=iterator.next();
                        if(!beforeHashSet.contains(itemPosition)){
                            flag=true;
                            Object temp =travelLists.get(itemPosition);
                            if(temp instanceof Passenger){
                                if(!TextUtils.isEmpty(stringBuffer)){
                                    stringBuffer.append(";");
                                }
                                stringBuffer.append(((Passenger) temp).getStock_id());
                            }
                        }
                    }
                }
                if(!flag){
                    AppTools.showCenterToast(this,"No change!",Toast.LENGTH_LONG);
                }else{
                    // Ids are joined with ";" for the task and split back into stockIdStr so
                    // onTaskSucceed can match them.
                    stockIdStr = stringBuffer.toString().split(";");
                    doSubmitAsyncTask(flightInfo,stringBuffer.toString());
                }
            }
        }else{
            AppTools.showCenterToast(this,getResourcesStringByResId(this,"selectFlightInfo"),Toast.LENGTH_LONG);
        }
    }

    private void doSubmitAsyncTask(FlightInfo flightInfo,String stock_ids) {
        EditFlightInfoAsyncTask updateFlightInfo= new EditFlightInfoAsyncTask(this, flightInfo, stock_ids);
        asynTaskBeforeSend();
        updateFlightInfo.execute();
    }

    @Override
    public boolean onTaskSucceed(int flag, String... msgArray) {
        // Stocks are updated only when the base class accepts the result; stockIdStr and
        // flightInfo come from the subMit call that started this task.
        if (super.onTaskSucceed(flag, msgArray)) {
            List<String> stockId = new ArrayList<>();
            stockId=Arrays.asList(stockIdStr);
            List<Stock> stocks = salesEntry.getStockList();
            for (int i=0;i<stocks.size();i++){
                Stock tempStock = stocks.get(i);
                String id= tempStock.getStock_id();
                // Stocks that were not submitted keep their current flight.
                if(stockId.contains(id)){
                    tempStock.setFlightInfo(flightInfo);
                }
            }
            Intent intent= new Intent();
            // The updated SalesEntry goes back to the caller under the same key it was read from,
            // with the SUMBIT result code.
            intent.putExtra("BookingSaleEntry",salesEntry);
            setResult(QuareVelConfig.SUMBIT,intent);
            this.finish();
            return true;
        }
        return false;
    }
}
