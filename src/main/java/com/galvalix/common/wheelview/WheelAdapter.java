package com.galvalix.common.wheelview;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
    
    /** 
     * Gets items count
     */
    public int getItemsCount();
    
    /**
     * 指定位置的item
     */
    public String getItem(int index);
    
    /**
     * Gets described maximum items length (used for wheel measurement)
     * @return
     */
    public int getMaximumLength();
}
