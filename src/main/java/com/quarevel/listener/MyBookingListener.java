package com.quarevel.listener;

import com.quarevel.entry.OrderEntry;

import java.util.List;

public interface MyBookingListener {
	/**
	 * Allows us to building order info in ui
	 * 
	 * @param orderList
	 */
	public void showOrderInfo(List<OrderEntry> orderList);
	/**
	 * Called with the list of past orders to display.
	 */
	public void showPastOrderList(List<OrderEntry> orderList);
}
