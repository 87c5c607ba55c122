/*
 * Binds a list of strings to rows inflated from a caller-given layout. Each row has a text view
 * and, when an image resource is given, an image button. Taps on either part go to the caller's
 * item-click listeners with only the row position filled in. The layout must contain the ids
 * item_tv_bt_tv_name and item_tv_bt_bt_del. The button's visibility is one default for all rows
 * except a single configurable position.
 */
package com.aldenex.common.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldenex.common.R;
import com.aldenex.common.util.Utils;

import java.util.List;

public class AdapterForTextViewAndButtonListView extends ArrayAdapter<String> {
    private Activity baseActivity;
    private LayoutInflater inflater;
    private int textViewResourceId;
    private int defaultImageVisibility;
    private int specialImageVisibility;
    private Integer specialImagePosition;
    private int imageResource;
    private AdapterView.OnItemClickListener textOnClickListener;
    private AdapterView.OnItemClickListener imageClickListener;

    /**
     * textViewResourceId is both the row resource handed to ArrayAdapter and the layout inflated
     * in getView. An imageResource of 0 turns off all button handling. The two visibility
     * arguments are passed directly to View.setVisibility.
     */
    public AdapterForTextViewAndButtonListView(Activity baseActivity, List<String> objects, AdapterView.OnItemClickListener textOnClickListener, AdapterView.OnItemClickListener imageOnclickListener, int textViewResourceId, int imageResource, int defaultImageVisibility, Integer specialImagePosition, int specialImageVisibility) {
        super(baseActivity, textViewResourceId, objects);
        this.textOnClickListener = textOnClickListener;
        this.imageClickListener = imageOnclickListener;
        this.imageResource = imageResource;
        this.baseActivity = baseActivity;
        this.defaultImageVisibility = defaultImageVisibility;
        this.textViewResourceId = textViewResourceId;
        this.specialImagePosition = specialImagePosition;
        this.specialImageVisibility = specialImageVisibility;
        this.inflater = LayoutInflater.from(baseActivity);
    }

    /**
     * Reuses convertView when one is given and otherwise inflates without a parent. Listeners are
     * replaced on every bind, so a recycled row reports its current position rather than the
     * position it was created for. Listeners receive a null parent, a null view and id 0, so they
     * can rely only on the position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(textViewResourceId, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.item_tv_bt_tv_name);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textOnClickListener != null)
                    textOnClickListener.onItemClick(null, null, position, 0);
            }
        });
        tv.setText(getItem(position));
        // With no image resource the button keeps whatever the layout declares and gets no click
        // handler.
        if (imageResource != 0) {
            ImageButton ib = (ImageButton) convertView.findViewById(R.id.item_tv_bt_bt_del);
            ib.setImageResource(imageResource);
            // Horizontal padding uses 10 and vertical padding uses 15, each passed through
            // Utils.dip2px with the activity, and the padding is reapplied on every bind.
            ib.setPadding(Utils.dip2px(baseActivity, 10.0F), Utils.dip2px(baseActivity, 15.0F),
                    Utils.dip2px(baseActivity, 10.0F), Utils.dip2px(baseActivity, 15.0F));
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imageClickListener != null)
                        imageClickListener.onItemClick(null, null, position, 0);
                }
            });
            // Only the row at specialImagePosition gets specialImageVisibility, and null means every
            // row uses the default. The Integer is unboxed, so values are compared rather than
            // references.
            if (specialImagePosition != null && specialImagePosition == position) {
                ib.setVisibility(specialImageVisibility);
            } else {
                ib.setVisibility(defaultImageVisibility);
            }
        }
        return convertView;
    }


}
