package com.quarevel.listener;

import com.quarevel.entry.TourProductEntry;

import java.util.List;

public interface TourSearchListener {
	/**
	 * Allows us to building product info in ui
	 * 
	 * @param tourProducts
	 * @param page
	 */
	public void showTourSearchResult(List<TourProductEntry> tourProducts, int page);

	/**
	 * Callback with no arguments, so no data reaches the listener.
	 */
	public void onLoad();

}
