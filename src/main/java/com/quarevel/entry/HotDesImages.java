package com.quarevel.entry;

import java.io.Serializable;

/**
 * Serializable holder for one hot-destination tile: its title, an absolute image url, and the
 * destination ids a tap searches for.
 */
public class HotDesImages implements Serializable {
	String title;
	String url;
	String destinations;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDestinations() {
		return destinations;
	}
	public void setDestinations(String destinations) {
		this.destinations = destinations;
	}
}
