/*
 * Renders each tour option Label as a titled row and sends taps to the matching editor. A title
 * gets a red asterisk unless the label's optional value is "1". Rows with departures open a map
 * activity. Rows with options open a single-choice dialog that stores the raw option in the
 * activity and then re-checks price and availability. Any other row opens the room and traveller
 * picker at position 1, or a text editor elsewhere. Current values come from
 * TourOptionsBookNowActivity.getValue by adapter position. Each launched activity uses that
 * position as its request code, so its result can be matched back to the row.
 */
package com.quarevel.widget.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarevel.activity.DepartureMapActivity;
import com.quarevel.activity.EditActivity;
import com.quarevel.activity.PickRoomAndTravellerNumber;
import com.quarevel.activity.R;
import com.quarevel.activity.TourOptionsBookNowActivity;
import com.quarevel.entry.xmlModel.CityStop;
import com.quarevel.entry.xmlModel.Label;
import com.quarevel.tools.QuareVelTools;
import com.aldenex.common.util.BaseInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 旅游项目选择Listview适配器
 */
public class AdapterForTourOptionListView extends ArrayAdapter<Label>
		implements BaseInterface {

	private TourOptionsBookNowActivity tourOptionActivity;
	private LayoutInflater inflater; // 布局
	/**
	 * The same layout id is passed to ArrayAdapter and used by getView when it inflates rows.
	 */
	private static int textViewResourceId = R.layout.item_title_textview_spinner;
	int checkedItem = 0; // 选项列表中默认选中的项

	public AdapterForTourOptionListView(TourOptionsBookNowActivity activity,
			List<Label> objects) {
		super(activity, textViewResourceId, objects);
		this.inflater = LayoutInflater.from(activity);
		this.tourOptionActivity = activity;
	}

	@Override
	public View getView(final int adapterPosition, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(textViewResourceId, null);
		}
		TextView titleView = (TextView) view
				.findViewById(R.id.item_title_textview_tv_title);
		TextView contentView = (TextView) view
				.findViewById(R.id.item_title_textview_tv_text);
		TextView spinnerView = (TextView) view
				.findViewById(R.id.item_title_textview_tv_optional);

		final Label label = getItem(adapterPosition);// 当前的项

		/**
		 * @category 定义每一项的标题
		 */
		// 设置标题，optional值为“1”时，该项为非必选，在选择项前多加入两个空格；否则为必选，前面加红色“*”
		if (!(tools.isEmpty(label.getOptional())) && label.getOptional().equals("1")) {
			
			// The two &#160; entities render as non-breaking spaces, so optional titles are
			// indented where required ones show the asterisk.
			titleView.setText(Html.fromHtml("&#160;&#160;"
					+ label.getDisplayName()));
			
		} else {	
			
			// This branch covers labels whose optional value is empty or anything other than "1".
			titleView.setText(Html.fromHtml("<font color=\"#ff0000\">" + "*"
					+ "</font>" + " " + label.getDisplayName()));
		}

		/**
		 * @category 选择旅游项目中每一项的值
		 */
		if (label.getDeparts() != null && label.getDeparts().size() != 0) {
			/**
			 * @category 点击listview中的条目，跳转至旅游起点地图页面,并显示相应的地点
			 */
			contentView.setVisibility(View.VISIBLE);
			// Rows are recycled across the three modes, so each branch sets both views' visibility
			// explicitly.
			spinnerView.setVisibility(View.GONE);
			List<CityStop> departs = label.getDeparts();
			// The stored value is looked up by adapter position, so the row order must match the
			// indexing that getValue uses.
			String  departure = TourOptionsBookNowActivity.getValue(tourOptionActivity.getTourOptionsInfo(), adapterPosition);
			// The text is cleared when no departure value exists.
			if (departure != null && !departure.equals("")) {
				contentView.setText(Html.fromHtml(departure));
			} else {
				contentView.setText("");
			}

			// A new listener is created on each bind, so it captures this row's position and
			// departures.
			contentView.setOnClickListener(new departureMapListener(
					adapterPosition, departs));

		} else if (!(tools.isEmpty(label.getOptions()))) {
			/**
			 * @category 选项列表不为空时，点击弹出选项列表对话框
			 */
			spinnerView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			// The picker shows the stored option, as the list dialog wrote it, or nothing.
			String option = TourOptionsBookNowActivity.getValue(tourOptionActivity.getTourOptionsInfo(), adapterPosition);
			// The stored option may contain HTML, as the dialog saves the raw string, so it is
			// rendered here.
			spinnerView.setText(tools.isEmpty(option) ? "" : Html.fromHtml(option));
			spinnerView.setOnClickListener(new optionListListener(label, spinnerView,adapterPosition));

		} else {// 创建可以直接修改内容的列表
			contentView.setVisibility(View.VISIBLE);
			spinnerView.setVisibility(View.GONE);
			contentView.setText(TourOptionsBookNowActivity.getValue(tourOptionActivity.getTourOptionsInfo(), adapterPosition
	                ));
			contentView.setOnClickListener(new android.view.View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Position 1 is the room and traveller count row. Every other plain row is
                    // edited as free text, starting from its current value.
                    if (adapterPosition == 1) {
                        Intent intent = new Intent(tourOptionActivity,
                                PickRoomAndTravellerNumber.class);
                        intent.putExtra("tourOptionsInfo",tourOptionActivity.getTourOptionsInfo());
                        tourOptionActivity.startActivityForResult(intent, adapterPosition);
                    } else {
                        Intent intent = new Intent(tourOptionActivity,
                                EditActivity.class);
                        intent.putExtra("filledValue",
                               TourOptionsBookNowActivity.getValue(tourOptionActivity.getTourOptionsInfo(), adapterPosition));
                        tourOptionActivity.startActivityForResult(intent, adapterPosition);
                    }
                }
            });
		}
		
		return view;
	}
	
    /**
     * 
     * <p>
     * description：创建并显示选项列表对话框
     * </p>
     * 
     * @param context
     *            上下文
     */

    public void createListDialog(Context context, final TextView tv,
            String title, final String[] newStringsArray,
            final String[] oldStringsArray, final int adapterPosition) {
        // The shown text is already rendered from HTML, so it is matched against the stripped
        // list. For example, "Hotel A" against ["Hotel B", "Hotel A"] preselects index 1.
        String checkItemString = tv.getText().toString();
        int checkedItem = 0;
        if (checkItemString != null && !checkItemString.equals("")) {
            checkedItem = checkedItem(checkItemString, newStringsArray);
        }

        new AlertDialog.Builder(context)
                // 设置标题，这里的标题是Label中的displayName
                .setTitle(title)
                // 设置可选列表，checkedItem为默认选中值，newStringsArray为选项列表
                .setSingleChoiceItems(newStringsArray, checkedItem,
                        new DialogInterface.OnClickListener() {
                            // 针对选项列表的监听器
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // 显示并保存原始选项（含HTML）中第which项的值
                                tv.setText(Html.fromHtml(oldStringsArray[which].toString()));
                                // The raw option, HTML included, is saved, so getValue later
                                // returns markup that getView renders again.
                                tourOptionActivity.setValue(adapterPosition,oldStringsArray[which]);                                
                                // 关闭选项列表
                                dialog.dismiss();
                                // 选项改变后重新检查价格和可用性
                                tourOptionActivity.checkPriceAndAvailibility();

                            }
                        }
                        // 设置取消按钮
                        ).setNegativeButton(
                        QuareVelTools.getResourcesStringByResId(context,
                                "cancel"), null).show();
        

    }


    /**
	 * <p>
	 * description：判断在字符串数组之中预选中的项是第几项
	 * </p>
	 * 
	 * @param checkItemString
	 *            被检查的字符串
	 * @param StringArray
	 *            字符串数组
	 * @return 预选中的项，未找到时为0
	 */
	public int checkedItem(String checkItemString, String[] StringArray) {
		// With no match the first item stays selected. If the text appears more than once, the
		// last matching index wins, because the loop does not stop early.
		int tempCheckedItem = 0;// 代表默认状态，即选择ListView的第一项，下标为0
		int len = StringArray.length;
		for (int i = 0; i < len; i++) {
			// 如果当前项与已存在的值相等，那么checkedItem等于当前项
			if (checkItemString.equals(StringArray[i])) {
				tempCheckedItem = i;
			}

		}
		return tempCheckedItem;
	}
	
	/**
	 * Returns null for null or empty input. Otherwise it keeps the same length and order, so index
	 * i still refers to the same option in both arrays.
	 */
	public String[] deleteHtmlFromString(String[] stringArray){
		if (stringArray == null || stringArray.length ==0) {
			return null ;
		}
		String[] newStringArray = new String[stringArray.length];
		String tempString;
		int position = 0;
		for (String string : stringArray) {			
			tempString  = QuareVelTools.replaceHtml(string);
			newStringArray[position++]= tempString;
		}		
		return newStringArray;
	}
	

	/**
	 * 旅游起点地理位置监听者
	 */
	public class departureMapListener implements View.OnClickListener {

		private int adapterPosition;
		private List<CityStop> departs;

		public departureMapListener(int adapterPosition, List<CityStop> departs) {
			this.adapterPosition = adapterPosition;
			this.departs = departs;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(tourOptionActivity,
					DepartureMapActivity.class); 
			intent.putExtra("filledValue",TourOptionsBookNowActivity.getValue(tourOptionActivity.getTourOptionsInfo(), adapterPosition));
			// The cast to Serializable fails at run time if the list's class does not implement
			// it.
			intent.putExtra("departs", (Serializable) departs);
			tourOptionActivity.startActivityForResult(intent, adapterPosition);
		}
	}

	public class optionListListener implements View.OnClickListener {

		private TextView tv;
		private Label label;
		private int position;

		public optionListListener(Label label,
				TextView tv, int position) {
			this.label = label;
			this.tv = tv;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			String displayName = label.getDisplayName();
			// The options are copied to an array on every tap, so the dialog reflects the label's
			// current list.
			String oldStringArray[] = label.getOptions().toArray(
					new String[label.getOptions().size()]);
			// The stripped names are shown in the dialog. The raw array is passed as well, so the
			// chosen index can be stored with its markup.
			String newStringArray[] = deleteHtmlFromString(oldStringArray);
			createListDialog(tourOptionActivity, tv, displayName,
					newStringArray, oldStringArray, position);
		}

	}
}
