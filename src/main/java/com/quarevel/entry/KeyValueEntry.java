package com.quarevel.entry;

/**
 * An immutable title/content pair for a two-column row.
 */
public class KeyValueEntry {
	private final String key;
	private final String value;

	public KeyValueEntry(String key, String value) {
		this.key = key;
		this.value = value;
	}
	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
}
