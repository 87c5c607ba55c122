/*
 * Filters an ArrayAdapter's items by substring instead of by prefix, and leaves the items
 * themselves untouched. The full array is kept in allItems and the current match in shownItems.
 * getCount and getItem read only shownItems, so the list shows whatever the last filter run
 * published. Each run builds a new match list from allItems and swaps it in.
 */
package com.aldenex.common.widget;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * ArrayAdapter whose filter keeps every item that contains the typed text anywhere, ignoring case
 * ("ork" matches "New York"), instead of only items that start with it.
 */
public class ArrayAdapterForBlindMatch<T> extends ArrayAdapter<T> {

    /**
     * List view over the constructor's array; it is never changed here, and every filter run
     * starts from it.
     */
    private final List<T> allItems;
    /**
     * Replaced as a whole on each publish, never edited in place; it starts as the full list.
     */
    private List<T> shownItems;
    private Filter filter;

    public ArrayAdapterForBlindMatch(Context context, int resource, T[] objects) {
        super(context, resource, objects);
        allItems = Arrays.asList(objects);
        shownItems = allItems;
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public T getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public Filter getFilter() {
        // Built once and reused, so repeated getFilter calls share one Filter.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<T> matched;
                    // A null or blank-after-trim constraint, e.g. "  ", brings back the full list.
                    if (constraint == null || constraint.toString().trim().length() == 0) {
                        matched = allItems;
                    } else {
                        String key = constraint.toString().trim().toLowerCase(Locale.getDefault());
                        matched = new ArrayList<T>();
                        for (T item : allItems) {
                            // Matches on each item's String.valueOf text in the default locale:
                            // key "ork" is found in "new york".
                            if (String.valueOf(item).toLowerCase(Locale.getDefault()).contains(key)) {
                                matched.add(item);
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matched;
                    results.count = matched.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Android runs publishResults on the UI thread, so shownItems only changes
                    // there.
                    shownItems = (List<T>) results.values;
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
        return filter;
    }
}
