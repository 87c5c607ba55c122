/*
 * Serializable data holder for one tour product: identity, name, currency, prices, rating, images,
 * promotion, schedule and description text. Prices, ratings and counts stay strings exactly as
 * set, with no parsing or arithmetic here. The room discount is the one nullable number, and a
 * separate flag marks room-based products; every member is a plain field with a getter and setter.
 */
package com.quarevel.entry;

import java.io.Serializable;

public class TourProductEntry implements Serializable {
	/**
	 * Fixed stream version id, so serialized instances still read back after compatible changes to
	 * the fields instead of failing on a recomputed id.
	 */
	private static final long serialVersionUID = -8086994080313507147L;
	private Integer pid;
	private String tourCode;
	private String productName;
	private String currencyCode;
	private String currencySymbol;
	/**
	 * lowestPrice, listPrice and savePrice are kept as text with no numeric checks, so any string,
	 * even an empty one, is stored as given.
	 */
	private String lowestPrice;
	private String listPrice;
	private String savePrice;
	private String starRating;
	private String reviewTotal;
	private String imageUrl;
	private String image;
	private String imageBig;
	private String promotionType;
	private String earlyBooking;
	private String endDate;
	private String operatesOn;
	private String duration;
	private String departs_from;
	private String highlights;
	private String shortDescRemark;

	/**
	 * Boxed so it can stay null; it starts null and only the two setters below change it.
	 */
	private Float roomDiscountPercent;
	/**
	 * Defaults to false; exposed through isRoomBased and setRoomBased, so the bean property name
	 * is roomBased rather than isRoomBased.
	 */
	private boolean isRoomBased;
	public Integer getPid() {
		return pid;
	}
	public void setPid(Integer pid) {
		this.pid = pid;
	}
	public String getTourCode() {
		return tourCode;
	}
	public void setTourCode(String tourCode) {
		this.tourCode = tourCode;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public String getCurrencySymbol() {
		return currencySymbol;
	}
	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}
	public String getLowestPrice() {
		return lowestPrice;
	}
	public void setLowestPrice(String lowestPrice) {
		this.lowestPrice = lowestPrice;
	}
	public String getListPrice() {
		return listPrice;
	}
	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}
	public String getSavePrice() {
		return savePrice;
	}
	public void setSavePrice(String savePrice) {
		this.savePrice = savePrice;
	}
	public String getStarRating() {
		return starRating;
	}
	public void setStarRating(String starRating) {
		this.starRating = starRating;
	}
	public String getReviewTotal() {
		return reviewTotal;
	}
	public void setReviewTotal(String reviewTotal) {
		this.reviewTotal = reviewTotal;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	
	public String getImageBig() {
		return imageBig;
	}
	public void setImageBig(String imageBig) {
		this.imageBig = imageBig;
	}
	public String getPromotionType() {
		return promotionType;
	}
	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}
	/**
	 * Boxed overload: passing null clears the discount; a Float or null argument picks this one,
	 * while a primitive float picks the overload below.
	 */
	public void setRoomDiscountPercent(Float roomDiscountPercent) {
		this.roomDiscountPercent = roomDiscountPercent;
	}
	/**
	 * Null when the product has no room discount.
	 */
	public Float getRoomDiscountPercent() {
		return roomDiscountPercent;
	}
	/**
	 * Primitive overload: the value is autoboxed on assignment, so after this call the getter
	 * returns non-null until the boxed setter stores null.
	 */
	public void setRoomDiscountPercent(float roomDiscountPercent) {
		this.roomDiscountPercent = roomDiscountPercent;
	}
	public String getEarlyBooking() {
		return earlyBooking;
	}
	public void setEarlyBooking(String earlyBooking) {
		this.earlyBooking = earlyBooking;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getOperatesOn() {
		return operatesOn;
	}
	public void setOperatesOn(String operatesOn) {
		this.operatesOn = operatesOn;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getDeparts_from() {
		return departs_from;
	}
	public void setDeparts_from(String departs_from) {
		this.departs_from = departs_from;
	}
	public String getHighlights() {
		return highlights;
	}
	public void setHighlights(String highlights) {
		this.highlights = highlights;
	}
	public String getShortDescRemark() {
		return shortDescRemark;
	}
	public void setShortDescRemark(String shortDescRemark) {
		this.shortDescRemark = shortDescRemark;
	}
	public boolean isRoomBased() {
		return isRoomBased;
	}
	public void setRoomBased(boolean isRoomBased) {
		this.isRoomBased = isRoomBased;
	}
}
