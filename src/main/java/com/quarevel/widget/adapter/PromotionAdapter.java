/*
 * Lists promotion labels, each with a checkbox whose state comes from a caller-supplied map keyed
 * by row position. setDate must be called before the list asks for its count, because getCount
 * reads the label list directly.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarevel.activity.R;

import java.util.List;
import java.util.Map;

public class PromotionAdapter extends BaseAdapter{
	
	private List<String> promotionValueList;
	/**
	 * Keys are row positions. The adapter only reads this map and never writes checkbox changes
	 * back into it.
	 */
	private Map<Integer,Boolean> cbMap=null;
	private Context context;
	
	public PromotionAdapter(Context context,Map<Integer,Boolean> cbMap){
		this.context=context;
		this.cbMap=cbMap;
	}
	/**
	 * Replaces the labels without calling notifyDataSetChanged.
	 */
	public void setDate(List<String> promotionValueList){
		this.promotionValueList=promotionValueList;
	}
	@Override
	public int getCount() {
		return promotionValueList.size();
	}

	@Override
	public Object getItem(int position) {
		return promotionValueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.filter_promotion_item, parent,false);
		}
		TextView tv=(TextView) convertView.findViewById(R.id.filter_promotion_item_text);
		CheckBox cb=(CheckBox) convertView.findViewById(R.id.filter_promotion_item_cb);
		
		// With an empty or missing label list, the row keeps the layout's text.
		if(promotionValueList!=null&&promotionValueList.size()!=0){
			String promotionText=promotionValueList.get(position);
			tv.setText(promotionText);
		}
	
		
		// Only a true entry for this position checks the box; a missing key or false leaves it
		// unchecked.
		cb.setChecked(false);
		if(cbMap!=null&&cbMap.size()!=0&&cbMap.get(position)!=null){
			boolean flag = cbMap.get(position);
			if(flag){
				cb.setChecked(true);
			}
			
		}
		
		return convertView;
	}

}
