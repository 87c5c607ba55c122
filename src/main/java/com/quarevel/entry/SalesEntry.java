/*
 * Adds per-quote passenger text to BaseSalesEntry, built lazily from the stock list and the linked
 * Product. For room-based products, getRoomMap groups passengers by room number and counts rooms
 * and travelers. For other products, getCustomerNumber builds one text block with a passenger
 * count. Gender and people type are shown in Chinese or English depending on whether
 * QuareVelConfig.getLanguage equals Constants.CHINA. The description getters fill the base
 * description through initDescription when it is empty.
 */
package com.quarevel.entry;

import android.content.Context;
import android.text.Spanned;

import com.galvalix.common.entry.BaseSalesEntry;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.aldenex.common.util.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sales Entry is quote price for the product
 * */
public class SalesEntry extends BaseSalesEntry {
	
	/**
	 * Maps a room number to the text of its passengers, joined by "\r\n". Filled by initRoom.
	 */
	private Map<String, String> roomMap;
	
	private String customersDetail;
	
	/**
	 * The passenger count as a string, set by initCustomers.
	 */
	private String customerNumber;
	
	/**
	 * Set only by initRoom for room-based products, so it stays null otherwise unless set
	 * directly.
	 */
	private String RoomNum;

	private String TravelNum;	
	
	private boolean enableFlightInfoEdit;

	public boolean isEnableFlightInfoEdit() {
		return enableFlightInfoEdit;
	}


	public void setEnableFlightInfoEdit(boolean enableFlightInfoEdit) {
		this.enableFlightInfoEdit = enableFlightInfoEdit;
	}

	/**
	 * Rebuilds while the count is null or "". initCustomers always stores a number, "0" for
	 * room-based products, so after the first call the value is cached.
	 */
	public String getCustomerNumber(Context context) {
		if(customerNumber == null || customerNumber.equals("")){
			initCustomers(context);
		}
		return customerNumber;
	}
	
	
	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}


	public String getCustomersDetail() {
		return customersDetail;
	}
	
	
	public void setCustomersDetail(String customersDetail) {
		this.customersDetail = customersDetail;
	}

	public String getRoomNum() {
		return RoomNum;
	}
	
	public void setRoomNum(String RoomNum) {
		this.RoomNum = RoomNum;
	}

	public String getTravelNum() {
		return TravelNum;
	}
	
	public void setTravelNum(String TravelNum) {
		this.TravelNum = TravelNum;
	}


	/**
	 * For products that are not room-based, initRoom stores an empty map, so every call rebuilds
	 * it.
	 */
	public Map<String, String> getRoomMap(Context context) {
		if(roomMap == null || roomMap.size() ==0){
			initRoom(context);
		}
		return roomMap;
	}

	public void setRoomMap(Map<String, String> roomMap) {
		this.roomMap = roomMap;
	}
	
	/**
	 * Fills the description through initDescription when the base value is empty, then returns the
	 * base value.
	 */
	@Override
	public Spanned getDescriptionString() {
		if(tools.isEmpty(super.getDescriptionString())){
			initDescription();
		}
		return super.getDescriptionString();
	}

	@Override
	public Map<String, String> getDescriptionMap() {
		if(tools.isEmpty(super.getDescriptionMap())){
			initDescription();
		}
		return super.getDescriptionMap();
	}
	
	public List<Stock> getStockList(){
		return (List<Stock>) super.getBaseStockList();
	}
	
	public void setStockList(List<Stock> stockList){
		super.setBaseStockList(stockList);
	}
	
	/**
	 * The local roomMap shadows the field and is stored only at the end through setRoomMap. A null
	 * product throws NullPointerException.
	 */
	private void initRoom(Context context){
		int roomIndex = 0, travelIndex = 0 ;
		Product product = this.getProduct();
		boolean isRoomBase = product.isRoomBase();
		Map<String, String> roomMap = new HashMap<String, String>();
		Map<String, String> roomNumMap = new HashMap<String, String>();
		
			if(isRoomBase){
				for(Stock stock : getStockList()){
					String roomNo = stock.getRoom_no();
					String cn = stock.getCn();
					String customerName = stock.getSold_to_name();
					String type = stock.getPeopleType();
					String gender = stock.getGender();
					String sex = null;
					// Only the exact text "Mr." counts as male. Any other value is shown as
					// female, and a null gender throws NullPointerException.
					if(gender.equals("Mr.")){
						if(QuareVelConfig.getLanguage(context).equals(Constants.CHINA)){
							sex = "先生";
						}else{
						   sex = "Male";
						}
					}else{
						if(QuareVelConfig.getLanguage(context).equals(Constants.CHINA)){
							sex = "女士";
						}else{
							 sex = "Female";
						}
					}
					// For name "Li", CN "12", type "Adult" and gender "Mr." in English, this gives
					// "Li\r\nCN: 12, Adult, Male".
					String value = customerName + "\r\n"+ "CN: "+cn+", "+type+", "+sex;
					// roomNumMap records rooms already seen. For stocks in rooms 101, 101 and 102,
					// the result is roomIndex 2 and travelIndex 3, and room 101 holds two
					// passenger blocks joined by "\r\n".
					if(!roomNumMap.containsKey(roomNo)){
						roomMap.put(roomNo, value);
						roomNumMap.put(roomNo, roomNo);
						roomIndex += 1;
					}else{
						String roomValue = roomMap.get(roomNo);
						roomValue = roomValue + "\r\n"+value;
						roomMap.put(roomNo, roomValue);
					}
					travelIndex += 1;
				}
				// Both counts are stored only in this room-based branch.
				setRoomNum(String.valueOf(roomIndex));
				setTravelNum(String.valueOf(travelIndex));
			}
			setRoomMap(roomMap);
	}
	
	/**
	 * Builds the passenger text only for products that are not room-based. Otherwise the count
	 * becomes "0" and the detail becomes "".
	 */
	private void initCustomers(Context context){
		int  customerIndex = 0 , index = 1;
		Product product = this.getProduct();
		boolean isRoomBase = product.isRoomBase();
		StringBuffer sb = new StringBuffer();
		if(!isRoomBase){
		for(Stock stock : getStockList()){
			String cn = stock.getCn();
			String customerName = stock.getSold_to_name();
			String type = stock.getPeopleType();
			String sex = "";
			// Gender is first mapped to English and then, like type, translated through
			// QuareVelTools when the language is Chinese.
			if(stock.getGender().equals("Mr.")){
				sex = "Male";
			}else{
				sex = "Female";
			}
			if(QuareVelConfig.getLanguage(context).equals(Constants.CHINA)){
				sex = QuareVelTools.getDisplayGender(context, sex);
				type = QuareVelTools.getDisplayPeopleType(context, type);
			}
			// For "Li", "Adult", CN "12" and male in English, this appends "Li\nAdult   (CN:12)
			// Male\n".
			String message = customerName+"\n"
					+type+"   (CN:"+cn+")  "+sex+"\n";
			sb.append(message);
			customerIndex+=1;
			index +=1;
		}
		}
		setCustomerNumber(String.valueOf(customerIndex));
		setCustomersDetail(sb.toString());
	}
	/**
	 * Stores the product in the base class, and getProduct casts it back to Product.
	 */
	public void setProduct(Product product){
		super.setBaseProduct(product);
	}public Product getProduct(){
		return (Product) super.getBaseProduct();
	}
}
