package com.aldenex.common.entry;

import android.view.View;

/**
 * One row of an EntryAdapter list, either a section header or an entry. Rows start visible;
 * EntryAdapter hides them with View.GONE.
 */
public abstract class Item {

    protected String name;

    private int visibility = View.VISIBLE;

    public abstract boolean isSection();

    public String getName() {
        return name;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
