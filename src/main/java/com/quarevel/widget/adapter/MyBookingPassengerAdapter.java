/*
 * Shows a mixed list in one row layout: position 0 is a title string, and later entries are Room
 * or Passenger objects. Selection is a set of positions that rows read when bound. Tapping a row
 * changes the selection only after setChecked enabled it; otherwise a toast asks for flight info.
 * Selecting the title, or reaching all rows but one, selects everything. In room-based mode,
 * selecting a room selects the passengers after it, and the last passenger of a room brings the
 * room in. Deselecting undoes these and always drops the title. The row count is fixed at
 * construction.
 */
package com.quarevel.widget.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalix.common.R;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.quarevel.activity.BaseActivity;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyBookingPassengerAdapter extends BaseAdapter {

    private BaseActivity mContext;

    /**
     * Index 0 is read as a String title; later entries are Room, or else cast to Passenger.
     */
    private List<Object> list = new ArrayList<Object>();

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ROOM = 1;

    private static final int TYPE_PASSENGER = 2;
    public static final String TRAVELTITLE = "travelDescription";

    /**
     * Taken once in the constructor; getCount and every selection loop use it, not the list's
     * current size.
     */
    int countSize;

    /**
     * False until setChecked enables it; it gates row clicks.
     */
    private boolean canChecked;
    /**
     * Holds Integer row positions; it contains 0 exactly when setAllSelected or the all-but-one
     * rule added the title.
     */
    private HashSet selectItems = new HashSet();
    Drawable drawable;
    Drawable drawablePlus;
    private String selectFlightInfo;
    private String room;
    /**
     * Turns on the room-passenger cascade in setCheckedChanged.
     */
    boolean isRoomBase;

    public MyBookingPassengerAdapter(BaseActivity context, List<Object> list, boolean isRoomBase) {
        this.mContext = context;
        this.list = list;
        this.isRoomBase = isRoomBase;
        selectItems.clear();
        countSize = list.size();
        int colorInt = Color.parseColor("#6787dd");
        int checkIconSize = (int) context.getResources().getDimension(R.dimen.space7);
        drawable = DrawableTools.getIconsDrawable(context, CommunityMaterial.Icon.cmd_check, colorInt, checkIconSize);
        selectFlightInfo = BaseActivity.getResourcesStringByResId(context, "selectFlightInfo");
        room = BaseActivity.getResourcesStringByResId(context, "room");
    }

    @Override
    public int getCount() {
        return countSize;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int currentType = getItemViewType(position);
        final Object object = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // One layout serves all three types; the type only decides which text is filled.
            convertView = LayoutInflater.from(mContext).inflate(com.quarevel.activity.R.layout.item_mybook_editflight_expand, parent, false);
            RelativeLayout mLayout = (RelativeLayout) convertView.findViewById(com.quarevel.activity.R.id.linear);
            TextView tv = (TextView) convertView.findViewById(com.quarevel.activity.R.id.item_name);
            CheckBox checkBox = (CheckBox) convertView.findViewById(com.quarevel.activity.R.id.item_checkbox);
            TextView item_des = (TextView) convertView.findViewById(com.quarevel.activity.R.id.item_des);
            viewHolder = new ViewHolder(tv, checkBox, mLayout, item_des);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (currentType == TYPE_PASSENGER) {
            Passenger passenger = (Passenger) object;
            viewHolder.textView.setText(passenger.getName());
            // With cn 12, type ADT and gender M this reads "CN:12,ADT,M".
            viewHolder.item_des.setText("CN:" + passenger.getCn() + "," + passenger.getType() + "," + passenger.getGender());
            viewHolder.item_des.setVisibility(View.VISIBLE);
        } else if (currentType == TYPE_ROOM) {
            Room mGroup = (Room) object;
            viewHolder.textView.setText(room + " " + mGroup.getRoom_no());
        }
        if (currentType == TYPE_TITLE) {
            viewHolder.textView.setText((String) object);
        }
        // Check state and icon come only from selectItems, so a recycled row is redrawn to match
        // its new position.
        final boolean isClick = selectItems.contains(position) ? true : false;
        if (isClick) {
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setCompoundDrawables(drawable, null, null, null);
        } else {
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setCompoundDrawables(null, null, null, null);
        }
        // Captured at bind time: tapping a checked row unchecks it, and tapping an unchecked row
        // checks it. Each change redraws, so the value stays fresh.
        final boolean isAction = !isClick;
        // The whole row layout takes the tap rather than the checkbox.
        viewHolder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canChecked) {
                    setCheckedChanged(position, isAction);
                } else {
                    AppTools.showCenterToast(mContext, selectFlightInfo, Toast.LENGTH_LONG);
                }
                return;

            }
        });
        return convertView;
    }

    /**
     * Updates selectItems for one tap and then applies the title, all-but-one and room cascade
     * rules. Early returns hand off to setAllSelected, which redraws itself.
     */
    private void setCheckedChanged(int position, boolean isChecked) {
        if (isChecked) {
            selectItems.add(position);
            // The title row acts as "select all".
            if (position == 0) {
                setAllSelected(true);
                return;
            }
            // With 5 rows, once positions 1–4 are selected the size is 4, so the title at 0 is
            // added too.
            if (selectItems.size() == countSize - 1) {
                setAllSelected(true);
                return;
            }
            if (isRoomBase) {
                //二楼passenger
                if (getItemViewType(position) == TYPE_PASSENGER) {
                    //向下，同一房间的乘客有未选中的就刷新后返回
                    for (int i = position + 1; i < countSize; i++) {
                        // The scan down stops at the next room, so only passengers of the same
                        // room are checked.
                        if (getItemViewType(i) != TYPE_PASSENGER) {
                            break;
                        } else {
                            if (!selectItems.contains(i)) {
                                // An unselected sibling below means the room stays unselected;
                                // just redraw.
                                notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                    //向上，乘客都已选中则选中所属房间
                    for (int j = position - 1; j > 0; j--) {
                        // The scan up stops before index 0. The first non-passenger it meets is
                        // the owning room.
                        if (getItemViewType(j) != TYPE_PASSENGER) {
                            // All siblings are selected, so the owning room joins them.
                            selectItems.add(j);
                            break;
                        } else {
                            if (!selectItems.contains(j)) {
                                notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                } else {
                    //与Room相关联，存放到选中
                    for (int i = position + 1; i < countSize; i++) {
                        // Selecting a room adds every passenger up to the next room. With rows
                        // title, room 1, passengers 2 and 3, room 4, checking 1 adds 2 and 3.
                        if (getItemViewType(i) != TYPE_PASSENGER) {
                            break;
                        }
                        selectItems.add(i);
                    }
                }
            }
            // Re-checked because the cascade above may have filled the set.
            if (selectItems.size() == countSize - 1) {
                setAllSelected(true);
                return;
            }
        } else {
            selectItems.remove(position);
            if (position == 0) {
                setAllSelected(false);
                return;
            }
            // Any deselection means not everything is selected, so the title is dropped.
            selectItems.remove(0);
            if (isRoomBase) {
                if (getItemViewType(position) == TYPE_PASSENGER) {
                    for (int j = position - 1; j > 0; j--) {
                        // This scan skips passengers and stops at the first room above, which is
                        // the owner. Unselecting a passenger unselects its room.
                        if (getItemViewType(j) == TYPE_ROOM) {
                            if (selectItems.contains(j)) {
                                selectItems.remove(j);
                            }
                            break;
                        }
                    }
                } else if (getItemViewType(position) == TYPE_ROOM) {
                    // Unselecting a room unselects its passengers up to the next room.
                    for (int j = position + 1; j < countSize; j++) {
                        if (getItemViewType(j) != TYPE_PASSENGER) {
                            break;
                        }
                        //group所有联动的item去掉
                        selectItems.remove(j);
                    }
                }
            }
        }
        // One redraw for every path that did not return early.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the title, whatever object it holds.
        if (position == 0) return TYPE_TITLE;
        return list.get(position) instanceof Room ? TYPE_ROOM : TYPE_PASSENGER;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Copies the caller's positions into the adapter's own set. When canChecked is false the
     * selection is cleared and the caller's set is ignored.
     */
    public void setChecked(boolean canChecked, HashSet selectItems) {
        this.canChecked = canChecked;
        this.selectItems.clear();
        if (canChecked) {
            this.selectItems.addAll(selectItems);
        }
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean allSelected) {
        if (allSelected) {
            // Adds every position, including the title at 0.
            for (int i = 0; i < countSize; i++) {
                selectItems.add(i);
            }
        } else {
            selectItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal set, so changes made by the caller alter the adapter's selection.
     */
    public HashSet getSelectItems() {
        return selectItems;
    }

    class ViewHolder {
        TextView textView;
        CheckBox checkBox;
        TextView item_des;
        RelativeLayout linear;

        ViewHolder(TextView tv, CheckBox checkBox, RelativeLayout mLayout, TextView item_des) {
            this.textView = tv;
            this.checkBox = checkBox;
            this.linear = mLayout;
            this.item_des = item_des;
        }
    }
}
