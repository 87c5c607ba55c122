/*
 * Holds one shared set of tour filter criteria, all as strings: state, destinations, attractions,
 * departures, durations, start dates, promotion type, price bounds, page number, keywords and a
 * flag. getInstance creates the object on its first call and returns the same one after that.
 * destroy clears it, so the next getInstance starts with every field null. No value is parsed or
 * range-checked here, so the prices and page number reach readers exactly as they were set.
 */
package com.quarevel.entry;

/**
 * 这是用于过滤旅游线路的参数类
 * */
public class FilterTourParam {
	/**
	 * Shared by every getInstance caller until destroy sets it back to null.
	 */
	static private FilterTourParam instance =null;//To return the single instance
	private String state;
    private String destinations;
    private String attractions;
    private String departures;
    private String durations;
    private String startDates;
    private String promotionType;
    /**
     * Kept as a string, so a value like "abc" is accepted here and only fails where a reader
     * parses it.
     */
    private String maxPrice;
    private String minPrice;
    private String pageNumber;
    private String keyWords;
    
    private String flag;
    
    /**
     * Builds the instance only while none exists, so filters set through one caller stay visible
     * to all others.
     */
    public static FilterTourParam getInstance(){
		if(instance == null){
			instance = new FilterTourParam();
		}
		return instance;
	}
    
    /**
     * Private, so instances come only from getInstance.
     */
    private FilterTourParam(){
		
	}
    
    /**
     * After this call the next getInstance returns a new object with all fields null.
     */
    public static void destroy(){
    	instance = null;
    }
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getDestinations() {
		return destinations;
	}
	public void setDestinations(String destinations) {
		this.destinations = destinations;
	}
	public String getAttractions() {
		return attractions;
	}
	public void setAttractions(String attractions) {
		this.attractions = attractions;
	}
	public String getDepartures() {
		return departures;
	}
	public void setDepartures(String departures) {
		this.departures = departures;
	}
	public String getDurations() {
		return durations;
	}
	public void setDurations(String durations) {
		this.durations = durations;
	}
	public String getStartDates() {
		return startDates;
	}
	public void setStartDates(String startDates) {
		this.startDates = startDates;
	}
	public String getPromotionType() {
		return promotionType;
	}
	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}
	public String getMaxPrice() {
		return maxPrice;
	}
	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}
	public String getMinPrice() {
		return minPrice;
	}
	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}
	public String getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}
	public String getKeyWords() {
		return keyWords;
	}
	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
}
