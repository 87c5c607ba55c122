/*
 * Binds a list of itinerary items to rows of three kinds (header, one row per day of content, and
 * bottom), each with its own layout and view holder. getItemViewType picks the kind, and getView
 * reuses a recycled row by reading back the holder it stored as the row's tag. The constructor
 * builds a place icon once and counts the content items to make fast-scroll section labels such as
 * "D1" and "D2". Content rows split a leading "Day N" label off the title. They hand their body
 * text, the row position and one shared collapse-state map to an ExpandableTextView.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.quarevel.activity.R;
import com.quarevel.entry.ItineraryItem;
import com.quarevel.entry.ItineraryType;
import com.quarevel.entry.xmlModel.TourDate;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.widget.ExpandableTextView;
import com.aldenex.common.widget.CustomArrayAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItinerarysAdapter extends CustomArrayAdapter<ItineraryItem> implements SectionIndexer {

    /**
     * Used only to inflate row layouts in getView.
     */
    private Context context;

    /**
     * The same list reference given to the superclass; getView and getItemViewType index it
     * directly by adapter position.
     */
    private LinkedList<ItineraryItem> mItineraryItems;

    /**
     * One map shared by every content row, keyed by the row position that is passed alongside it
     * to setConvertText.
     */
    private SparseBooleanArray mConvertTextCollapsedStatus = new SparseBooleanArray();

    /**
     * Built once in the constructor; every content row gets this same instance for its map image.
     */
    Drawable drawable;

    /**
     * Bare day numbers "1" to "n", one per content item; getSections adds the prefix when it
     * reports them.
     */
    private String[] mSections = null;

    public ItinerarysAdapter(Context context, LinkedList<ItineraryItem> itinerarys) {
        super(context, 0, itinerarys);
        this.context = context;
        this.mItineraryItems = itinerarys;
        Resources res = context.getResources();
        // Colour and size are resolved once here, so all rows share one icon rather than
        // rebuilding it per row.
        int colour = res.getColor(R.color.gray_pic);
        int drawableSize = (int) res.getDimension(com.galvalix.common.R.dimen.space7);
        drawable = DrawableTools.getIconsDrawable(context, GoogleMaterial.Icon.gmd_place, colour, drawableSize);
        // Sections reflect the list as it is now; they change later only if setSections is called
        // again.
        setSections(itinerarys);
    }

    /**
     * 按行程天数生成分组索引
     */
    public void setSections(LinkedList<ItineraryItem> itineraryItems) {
        StringBuffer characters = new StringBuffer();
        List<TourDate> itineraryList = new ArrayList<TourDate>();
        // Only content entries count toward sections; header and bottom rows get none. For header,
        // three days, bottom, the sections are "1", "2", "3".
        for (int i = 0; i < itineraryItems.size(); i++) {
            ItineraryItem itineraryItem = itineraryItems.get(i);
            if (itineraryItem.getItineraryType().equals(ItineraryType.ItineraryContent)) {
                itineraryList.add(itineraryItem.getItineraryContent());
            }
        }
        // Only the number of collected entries is used; each label is its 1-based index.
        mSections = new String[itineraryList.size()];
        for (int j = 0; j < itineraryList.size(); j++) {
            mSections[j] = String.valueOf(j + 1);
        }
    }

    @Override
    public Object[] getSections() {
        // Builds a new prefixed copy on each call, so mSections keeps the bare numbers; ["1","2"]
        // becomes ["D1","D2"].
        String[] sections = new String[mSections.length];
        for (int index = 0; index < mSections.length; index++) {
            sections[index] = "D" + mSections[index];
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Section 0 ("D1") maps to position 1. This lines up with the day rows only when exactly
        // one row precedes the first day and the days follow one another.
        return sectionIndex + 1;
    }

    @Override
    public int getSectionForPosition(int itemIndex) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0, 1 or 2, which must stay below getViewTypeCount; an item type that matches no
        // case falls back to 1.
        ItineraryType itineraryType = mItineraryItems.get(position).getItineraryType();
        int type = 1;
        switch (itineraryType) {
            case ItineraryHeader:
                type = 0;
                break;
            case ItineraryContent:
                type = 1;
                break;
            case ItineraryBottom:
                type = 2;
                break;
        }
        return type;
    }

    /**
     * Holder for content rows, filled once at inflation and stored as the row's tag.
     */
    public static class ViewHolder {
        public TextView itineraryTitle;
        private TextView itinerarytitleDay;
        private ImageView pic_map;
        public ExpandableTextView mExpandableTextView;
    }

    public static class ViewHolderHeader {
        public TextView itinerartHeader;
        public LinearLayout headerLayout;
    }

    public static class ViewHolderBottom {
        public TextView itinerartBottom;
        public LinearLayout bottomLayout;
    }

    /**
     * Must match the three values from getItemViewType; ListView then only hands back a recycled
     * row of the same type, which the tag casts in getView rely on.
     */
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItineraryItem itineraryItem = mItineraryItems.get(position);
        ItineraryType mItineraryType = itineraryItem.getItineraryType();
        ViewHolderHeader viewHolderHeade = null;
        ViewHolder viewHolder = null;
        ViewHolderBottom viewHolderBottom = null;
        // New rows are inflated against the parent but not attached to it, so the parent's layout
        // params apply and ListView does the adding.
        if (convertView == null) {
            switch (mItineraryType) {
                case ItineraryHeader:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_itinerary_header, parent, false);
                    viewHolderHeade = new ViewHolderHeader();
                    viewHolderHeade.itinerartHeader = (TextView) convertView.findViewById(R.id.itiDetail_tv_wb_dc_description);
                    viewHolderHeade.headerLayout = (LinearLayout) convertView.findViewById(R.id.itinerary_item_ll_header);
                    convertView.setTag(viewHolderHeade);
                    break;
                case ItineraryContent:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_itinerary, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.pic_map = (ImageView) convertView.findViewById(R.id.pic_map);
                    viewHolder.itineraryTitle = (TextView) convertView.findViewById(R.id.itinerary_item_tv_title);
                    viewHolder.itinerarytitleDay = (TextView) convertView.findViewById(R.id.title_day);
                    viewHolder.mExpandableTextView = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
                    convertView.setTag(viewHolder);
                    break;
                case ItineraryBottom:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_itinerary_bottom, parent, false);
                    viewHolderBottom = new ViewHolderBottom();
                    viewHolderBottom.bottomLayout = (LinearLayout) convertView.findViewById(R.id.itinerary_item_ll_bottom);
                    viewHolderBottom.itinerartBottom = (TextView) convertView.findViewById(R.id.itiDetail_wb_bottom_dc_description);
                    convertView.setTag(viewHolderBottom);
                    break;
            }
        } else {
            // The cast matches the item type because the recycled row came from the same view
            // type.
            switch (mItineraryType) {
                case ItineraryHeader:
                    viewHolderHeade = (ViewHolderHeader) convertView.getTag();
                    break;
                case ItineraryContent:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                case ItineraryBottom:
                    viewHolderBottom = (ViewHolderBottom) convertView.getTag();
                    break;
            }
        }
        switch (mItineraryType) {
            case ItineraryHeader:
                String itineraryHeader = itineraryItem.getItineraryHeader();
                // Views are made visible and filled only for non-empty text; an empty header
                // leaves a recycled row's visibility and text as they were.
                if (!tools.isEmpty(itineraryHeader)) {
                    viewHolderHeade.itinerartHeader.setVisibility(View.VISIBLE);
                    viewHolderHeade.headerLayout.setVisibility(View.VISIBLE);
                    viewHolderHeade.itinerartHeader.setText(Html.fromHtml(itineraryHeader));
                }
                break;
            case ItineraryContent:
                TourDate itineraryDetail = itineraryItem.getItineraryContent();
                // Each content row shows the shared icon built in the constructor.
                viewHolder.pic_map.setImageDrawable(drawable);
                /**
                 * 设置每一天的使用模型
                 */
                String itineraryTitleStr = AppTools.removeHtmlTag(itineraryDetail.getTitle());
                String itineraryContent = itineraryDetail.getContent();
                // For "Day 3 Arrive" the label is "Day 3" and the title becomes " Arrive". With no
                // match the label is "" and replaceFirst("", "") leaves the title whole.
                String shortDay = getShortDay(itineraryTitleStr);
                viewHolder.itinerarytitleDay.setText(shortDay);
                viewHolder.itineraryTitle.setText(Html.fromHtml(itineraryTitleStr.replaceFirst(shortDay, "")));
                // The body text has its tags removed and is passed with the position so the shared
                // map can hold its state.
                viewHolder.mExpandableTextView.setConvertText(mConvertTextCollapsedStatus, position, AppTools.removeHtmlTag(itineraryContent));
                break;
            case ItineraryBottom:
                String itineraryBottom = itineraryItem.getItinerartBottom();
                if (!tools.isEmpty(itineraryBottom)) {
                    viewHolderBottom.itinerartBottom.setVisibility(View.VISIBLE);
                    viewHolderBottom.bottomLayout.setVisibility(View.VISIBLE);
                    viewHolderBottom.itinerartBottom.setText(Html.fromHtml(itineraryBottom));
                }
                break;
        }
        return convertView;
    }

    /**
     * 获取每一天的缩略标题数
     *
     * @param content
     * @return
     */
    private String getShortDay(String content) {
        // Anchored at the start: "Day", any one character, then a number without a leading zero.
        // "Day 12 …" gives "Day 12", but "Day1" does not match because the dot consumes the 1.
        Pattern p = Pattern.compile("^Day.[1-9][0-9]*");
        Matcher m = p.matcher(content);
        String s = "";
        // Because of the anchor there is at most one match, so s ends as that match or stays "".
        while (m.find()) {
            s = m.group(0);
        }
        return s;
    }
}
