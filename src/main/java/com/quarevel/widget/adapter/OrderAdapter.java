/*
 * Renders a booking list that mixes order header rows with the itinerary rows belonging to them,
 * choosing the layout from each OrderItem's type. getItemViewType and getViewTypeCount let the
 * list recycle each row only into the matching layout. getView then builds or reuses a view holder
 * for that layout and fills it. Tapping an itinerary row opens its detail screen for a result and
 * remembers the tapped position. setSalesEntry later writes a given entry into the item at that
 * remembered position and refreshes the list.
 */
package com.quarevel.widget.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalix.common.utils.DateProcessor;
import com.quarevel.activity.MyBookingActivity;
import com.quarevel.activity.MyBookingProductDetailActivity;
import com.quarevel.activity.R;
import com.quarevel.entry.OrderItem;
import com.quarevel.entry.OrderItemType;
import com.quarevel.entry.SalesEntry;
import com.quarevel.tools.AppTools;
import com.aldenex.common.widget.CustomArrayAdapter;

import java.util.List;

public class OrderAdapter extends CustomArrayAdapter<OrderItem>{

	/**
	 * Index of the last tapped itinerary row. It is -1 until a tap happens, and setSalesEntry
	 * ignores calls while it is -1.
	 */
	int clickPosition = -1;

	private LayoutInflater     inflater;
	/**
	 * Holds the list passed to the constructor, which setSalesEntry uses to reach an item by
	 * position.
	 */
	private List<OrderItem>    orderItems;

	public OrderAdapter(MyBookingActivity activity, List<OrderItem> orderItems) {
		super(activity, 0, orderItems);

		inflater = LayoutInflater.from(activity);
		this.orderItems = orderItems;
	}

