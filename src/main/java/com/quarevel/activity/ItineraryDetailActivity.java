/*
 * Shows a tour's itinerary as one scrolling list built from the extras of the launching intent.
 * The list has a header from dc_description, one row per TourDate in tourItineraryDates, and a
 * footer from bottom_dc_description. initDatas must run before setupView, because the adapter is
 * built over the list that initDatas fills. The book-now handler forwards the same intent, extras
 * included, to the booking-options screen.
 */
package com.quarevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quarevel.entry.ItineraryItem;
import com.quarevel.entry.ItineraryType;
import com.quarevel.entry.xmlModel.TourDate;
import com.quarevel.widget.adapter.ItinerarysAdapter;
import com.aldenex.common.widget.CustomWebView;
import com.aldenex.common.widget.IndexableListView;

import java.util.ArrayList;
import java.util.LinkedList;

public class ItineraryDetailActivity extends BaseActivity {

	private Button itinerary_book_now;
	private LinkedList<String> datesTitles = new LinkedList<String>();
	private LinkedList<String> datesValues = new LinkedList<String>();
	private ArrayList<TourDate> itinerarys;
	private CustomWebView itiDetail_tv_wb_dc_description;
	private CustomWebView itiDetail_wb_bottom_dc_description;
	private String dcDescription;
	private String bottomDescription;
	private IndexableListView itinerary_lv_detail;
	private LinkedList<ItineraryItem> mItineraryItems;
	private ItinerarysAdapter itinerarysAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itinerary_detail);
		initDatas();
		setupView();
	}

	public void initDatas() {
		// The extras bundle and the tourItineraryDates list must both be present, since the loop
		// below calls size() on the list.
		Bundle bundle = getIntent().getExtras();//获取旅团附表的发送的值
		dcDescription = bundle.getString("dc_description");
		bottomDescription = bundle.getString("bottom_dc_description");

		itinerarys =  bundle.<TourDate>getParcelableArrayList("tourItineraryDates");
		mItineraryItems = new LinkedList<ItineraryItem>();
		ItineraryItem itineraryItemHeader = new ItineraryItem(ItineraryType.ItineraryHeader);
		itineraryItemHeader.setItineraryHeader(dcDescription);
		mItineraryItems.add(itineraryItemHeader);//设置头部内容(ItineraryType-头部内容类型,dcDescription-头部内容)

        for( int i=0;i< itinerarys.size();i++ ) {
            ItineraryItem itineraryItemContent = new ItineraryItem(ItineraryType.ItineraryContent);//介绍内容类型
            TourDate itineraryModel = itinerarys.get(i);
            itineraryItemContent.setItineraryContent(itineraryModel);//设置介绍内容
            mItineraryItems.add(itineraryItemContent);
        }
        // The header always comes first and the footer last, so n dates give n + 2 list items,
        // e.g. 3 dates give 5 rows.
        ItineraryItem itineraryItemBottom = new ItineraryItem(ItineraryType.ItineraryBottom);//最后标志内容类型
        itineraryItemBottom.setItinerartBottom(bottomDescription);//设置底部标志内容
        mItineraryItems.add(itineraryItemBottom);

	}
	
	private void setupView() {
		setToolbarTitle(getResourcesStringByResId(this,"itinerary"));
		itinerary_lv_detail = (IndexableListView) findViewById(R.id.itinerary_lv_detail);
		itinerary_book_now = (Button) findViewById(R.id.itinerary_book_now);
		itinerary_book_now.setText(getResourcesStringByResId(this,"book_now"));

        itinerarysAdapter = new ItinerarysAdapter(this,mItineraryItems) ;
        itinerary_lv_detail.setAdapter(itinerarysAdapter);
        itinerary_lv_detail.setFastScrollEnabled(true);//添加侧边栏
	}

	public void BookNow(View view) {
		// Reuses this screen's own launching intent, redirected to TourOptionsBookNowActivity, so
		// the booking screen receives the same extras.
		startActivity(this.getIntent().setClass(ItineraryDetailActivity.this, TourOptionsBookNowActivity.class));
	}

}
