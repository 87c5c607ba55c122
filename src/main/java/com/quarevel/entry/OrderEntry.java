package com.quarevel.entry;

import android.text.TextUtils;

import com.galvalix.common.entry.BaseOrderEntry;

import java.math.BigDecimal;
import java.util.List;

/**
 * Order Entries
 * */
public class OrderEntry extends BaseOrderEntry {

	public List<SalesEntry> getSalesEntries(){
		return (List<SalesEntry>) super.getBaseSalesEntries();
	}
	
	public void setSalesEntries(List<SalesEntry> salesEntries){
		super.setBaseSalesEntries(salesEntries);
	}
	
	/**
	 * This also stores the list on the entry. A single entry returns its sold amount unchanged,
	 * which may be null. Otherwise empty amounts are skipped and the rest are summed as decimals,
	 * e.g. "10.5" and "4.5" give "15.0", "0.1" and "0.2" give "0.3", and an empty list gives "0.0".
	 */
	public String getOrderPrice(List<SalesEntry> salesEntries){
		super.setBaseSalesEntries(salesEntries);
		String orderPrice = null;
		BigDecimal sum = new BigDecimal("0.0");
		int size = salesEntries.size();
		if(size==1){
			orderPrice = salesEntries.get(0).getSoldAmount();
		}else{
			for(int i = 0; i < size; i++){
			SalesEntry salesEntry = salesEntries.get(i);
			if(!TextUtils.isEmpty(salesEntry.getSoldAmount())){
				BigDecimal soldPrice = new BigDecimal(salesEntry.getSoldAmount());
				sum = sum.add(soldPrice);
			}
		}
	    	orderPrice = String.valueOf(sum);	
		}
		return orderPrice;
	}
}
