/*
 * Holds the app's in-memory order data as one lazily created shared instance: the orders already
 * used, those still to come, and the last used date.
 */
package com.quarevel.tools;

import com.quarevel.entry.OrderEntry;

import java.util.List;

public final class AppStack {
	private static AppStack instance = null;
	
	private String past_last_date;  // 已消费的最后日期
	private List<OrderEntry> pastOrderList = null;   //已经消费的订单
	private List<OrderEntry> comingOrderList = null;  //即将消费的订单
	
	private AppStack() {
		
	}
	
	
	public List<OrderEntry> getComingOrderList() {
		return comingOrderList;
	}


	public void setComingOrderList(List<OrderEntry> comingOrderList) {
		this.comingOrderList = comingOrderList;
	}


	/**
	 * The first call creates the instance, and later calls return that same one until destroy
	 * runs.
	 */
	public static AppStack getInstance() {
		if(instance == null)
			instance = new AppStack();
		
		return instance;
	}
	
	/**
	 * Drops the instance, so the next getInstance starts with both lists and the date null.
	 */
	public static void destroy() {
		instance = null;
	}


	public String getPast_last_date() {
		return past_last_date;
	}


	public void setPast_last_date(String past_last_date) {
		this.past_last_date = past_last_date;
	}


	public List<OrderEntry> getPastOrderList() {
		return pastOrderList;
	}


	public void setPastOrderList(List<OrderEntry> pastOrderList) {
		this.pastOrderList = pastOrderList;
	}

}
