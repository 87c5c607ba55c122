package com.quarevel.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quarevel.activity.R;
import com.quarevel.downloadimage.ImageLoader;
import com.quarevel.entry.SlideImage;
import com.quarevel.widget.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager of the home page: one image page per slide, or placeholder pages while no slide
 * is known.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows size placeholder pages that open nothing when tapped.
	 */
	public void setViewPagerSize(int size) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(R.drawable.image_place_holder_big);
			views.add(imageView);
		}
		setAdapter(new MyViewPagerAdapter(views));
	}

	/**
	 * One page per slide, in list order, each loaded through the image loader. The adapter reads
	 * the same slide list from LoginInfo and opens the tour or the search of the tapped page.
	 */
	public void setViewPagerViews(List<SlideImage> slideImages, ImageLoader imageLoader, Activity activity) {
		List<View> views = new ArrayList<View>();
		for (SlideImage slideImage : slideImages) {
			ImageView imageView = new ImageView(activity);
			imageLoader.DisplayImage(slideImage.getUrl(), activity, imageView);
			views.add(imageView);
		}
		setAdapter(new MyViewPagerAdapter(views, activity));
	}
}