	@Override
	public int getItemViewType(int position) {
		OrderItemType orderItemType = getItem(position).getOrderItemType();
		// Any type other than the two handled falls back to 1, so the result stays in the range 0
		// to 1 that getViewTypeCount declares.
		int viewType = 1;

		switch (orderItemType) {
		case OrderContent:
			viewType = 0;
			break;
		case ItineraryContent:
			viewType = 1;
			break;
		default:
			break;
		}

		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// The list keeps one recycle pool per view type, so this count must cover every value
		// getItemViewType can return.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderItem      orderItem = getItem(position);
		final OrderItemType  orderItemType = orderItem.getOrderItemType();
		ViewHolderOrder      viewHolderOrder = null;
		ViewHolderItinerary  viewHolderItinerary = null;

		// A recycled convertView comes from the pool of the same view type, so its tag holds the
		// matching holder class. The casts in the else branch rely on getItemViewType and this
		// switch agreeing.
		if (convertView == null) {
			switch (orderItemType) {
			case OrderContent:
				convertView = inflater.inflate(R.layout.order_item_head, parent, false);
				viewHolderOrder = new ViewHolderOrder();
				viewHolderOrder.orderId    = (TextView)convertView.findViewById(R.id.order_tv_order_id);
				viewHolderOrder.soldTime   = (TextView)convertView.findViewById(R.id.order_tv_sold_time);
				viewHolderOrder.orderPrice = (TextView)convertView.findViewById(R.id.order_tv_price);

				convertView.setTag(viewHolderOrder);
				// Header rows are made non-clickable both when they are created and when they are
				// reused.
				convertView.setClickable(false);
				break;
			case ItineraryContent:
				convertView = inflater.inflate(R.layout.order_item_itinery, parent, false);
				viewHolderItinerary = new ViewHolderItinerary();
				viewHolderItinerary.itineraryContent = (RelativeLayout)convertView.findViewById(R.id.itinerary_ll_content);
				viewHolderItinerary.itineraryId      = (TextView)convertView.findViewById(R.id.itinerary_tv_id);
				viewHolderItinerary.product          = (TextView)convertView.findViewById(R.id.itinerary_product);
				viewHolderItinerary.departureTime    = (TextView)convertView.findViewById(R.id.itinerary_tv_departure_time);
				viewHolderItinerary.status           = (TextView)convertView.findViewById(R.id.itinerary_tv_status);
				viewHolderItinerary.price            = (TextView)convertView.findViewById(R.id.itinerary_tv_price);

				convertView.setTag(viewHolderItinerary);
				break;
			default: break;
			}
		} else {
			switch (orderItemType) {
			case OrderContent:
				viewHolderOrder = (ViewHolderOrder)convertView.getTag();
				convertView.setClickable(false);
				break;
			case ItineraryContent:
				viewHolderItinerary = (ViewHolderItinerary)convertView.getTag();
				break;
			default: break;
			}
		}

		switch (orderItemType) {
		case OrderContent:
			// Each label is wrapped in a font tag with its own color and rendered through
			// Html.fromHtml, followed by the plain value.
			viewHolderOrder.orderId.setText(Html.fromHtml("<font color='#d2d2d2'>Order ID:</font> " + orderItem.getOrderContent().getOrderId()));
			// The sale date and sale time are joined with a space before AppTools formats them.
			viewHolderOrder.soldTime.setText(Html.fromHtml("<font color='#d2d2d2'>Purchase:</font> " + AppTools.formateDateToUs(orderItem.getOrderContent().getSaleDate() + " " + orderItem.getOrderContent().getSaleTime())));
			viewHolderOrder.orderPrice.setText("$" + orderItem.getOrderContent().getOrderPrice());
			break;
		case ItineraryContent:
			SalesEntry salesEntry = orderItem.getSalesEntry();

			String statusName = salesEntry.getStatusName();
			// Cancelled itineraries get a different background. Both branches set the background
			// because a recycled row may still carry the color from an earlier item.
			if (statusName != null && !statusName.equals("") && statusName.equals("Cancelled")) {
				viewHolderItinerary.itineraryContent.setBackgroundResource(com.galvalix.common.R.color.lightGray);
			} else
				viewHolderItinerary.itineraryContent.setBackgroundResource(com.galvalix.common.R.color.defaultWhite);

			viewHolderItinerary.itineraryId.setText(Html.fromHtml("<font color='#d2d2d2'>Itinerary ID:</font> " + salesEntry.getItineraryId()));
			viewHolderItinerary.product.setText(Html.fromHtml("<font color='#d2d2d2'>Product:</font> " + salesEntry.getProduct().getName()));
			viewHolderItinerary.departureTime.setText(Html.fromHtml("<font color='#d2d2d2'>Departure:</font> " + DateProcessor.formateDateToUs(salesEntry.getServiceDate(), false)));

			String     amount = salesEntry.getSoldAmount();
			// A new Bundle is made on each bind and captured by the click listener. A tap
			// therefore sends the total-price extras from the row's latest bind.
			final Bundle bundle = new Bundle();
			String totalPrice = orderItem.getOrderContent().getOrderPrice();
			// The itinerary price and the order total are compared as strings, and only a
			// different amount is written to the row and passed on with the total; an equal one
			// leaves the row's price empty. getOrderPrice must not return null here, or equals throws.
			if (!totalPrice.equals(amount)) {
				viewHolderItinerary.price.setText("$" + salesEntry.getSoldAmount());
				bundle.putBoolean("KEY_SHOW_TOTAL", true);
				bundle.putString("KEY_TOTAL_PRICE", totalPrice);
			} else {
				// The text is cleared because a recycled row may still show an earlier item's
				// price.
				viewHolderItinerary.price.setText("");
			}

			viewHolderItinerary.status.setText(salesEntry.getStatusName());

			// The listener is replaced on each bind, so a recycled row opens the item it currently
			// shows, at its current position.
			viewHolderItinerary.itineraryContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The entries are read at tap time, so an entry already replaced through
					// setSalesEntry is the one sent.
					bundle.putSerializable("BookingOrder", orderItem.getOrderEntry());
					bundle.putSerializable("BookingSaleEntry", orderItem.getSalesEntry());

					Intent intent = new Intent(getContext(), MyBookingProductDetailActivity.class);
					intent.putExtras(bundle);
					// The position is stored before the detail screen starts, with request code 1,
					// so a later setSalesEntry call updates the tapped item.
					clickPosition = position;
					((Activity)getContext()).startActivityForResult(intent, 1);
				}
			});
			break;
		default: break;
		}

		return convertView;
	}

	/**
	 * Replaces the sales entry of the last tapped item and redraws the list. Calls made before any
	 * tap change nothing.
	 */
	public void setSalesEntry(SalesEntry salesEntry) {
		if (clickPosition != -1) {
			orderItems.get(clickPosition).setSalesEntry(salesEntry);
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches the header row's text views so reused rows skip findViewById.
	 */
	static class ViewHolderOrder {
		TextView   orderId;
		TextView   soldTime;
		TextView   orderPrice;
	}

	static class ViewHolderItinerary {
		RelativeLayout itineraryContent;
		TextView itineraryId;
		TextView product;
		TextView departureTime;
		TextView status;
		TextView price;
	}
}
