/*
 * A list row that is not a section heading, holding a name, an image resource id and a listener
 * for taps on that image.
 */
package com.aldenex.common.entry;

import android.widget.AdapterView;

public class EntryItem extends Item {

    public final int imageResource;
    public final AdapterView.OnItemClickListener imageClickListener;

    public EntryItem(String name, int imageResource, AdapterView.OnItemClickListener imageClickListener) {
        this.name = name;
        this.imageResource = imageResource;
        this.imageClickListener = imageClickListener;
    }

    @Override
    public boolean isSection() {
        return false;
    }

}
