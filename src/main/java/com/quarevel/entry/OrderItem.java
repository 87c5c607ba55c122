/*
 * Represents one row of an order's details. An OrderItemType decides whether the row holds a
 * SalesEntry, and the row can also carry an OrderContent and its OrderEntry. The constructor keeps
 * the sales entry only for ItineraryContent rows. The content and order entry are filled later
 * through setters.
 */
package com.quarevel.entry;

/**
 * one of the product's sales'entry in the order entry,for designing the orderDetails page better.
 * */
public class OrderItem {
	
	private OrderItemType orderItemType;
	
	/**
	 * Null until setOrderContent is called, because the constructor never sets it.
	 */
	private OrderContent orderContent;
	
	private SalesEntry salesEntry;
	
	private OrderEntry orderEntry;

	public OrderEntry getOrderEntry() {
		return orderEntry;
	}

	public void setOrderEntry(OrderEntry orderEntry) {
		this.orderEntry = orderEntry;
	}

	/**
	 * The salesEntry argument is kept only when the type is ItineraryContent. For an OrderContent
	 * row it is dropped, and getSalesEntry returns null. A null itemType throws
	 * NullPointerException when equals is called.
	 */
	public OrderItem(OrderItemType itemType,SalesEntry salesEntry){
		this.orderItemType = itemType;
		if(orderItemType.equals(OrderItemType.ItineraryContent)){
			setSalesEntry(salesEntry);
		}
		
	}
	
	public OrderItemType getOrderItemType() {
		return orderItemType;
	}

	public void setOrderItemType(OrderItemType orderItemType) {
		this.orderItemType = orderItemType;
	}

	public OrderContent getOrderContent() {
		return orderContent;
	}

	public void setOrderContent(OrderContent orderContent) {
		this.orderContent = orderContent;
	}

	public SalesEntry getSalesEntry() {
		return salesEntry;
	}

	public void setSalesEntry(SalesEntry salesEntry) {
		this.salesEntry = salesEntry;
	}
}
