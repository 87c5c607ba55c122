/*
 * Shows one row per flight-info entry with a text label, a tip icon and a checkbox, and keeps at
 * most one row checked. The label is chosen in order: the to-be-advised text, then the memo, then
 * a no-flight text when the arrival flight is empty, else arrival and return flights on two lines.
 * checkPosition holds the checked row, with -1 meaning none. A checkbox click moves or clears it,
 * tells the optional listener and redraws every row from it. Tip text comes from a caller-supplied
 * map keyed by row position and shows as a centred toast when the icon is tapped.
 */
package com.quarevel.widget.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalix.common.R;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.quarevel.activity.BaseActivity;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;

import java.util.HashMap;
import java.util.List;

public class MyBookingFlightInfoAdapter extends BaseAdapter {

    private BaseActivity mContext;

    private List<FlightInfo> flightInfoList;

    /**
     * Replaced in the constructor by the caller's map; a tapped position with no key shows
     * nothing.
     */
    private HashMap<Integer, String> hashMapTips = new HashMap<>();

    /**
     * A single int, so selecting one row implicitly unselects any other.
     */
    int checkPosition = -1;

    private String tobeAdvised;
    private String noFlightInfo;
    private String arrivalFlight;
    private String returnFlight;
    Drawable drawableTips;
    OnCheckBoxListener onCheckBoxListener;

    public MyBookingFlightInfoAdapter(BaseActivity context, List<FlightInfo> flightInfo, HashMap<Integer, String> hashMap) {
        this.flightInfoList = flightInfo;
        mContext = context;
        // Labels are looked up by resource name once, not per row.
        tobeAdvised = BaseActivity.getResourcesStringByResId(mContext, "tobeAdvised");
        noFlightInfo = BaseActivity.getResourcesStringByResId(mContext, "noFlightInfo");
        arrivalFlight = BaseActivity.getResourcesStringByResId(mContext, "arrivalFlight");
        returnFlight = BaseActivity.getResourcesStringByResId(mContext, "returnFlights");
        hashMapTips = hashMap;
        // Fixed colour and size; the one drawable is shared by all rows.
        int colorInt = Color.parseColor("#6787dd");
        int tipsIconSize = (int) context.getResources().getDimension(R.dimen.space8);
        drawableTips = DrawableTools.getIconsDrawable(context, CommunityMaterial.Icon.cmd_information_outline, colorInt, tipsIconSize);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return flightInfoList == null ? 0 : flightInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return flightInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout params are not applied.
            convertView = LayoutInflater.from(mContext).inflate(com.quarevel.activity.R.layout.item_mybook_editflight_list, null);
            TextView tvItem = (TextView) convertView.findViewById(com.quarevel.activity.R.id.item_name);
            CheckBox checkBox = (CheckBox) convertView.findViewById(com.quarevel.activity.R.id.item_checkbox);
            ImageView imgTips = (ImageView) convertView.findViewById(com.quarevel.activity.R.id.item_tips);
            viewHolder = new ViewHolder(tvItem, imgTips, checkBox);
            convertView.setTag(viewHolder);
        }
        FlightInfo flightInfo = flightInfoList.get(position);
        // Read from the tag on both paths, so new and recycled rows are handled the same way.
        viewHolder = (ViewHolder) convertView.getTag();
        if (flightInfo.getIs_to_be_advised()) {
            viewHolder.itemName.setText(tobeAdvised);
        } else {
            if (TextUtils.isEmpty(flightInfo.getNo_flight_info_memo())) {
                if (TextUtils.isEmpty(flightInfo.getArrival_flight())) {
                    viewHolder.itemName.setText(noFlightInfo);
                } else {
                    // Only the arrival flight is checked; the return airline and number are
                    // appended as they are. For example, "<arrival> CA123\n<return> MU456".
                    viewHolder.itemName.setText(arrivalFlight + " " + flightInfo.getArrival_airline() + flightInfo.getArrival_flight() + "\n" + returnFlight + " " + flightInfo.getReturn_airline() + flightInfo.getReturn_flight());
                }
            } else {
                if (!TextUtils.isEmpty(flightInfo.getNo_flight_info_memo())) {
                    viewHolder.itemName.setText(flightInfo.getNo_flight_info_memo());
                }

            }
        }
        viewHolder.imgTips.setImageDrawable(drawableTips);
        // A fresh listener is set on every bind, so it captures this row's current position.
        viewHolder.imgTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hashMapTips.containsKey(position)) {
                    AppTools.showCenterToast(mContext, hashMapTips.get(position), Toast.LENGTH_SHORT);
                }
            }
        });

        // Check state is rebuilt from checkPosition on each bind, so a recycled row never keeps
        // another row's tick.
        if (position == checkPosition) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // The state at bind time is captured. It stays current because every click ends in
        // notifyDataSetChanged, which rebinds the rows.
        final boolean isCheck = viewHolder.checkBox.isChecked();
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking makes this the only selected row; unchecking the selected row leaves
                // none.
                if (!isCheck) {
                    checkPosition = position;
                } else {
                    checkPosition = -1;
                }
                if (onCheckBoxListener != null) {
                    // The listener gets the new state, the opposite of the bound one.
                    onCheckBoxListener.onCheckBoxClickListener(position, !isCheck);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Checks the last row. With 5 entries checkPosition becomes 4; with an empty list it becomes
     * -1, meaning none.
     */
    public void plusFlightInfo() {
        checkPosition = getCount() - 1;
        notifyDataSetChanged();
    }

    public void setOnCheckBoxListener(OnCheckBoxListener onCheckBoxListener) {
        this.onCheckBoxListener = onCheckBoxListener;
    }

    /**
     * Does not redraw; the caller must trigger notifyDataSetChanged for the change to show.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    class ViewHolder {
        ViewHolder(TextView textView, ImageView imageView, CheckBox checkBox) {
            this.itemName = textView;
            this.imgTips = imageView;
            this.checkBox = checkBox;
        }

        TextView itemName;
        ImageView imgTips;
        CheckBox checkBox;
    }

    public interface OnCheckBoxListener {
        void onCheckBoxClickListener(int position,Boolean isChecked);
    }
}
