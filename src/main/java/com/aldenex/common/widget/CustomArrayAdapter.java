/*
 * An ArrayAdapter that adds only the shared BaseInterface tools instance; row binding is
 * ArrayAdapter's own.
 */
package com.aldenex.common.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.aldenex.common.util.BaseInterface;

import java.util.List;

public class CustomArrayAdapter<T> extends ArrayAdapter<T> implements BaseInterface {

    public CustomArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
        super(context, textViewResourceId, objects);
    }

}
