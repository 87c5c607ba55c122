/*
 * Shows a list of KeyValueEntry items, each as a title and content row. The key is shown as plain
 * text and the value is parsed as HTML, so markup in values is rendered rather than shown
 * literally.
 */
package com.quarevel.widget.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarevel.activity.BaseActivity;
import com.quarevel.activity.R;
import com.quarevel.entry.KeyValueEntry;
import com.aldenex.common.util.BaseInterface;

import java.util.List;

/**
 * 显示标题和内容的 Listview适配器
 */
public class AdapterForTitleContentListView extends
		ArrayAdapter<KeyValueEntry> implements BaseInterface {
	private BaseActivity activity;
	/**
	 * The layout id is handed to ArrayAdapter's constructor. getView inflates the same layout
	 * itself.
	 */
	private static int textViewResourceId = R.layout.item_title_content;
	private LayoutInflater inflater; // 布局

	public AdapterForTitleContentListView(BaseActivity activity,
			List<KeyValueEntry> objects) {
		super(activity, textViewResourceId, objects);
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int adapterPosition, View view, ViewGroup parent) {
		if (view == null) {
			// Inflating with a null parent means the root layout parameters from the XML are not
			// applied.
			view = inflater.inflate(R.layout.item_title_content, null);
		}

		TextView titleView = (TextView) view
				.findViewById(R.id.item_title_content_tv_title);
		titleView.setText(getItem(adapterPosition).getKey());

		TextView contentView = (TextView) view
				.findViewById(R.id.item_title_content_tv_content);
		// Html.fromHtml turns the value's tags into styled text.
		contentView.setText(Html.fromHtml(getItem(adapterPosition).getValue()));

		return view;
	}

}
