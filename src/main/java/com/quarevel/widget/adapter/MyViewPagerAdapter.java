/*
 * Supplies a ready-made list of views to a ViewPager as its pages. Each page is added to the pager
 * when it is instantiated and removed when it is destroyed. When the adapter is built with a
 * Context, it also loads slide records from LoginInfo and makes every page clickable. A click
 * reads the record at the same position and opens either a tour detail screen or a search result
 * screen, filling the shared SearchTourParam first for the search case. The other constructors
 * leave the pages without click handling, and setViews swaps the list and notifies the pager.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.quarevel.activity.TourDetailActivity;
import com.quarevel.activity.TourSearchResultActivity;
import com.quarevel.entry.LoginInfo;
import com.quarevel.entry.SearchTourParam;
import com.quarevel.entry.SlideImage;

import java.util.List;

//viewpage 适配器
public class MyViewPagerAdapter extends PagerAdapter {
	private List<View> views = null;
	private Context mContext;
	private List<SlideImage> slideImageList;
	/**
	 * Only the Context constructor sets this to true, and instantiateItem attaches click listeners
	 * only when it is true.
	 */
	private Boolean hasData = false;
	private ScaleType scaleType;

	/**
	 * 有setOnClickListener图片的适配器
	 * 
	 * @param views
	 * @param context
	 */
	public MyViewPagerAdapter(List<View> views, Context context) {
		super();
		this.views = views; 
		this.mContext = context;
		// The click handler indexes this list by page position, so it needs at least as many
		// entries as views has pages.
		this.slideImageList = LoginInfo.getInstance().getSlideImages(context);
		hasData = true;
	}

	/**
	 * 无setOnClickListener图片的适配器
	 * 
	 * @param views
	 * @param scaleType
	 */
	public MyViewPagerAdapter(List<View> views, ScaleType scaleType) {
		super();
		this.views = views;
		this.scaleType = scaleType;
	}

	// 一般无需设置ScaleType
	public MyViewPagerAdapter(List<View> views) {
		this(views, ScaleType.CENTER);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page views act as their own key objects, since instantiateItem returns the view
		// itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		View view = views.get(position);
		ViewPager viewPager = (ViewPager) container;
		// Image pages are stretched to fill the page with FIT_XY.
		if (view instanceof ImageView) {
			((ImageView) view).setScaleType(ScaleType.FIT_XY);
		}
		// 已有父容器时先移除再添加到容器中
		ViewParent parent = view.getParent();
		if (parent == null) {
			viewPager.addView(view);
		} else {
			viewPager.removeView(view);
			viewPager.addView(view);
		}
		if (hasData) {
			view.setOnClickListener(new View.OnClickListener() {

				/**
				 * tourCode为空：按地区搜索，否则打开单独团
				 */
				@Override
				public void onClick(View v) {
					// The click reads the slide record at the page's own index, captured when the
					// page was built; page 2 uses slideImageList.get(2).
					SlideImage tourInfo = slideImageList.get(position);
					Intent intent = new Intent();
					String tourCode = tourInfo.getTourCode();
					//区分广告和首页导入
					intent.putExtra("isHomePage", true);
					if (!TextUtils.isEmpty(tourCode)) {
						intent.putExtra("TourCode", tourCode);
						intent.setClass(mContext, TourDetailActivity.class);
					} else {
						setSearchTourParam(tourInfo);
						intent.setClass(mContext, TourSearchResultActivity.class);
					}
					mContext.startActivity(intent);
				}

			});
		}
		return view;
	}
	
	private void  setSearchTourParam(SlideImage tourInfo) {
		// The shared parameters are dropped and fetched again, and only the non-empty slide fields
		// are copied in. The page number is then set to "1", and onClick starts
		// TourSearchResultActivity right after this returns.
		SearchTourParam.destroy();
		SearchTourParam tourParams = SearchTourParam.getInstance();
		String departures =tourInfo.getDepIds();
		String destinations =tourInfo.getDestinations();
		String duractions = tourInfo.getDuration();
		String startDates =tourInfo.getStartDates();
		String keywords =tourInfo.getKeywords();
		if (!TextUtils.isEmpty(departures)) {
			tourParams.setDepartures(departures);
		}
		if (!TextUtils.isEmpty(destinations)) {
			tourParams.setDestinations(destinations);
		}
		if (!TextUtils.isEmpty(duractions)) {
			tourParams.setDuractions(duractions);
		}
		if (!TextUtils.isEmpty(startDates)) {
			tourParams.setStartDates(startDates);
		}
		if (!TextUtils.isEmpty(keywords)) {
			tourParams.setKeyWords(keywords);
		}
		tourParams.setPageNumber("1");
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Replaces the list that getCount and instantiateItem read, then notifies the pager.
	 */
	public void setViews(List<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}
}
