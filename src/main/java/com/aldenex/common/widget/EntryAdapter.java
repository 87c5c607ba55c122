/*
 * Adapts a flat list of Items into two kinds of row. Section rows show a name and cannot be
 * clicked. Entry rows show a name and an optional image button. An item whose visibility is GONE
 * is drawn as a fresh empty View. checkItemsVisibility treats the item at an index as a header for
 * every item after it. It shows the following items whose names are in a given set, shows or hides
 * the header depending on whether any of them matched, and then refreshes the list. Visibility is
 * stored on the items themselves, so getView reads the state that checkItemsVisibility writes.
 */
package com.aldenex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldenex.common.R;
import com.aldenex.common.entry.EntryItem;
import com.aldenex.common.entry.Item;
import com.aldenex.common.entry.SectionItem;
import com.aldenex.common.util.Utils;

import java.util.ArrayList;
import java.util.Collection;

public class EntryAdapter extends CustomArrayAdapter<Item> {

    // 基础上下文
    private Activity baseActivity;

    //展示的数据单元集合
    private ArrayList<Item> items;

    //区域的layout
    private int sectionResourceId;

    //选项layout
    private int entryResourceId;

    /**
     * Obtained once from the activity in the constructor and reused for every row inflation.
     */
    private android.view.LayoutInflater vi;

    private AdapterView.OnItemClickListener imageClickListener;

    public EntryAdapter(Activity baseActivity, ArrayList<Item> items, int sectionResourceId, int entryResourceId) {
        super(baseActivity, 0, items);
        this.baseActivity = baseActivity;
        this.items = items;
        this.sectionResourceId = sectionResourceId;
        this.entryResourceId = entryResourceId;
        vi = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ArrayAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // When the item is null, convertView is returned unchanged.
        Item i = items.get(position);
        if (i != null) {
            if (i.getVisibility() == View.GONE) {
                // A bare View has neither the section id nor the entry id, so when it is recycled
                // later, the id checks below inflate a new layout instead of reusing it.
                v = new View(this.baseActivity);
            } else if (i.isSection()) {
                SectionItem si = (SectionItem) i;

                //使无法点击
                if (v == null || v.findViewById(R.id.item_section_tv_tv_text) == null) {
                    v = vi.inflate(sectionResourceId, null);
                }
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                final TextView sectionView = (TextView) v.findViewById(R.id.item_section_tv_tv_text);
                sectionView.setText(si.getName());

            } else {
                EntryItem ei = (EntryItem) i;

                // The same id test keeps a recycled section or blank row from being reused as an
                // entry.
                if (v == null || v.findViewById(R.id.item_tv_bt_tv_name) == null) {
                    v = vi.inflate(entryResourceId, null);
                }

                final TextView name = (TextView) v.findViewById(R.id.item_tv_bt_tv_name);

                if (name != null) {
                    name.setText(ei.getName());
                }

                ImageButton button = (ImageButton) v.findViewById(R.id.item_tv_bt_bt_del);

                // An imageResource of 0 hides the button. Any other value shows it with padding of
                // 10 dp horizontally and 15 dp vertically, converted to pixels.
                if (ei.imageResource != 0) {

                    button.setImageResource(ei.imageResource);
                    button.setPadding(
                        Utils.dip2px(this.baseActivity, 10),
                        Utils.dip2px(this.baseActivity, 15),
                        Utils.dip2px(this.baseActivity, 10),
                        Utils.dip2px(this.baseActivity, 15)
                    );

                    if (ei.imageClickListener != null) {
                        // Each button keeps its own entry's listener and passes its own position.
                        final AdapterView.OnItemClickListener imageClickListener = ei.imageClickListener;
                        button.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The handler receives a null parent, a null view and id 0, so
                                    // it can rely only on position.
                                    imageClickListener.onItemClick(null, null, position, 0);
                                }
                            }
                        );
                    } else {
                        // Clearing the listener stops a recycled button from firing the handler of
                        // the entry it showed before.
                        button.setOnClickListener(null);
                    }
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            }
        }
        return v;
    }

    public void checkItemsVisibility(int index, Collection<String> items2Show) {

        boolean hasVisible = false;

        // subList starts just after index, so index + 1 must not exceed the list size. Every
        // remaining item to the end of the list is affected, not only the items up to the next
        // section. For example, with items [A, b, c], index 0 and the set {c}, b is hidden, c is
        // shown and A stays visible.
        for (Item item : this.items.subList(index + 1, this.items.size())) {

            if (items2Show.contains(item.getName())) {
                item.setVisibility(View.VISIBLE);
                hasVisible = true;
            } else {
                item.setVisibility(View.GONE);
            }
        }

        if (hasVisible) {
            this.items.get(index).setVisibility(View.VISIBLE);
        } else {
            this.items.get(index).setVisibility(View.GONE);
        }

        // Makes the list call getView again, so items now marked GONE are redrawn as blank views.
        this.notifyDataSetChanged();
    }
}
