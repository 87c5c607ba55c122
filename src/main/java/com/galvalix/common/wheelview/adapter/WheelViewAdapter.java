package com.galvalix.common.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {
	
    /** 
     * Gets items count
     */
    public int getItemsCount();
    
    /**
     * Get a View that displays the data at the specified position in the data set. 
     * You can either create a View manually or inflate it from an XML layout file. 
     * When the View is inflated, the parent View 
     * (GridView, ListView...) will apply layout 
     * parameters defined in the XML layout defined 
     * in the getEmptyItem method.
     * @param index the position of the item within the adapter's data set of the item whose view we want.
     * @param cachedView a old view to reuse if possible. Note: You should check 
     * that this view is non-null and of an appropriate type before using. If it is not possible to convert
     * this view to display the correct data, this method can create a new view.
     * @param parent the parent that this view will eventually be attached to
     * @return
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Get a View that displays an empty wheel view item placed above the visible 
     * item. 
     * You can either create a View manually or inflate it from an XML 
     * layout file. When the View is inflated, the parent View 
     * (GridView, ListView...) will apply 
     * layout parameters defined in the XML layout defined in the layout file. 
     * @param cachedView the old view to reuse, if possible. 
     * Note: You should check that this view is non-null and 
     * of an appropriate type before using. If it is not possible to 
     * convert this view to display the correct data, this 
     * method can create a new view.
     * @param parent the parent that this view will eventually be attached to
     * @return
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered 
     * with this adapter via registerDataSetObserver.
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
