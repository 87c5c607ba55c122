/*
 * Shows hot destinations as a grid of images with a title over each. The full constructor scales
 * each cell to the screen width. Each bind asks the ImageLoader to put the image for that row's
 * URL into the row's ImageView and sets the title text.
 */
package com.quarevel.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarevel.activity.R;
import com.quarevel.downloadimage.ImageLoader;
import com.quarevel.entry.HotDesImages;

import java.util.ArrayList;
import java.util.List;

public class HotDesImageAdapter extends BaseAdapter {

	private Context mContext;
	private ImageLoader imageLoader;
	private List<HotDesImages> hotDesImagesList = new ArrayList<HotDesImages>();
	
	private int width;
	private int height;

	/**
	 * Leaves imageLoader unset, the list empty and the cell size 0.
	 */
	public HotDesImageAdapter(Context context) {
		mContext = context;
	}

	public HotDesImageAdapter(Context context, ImageLoader imageLoader,
			List<HotDesImages> hotDesImagesList, double screenWith) {
		this.mContext = context;
		this.imageLoader = imageLoader;
		this.hotDesImagesList = hotDesImagesList;
		// Sizes are designed for a 320-wide screen and scaled: a 640 screen gives a factor of 2
		// and a 280 by 210 image.
		double baseWith = screenWith/320;
		this.width = (int)(140 * baseWith);
		this.height = (int)(105 * baseWith);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return hotDesImagesList == null ? 0 : hotDesImagesList.size();
	}

	@Override
	public Object getItem(int position) {
		return hotDesImagesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gridview_item, null);
			ImageView img = (ImageView) convertView.findViewById(R.id.itemImage);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
			img.setLayoutParams(param);
			TextView textView = (TextView) convertView
					.findViewById(R.id.itemName);
			// Sets the title background's alpha to 178 of 255, about 70 percent opaque, so the
			// image shows through.
			textView.getBackground().setAlpha(178);
			ViewHolder viewHolder = new ViewHolder(textView, img);
			convertView.setTag(viewHolder);
		}
		// Read from the tag both for new and for recycled rows.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		HotDesImages hotDesImages = hotDesImagesList.get(position);
		// mContext must be an Activity for this call.
		imageLoader.DisplayImage(hotDesImages.getUrl(), (Activity) mContext,
				viewHolder.image);
		viewHolder.textView.setText(hotDesImages.getTitle());

		return convertView;
	}

	class ViewHolder {
		TextView textView;
		ImageView image;

		ViewHolder(TextView tv, ImageView img) {
			textView = tv;
			image = img;
		}
	}

}
