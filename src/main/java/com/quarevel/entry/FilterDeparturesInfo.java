package com.quarevel.entry;

/**
 * One departure city offered by the filter, with the number of products leaving from it.
 */
public class FilterDeparturesInfo {
	private String id;
	private String name;
	private String productNumber;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProductNumber() {
		return productNumber;
	}
	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}
}
