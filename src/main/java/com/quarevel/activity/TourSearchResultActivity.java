/*
 * Shows tour search results as a paged list and lets the user open a product or refine the search
 * through a filter screen. Search criteria sit in the SearchTourParam holder: onCreate fills it
 * from TourSearchData, or keeps it as it is when started from the home page, then fillData fetches
 * one page in the background. Each reply is split two ways: the XML part becomes product rows
 * appended to productList, and the JSON part fills FilterTourInstance with totals and filter
 * choices for the filter screen and the toolbar title. Scrolling to the footer row asks for the
 * next page, and a submitted filter clears the list and reloads from page 1.
 */
package com.quarevel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.view.IconicsTextView;
import com.quarevel.R;
import com.quarevel.downloadimage.ImageLoader;
import com.quarevel.entry.FilterAttractionsInfo;
import com.quarevel.entry.FilterDeparturesInfo;
import com.quarevel.entry.FilterDestinationsInfo;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.entry.SearchTourParam;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.entry.TourSearchData;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.tools.XmlParseTool;
import com.quarevel.webservice.TourSearchWebservice;
import com.quarevel.widget.Toolbar;
import com.aldenex.common.util.Constants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also its own list item-click and scroll listener, so paging and product taps
 * are handled here and not in the adapter.
 */
public class TourSearchResultActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * The list has one footer row (moreView) after the products, so its row count is always one
	 * more than adapter.getCount().
	 */
	private ListView productListView;
	private ProductAdapter adapter = null;
	/**
	 * One-based page number; it is copied into SearchTourParam as a string before each extra load.
	 */
	private int page = 1;
	/**
	 * Index of the last visible list row, footer included, kept up to date by onScroll.
	 */
	private int lastItem;
	private List<TourProductEntry> productList = new ArrayList<TourProductEntry>();
	/**
	 * Set when a request starts and cleared only after a page that brings products, so it blocks a
	 * second scroll-triggered load while one is running.
	 */
	private boolean isLoading = false;
	/**
	 * Tells fillData's callbacks whether this request adds a page (footer progress) or is a first
	 * load (full-screen loading view).
	 */
	private boolean isLoadMore = false;
	private static final int LOAD_DATA_FINISH = 1;
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;
	private View moreView;
	private RelativeLayout loadingViewLayout;
	private TextView progress_loading;
	/**
	 * Read from the launching Intent; when true, the search parameters already in SearchTourParam
	 * are used unchanged.
	 */
	private boolean isHomePage=false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tour_search_list);
		WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWith = display.getWidth();
		// Product image side in pixels, scaled from the screen width by 117/378; for example a
		// 1080-pixel-wide screen gives 1080 / 378.0 * 117 = 334.28, truncated to 334.
		width = (int) (screenWith / 378.0 * 117);

		try {
			// A missing extra gives false, so the search parameters are rebuilt from
			// TourSearchData.
			isHomePage=getIntent().getBooleanExtra("isHomePage",false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(isHomePage){
			// Only the filter state is discarded here; SearchTourParam keeps the criteria set
			// before this screen was opened.
			FilterTourInstance.destroy();
			FilterTourParam.destroy();
			
		}else{
			initSearchParams();
		}
		// Views must exist before setListener and fillData, which use the list, the toolbar and
		// the footer.
		setupView();
		setListener();
		fillData();

	}

	/**
	 * Discards all three parameter holders, takes a fresh SearchTourParam, blanks its fields, then
	 * copies in each selection that is not empty and resets the page to "1".
	 */
	private void initSearchParams() {
		FilterTourInstance.destroy();
		SearchTourParam.destroy();
		FilterTourParam.destroy();
		
		SearchTourParam tourParams = SearchTourParam.getInstance();
					

		setTourParamEmpty(tourParams);

		TourSearchData tourSearchData = TourSearchData.getInstance();
		String destinations = tourSearchData
				.getLocationParams(tourSearchData.getSelectedDestsMap());
		String duractions = tourSearchData.getDuration();
		String startDates = tourSearchData.getStartDates();

		String keywords = tourSearchData.getSelectedKeyWords();
		if (!tools.isEmpty(destinations)) {
			tourParams.setDestinations(destinations);
		}

		// A selected departure place is always written, even when its id is null, in which case
		// the departure becomes an empty string.
		if (tourSearchData.getSelectedDepartPalce() != null) {
			String departures = tourSearchData.getSelectedDepartPalce()
					.getPlaceID();
			if (departures == null) {
				departures = "";
			}
			tourParams.setDepartures(departures);

		}

		if (!tools.isEmpty(duractions)) {
			tourParams.setDuractions(duractions);
		}
		if (!tools.isEmpty(keywords)) {
			tourParams.setKeyWords(keywords);
		}
		if (!tools.isEmpty(startDates)) {
			tourParams.setStartDates(startDates);
		}
		tourParams.setPageNumber("1");
	}

	private void setupView() {
		// Footer row that shows a progress bar and a status text while more pages load.
		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footer_more, null);

		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);

		// Filter icon for the toolbar's right button, tinted and sized from the space9 dimension.
		Drawable filter=DrawableTools.getIconsDrawable(this,CommunityMaterial.Icon.cmd_filter_outline,Color.parseColor("#6787dd"), (int) getResources().getDimension(R.dimen.space9));

		setToolbar("",filter);
		
		loadingViewLayout = (RelativeLayout) findViewById(R.id.loading);
		
		progress_loading = (TextView) findViewById(R.id.progress_loading);
		progress_loading.setText(getResourcesStringByResId(this, "loading"));
		
		productListView = (ListView) findViewById(R.id.tour_list_product_list);
		// The footer is added before setAdapter, giving one extra row at position
		// productList.size().
		productListView.addFooterView(moreView);
		adapter = new ProductAdapter();
		productListView.setAdapter(adapter);
	}

	private void setListener() {
		productListView.setOnItemClickListener(this);
		productListView.setOnScrollListener(this);
		
		// The toolbar's right button opens the filter screen.
		toolbar.setOnToolbarRightClickListener(new Toolbar.OnToolbarRightClickListener() {
			
			@Override
			public void onToolbarRightClick() {
				GotoFilterTourActivity();
				
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, with rows 5 to 10 on screen the call gets firstVisibleItem 5 and
		// visibleItemCount 6, so lastItem is 10.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// lastItem equals the product count only when the footer row is on screen; with 10
		// products the footer sits at index 10, so a stopped scroll showing it asks for the next
		// page unless a load is still running.
		if (lastItem == adapter.getCount()
				&& scrollState == SCROLL_STATE_IDLE && !isLoading) {
			// The page counter moves forward before the request, and a page that brings nothing
			// does not move it back.
			page++;
			SearchTourParam tourParams = SearchTourParam.getInstance();
			tourParams.setPageNumber(String.valueOf(page));

			isLoadMore = true;
			fillData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as an index into productList, since the list has no header
		// rows. The footer row after the products opens nothing.
		if (position >= productList.size()) return;
		TourProductEntry product = productList.get(position);
		Intent intent = new Intent();
		intent.setClass(this, TourDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("product", product);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Runs on the main thread after products are appended: puts the footer back to its load-more
	 * text, hides its progress bar and refreshes the list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				tv_load_more.setText(QuareVelTools.getResourcesStringByResId(
						TourSearchResultActivity.this, "load_more_data"));
				pb_load_progress.setVisibility(View.GONE);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} 
				break;
			}
		}
	};

	/**
	 * Builds one row per entry of productList, reusing recycled rows through the ViewProductHolder
	 * kept in each row's tag.
	 */
	public class ProductAdapter extends BaseAdapter {
		public ImageLoader imageLoader = new ImageLoader(TourSearchResultActivity.this,R.drawable.image_place_holder,false,true);

		public ProductAdapter() {
			super();
		}
		@Override
		public int getCount() {
			// With a null list the count is zero, so getView is never asked for a row.
			return productList == null ? 0 : productList.size();
		}

		@Override
		public Object getItem(int position) {
			return productList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated only when no recycled view is offered; the holder's views are
			// looked up once and reused for every later product shown in that row.
			if (convertView == null) {
				convertView = LayoutInflater.from(TourSearchResultActivity.this).inflate(R.layout.product_item, null);
				TextView productNameText = (TextView) convertView
						.findViewById(R.id.tour_item_product_name);
				ImageView productImage = (ImageView) convertView
						.findViewById(R.id.tour_item_product_image);

				// Every product image gets the same square size computed in onCreate.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
				productImage.setLayoutParams(lp);

				TextView promotionText = (TextView) convertView
						.findViewById(R.id.tour_item_promotion_text);
				TextView currencyText = (TextView) convertView
						.findViewById(R.id.tour_item_from_currency);
				TextView lowestPriceText = (TextView) convertView
						.findViewById(R.id.tour_item_lowest_price);
				TextView listPriceText = (TextView) convertView
						.findViewById(R.id.tour_item_list_price);
				TextView savePriceText = (TextView) convertView
						.findViewById(R.id.tour_item_save_price);
				IconicsTextView rating_bar=(IconicsTextView)convertView
						.findViewById(R.id.rating_bar);
				TextView reviews=(TextView)convertView
						.findViewById(R.id.reviews);
				
				ViewProductHolder viewProductHolder = new ViewProductHolder(
						productNameText, productImage, promotionText,
						currencyText, lowestPriceText, listPriceText,
						savePriceText,reviews,rating_bar);

				convertView.setTag(viewProductHolder);
			}
			ViewProductHolder viewProductHolder = (ViewProductHolder) convertView
					.getTag();
			TourProductEntry product = productList.get(position);


			String rating=AppTools.getRating(product.getStarRating());
			// Review count and stars show only when the review total is neither "" nor "0";
			// otherwise both are hidden, so a recycled row keeps no old values visible.
			if(!product.getReviewTotal().equals("")&&!product.getReviewTotal().equals("0")){
				String reviewsTag = getResourcesStringByResId(
						TourSearchResultActivity.this, "reviews");
				viewProductHolder.reviews.setText(product.getReviewTotal()+reviewsTag);
				viewProductHolder.rating_bar.setText(rating);
				viewProductHolder.reviews.setVisibility(View.VISIBLE);
				viewProductHolder.rating_bar.setVisibility(View.VISIBLE);
				
			}else{
				viewProductHolder.reviews.setVisibility(View.GONE);
				viewProductHolder.rating_bar.setVisibility(View.GONE);
			}
			
			if (viewProductHolder.productImage != null
					&& product.getImageUrl() != null) {
				// The product's image path is relative and is joined to a fixed site address
				// before loading into the row's image view.
				imageLoader.DisplayImage("http://www.travel-site.example"+ product.getImageUrl(), TourSearchResultActivity.this,
						viewProductHolder.productImage);
			}

			if (viewProductHolder.productNameText != null
					&& product.getProductName() != null) {
				String productName = product.getProductName();

				viewProductHolder.productNameText.setText(productName);
			}

			viewProductHolder.promotionText
							.setText(QuareVelTools
									.getPromotionByProduct(
											TourSearchResultActivity.this,
											product));

			// The label shown is always the from_usd string; the currency code only decides
			// whether it is visible.
			if (product.getCurrencyCode() != null) {
				viewProductHolder.currencyText.setText(
						QuareVelTools.getResourcesStringByResId(
								TourSearchResultActivity.this, "from_usd"));
				viewProductHolder.currencyText.setVisibility(View.VISIBLE);
			} else {
				viewProductHolder.currencyText.setVisibility(View.GONE);
			}

			if (product.getLowestPrice() != null
					&& !product.getLowestPrice().equals("")) {
				
				// For the Chinese setting the price and the from_usd text are drawn together as
				// coloured HTML and the separate currency label is hidden; otherwise a lowest
				// price of "199" shows as "$199".
				if(QuareVelConfig.getLanguage(TourSearchResultActivity.this).equals(Constants.CHINA)){
					
					viewProductHolder.currencyText.setVisibility(View.GONE);
					viewProductHolder.lowestPriceText.
					setText(Html.fromHtml("<font color='#F55F05'>"+product.getLowestPrice()+"</font>"+"<font color='#666666' size='16px'>"+QuareVelTools.getResourcesStringByResId(
								TourSearchResultActivity.this, "from_usd")+"</font>"));
				}else{
					viewProductHolder.lowestPriceText.setText("$"+ product.getLowestPrice());
					
				}
				
				
				
				viewProductHolder.lowestPriceText.setVisibility(View.VISIBLE);
			} else {
				viewProductHolder.lowestPriceText.setVisibility(View.GONE);
			}

			// A list price of "", null or "0" hides the field; any other value shows as "$ " plus
			// the price with strike-through.
			if (product.getListPrice() != null
					&& !product.getListPrice().equals("")
					&& !product.getListPrice().equals("0")) {
				viewProductHolder.listPriceText.setText("$ "
						+ product.getListPrice());
				// setFlags replaces the paint's flags, keeping only anti-aliasing and
				// strike-through.
				viewProductHolder.listPriceText
						.getPaint()
						.setFlags(
								Paint.ANTI_ALIAS_FLAG
										| Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
				viewProductHolder.listPriceText.setVisibility(View.VISIBLE);
			} else {
				viewProductHolder.listPriceText.setVisibility(View.GONE);
			}

			if (product.getSavePrice() != null
					&& !product.getSavePrice().equals("")) {
				String savePrice = product.getSavePrice();
				// A value containing "%" is shown as given after the save text, such as "15%"; a
				// plain number such as "20" gets a dollar sign and shows as "$20" after it.
				if (savePrice.indexOf("%") >= 0) {

					viewProductHolder.savePriceText.setText(QuareVelTools
							.getResourcesStringByResId(
									TourSearchResultActivity.this, "save")
							+ " " + savePrice);
				} else {
					viewProductHolder.savePriceText.setText(QuareVelTools
							.getResourcesStringByResId(
									TourSearchResultActivity.this, "save")
							+ " " + "$" + savePrice);
				}
				viewProductHolder.savePriceText.setVisibility(View.VISIBLE);
			} else {
				viewProductHolder.savePriceText.setVisibility(View.GONE);
			}

			return convertView;

		}

		/**
		 * Caches the row's child views so getView does not search the layout for each product it
		 * binds.
		 */
		public class ViewProductHolder {
			TextView productNameText;
			ImageView productImage;
			TextView promotionText;
			TextView currencyText;
			TextView lowestPriceText;
			TextView listPriceText;
			TextView savePriceText;
			TextView reviews;
			IconicsTextView rating_bar;

			ViewProductHolder(TextView productNameText, ImageView productImage,
					TextView promotionText, TextView currencyText,
					TextView lowestPriceText, TextView listPriceText,
					TextView savePriceText,TextView reviews,IconicsTextView rating_bar) {
				this.productNameText = productNameText;
				this.productImage = productImage;
				this.promotionText = promotionText;
				this.currencyText = currencyText;
				this.lowestPriceText = lowestPriceText;
				this.listPriceText = listPriceText;
				this.savePriceText = savePriceText;
				this.reviews =reviews;
				this.rating_bar=rating_bar;
			}

		}

	}

	/**
	 * Blanks the five criteria that initSearchParams fills; fields already empty are left alone,
	 * and page, price range and promotion type are not touched.
	 */
	public void setTourParamEmpty(SearchTourParam tourParams) {
		if (!tools.isEmpty(tourParams.getDestinations())) {
			tourParams.setDestinations("");
		}
		if (!tools.isEmpty(tourParams.getDepartures())) {
			tourParams.setDepartures("");
		}
		if (!tools.isEmpty(tourParams.getDuractions())) {
			tourParams.setDuractions("");
		}
		if (!tools.isEmpty(tourParams.getStartDates())) {
			tourParams.setStartDates("");
		}
		if (!tools.isEmpty(tourParams.getKeyWords())) {
			tourParams.setKeyWords("");
		}
	}

	/**
	 * Runs one search for the page and criteria now in SearchTourParam; onPreExecute and
	 * onPostExecute run on the main thread and only doInBackground touches the network.
	 */
	public void fillData() {

		new AsyncTask<Void, Void, List<TourProductEntry>>() {
			protected List<TourProductEntry> doInBackground(Void... params) {

				// All criteria are read when the task runs, so changes made to SearchTourParam
				// before that point take effect.
				SearchTourParam tourParams = SearchTourParam.getInstance();

				List<TourProductEntry> list = null;
				TourSearchWebservice ws = new TourSearchWebservice();

				String destinationIds = tourParams.getDestinations();
				String departurePlace = tourParams.getDepartures();
				String duractions = tourParams.getDuractions();
				String dates = tourParams.getStartDates();
				String promotionType = tourParams.getPromotionType();
				String keywords = tourParams.getKeyWords();
				String pageNumber = tourParams.getPageNumber();
				String minPrice = tourParams.getMinPrice();
				String maxPrice = tourParams.getMaxPrice();


				String reply = ws.searchTour(TourSearchResultActivity.this,
						destinationIds, departurePlace, duractions, dates,
						promotionType, minPrice,maxPrice, keywords, pageNumber);
				// The raw reply goes to AppTools.writefile under the name TourResult.txt before it
				// is checked.
				AppTools.writefile(reply,"TourResult.txt");
				if (!tools.isEmpty(reply)) {

					try {
						// The reply wraps a JSON array; removing the leading marker and the last
						// character turns "SearchTourResponse{return=[{...}]}" into "[{...}]".
						reply = reply.replace("SearchTourResponse{return=", "");
						reply = reply.substring(0, reply.length() - 1);
						JSONArray jsonArray = new JSONArray(reply);

						JSONObject json = jsonArray.getJSONObject(0);
						// Products come from the XML string in the first array element; the same
						// element's other keys feed parseJsonData below.
						String xml = json.getString("resultXml");

						if (QuareVelConfig
								.getLanguage(TourSearchResultActivity.this)
								.equals(Constants.CHINA)) {

							try {
								// Re-reads the text as GBK: encoding as ISO-8859-1 gives back each
								// character's byte unchanged, and those bytes are then decoded as
								// GBK.
								xml = new String(xml.getBytes(
										"ISO-8859-1"), "GBK");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						list = XmlParseTool
								.parseXmlTourProductDate(xml);
						// Runs only after the XML parse, so a JSONException before this point
						// leaves the filter data as it was and the list null.
						parseJsonData(reply);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				return list;
			}

			protected void onPostExecute(List<TourProductEntry> list) {

				// New products are appended after those already loaded, so pages accumulate in
				// order of arrival.
				if ((list != null) && (list.size() != 0)) {
					for (int i = 0; i < list.size(); i++) {
						productList.add(list.get(i));
					}
					int size = productList.size();
					// Passing the total row count, never zero here, makes the toolbar title show
					// the total from the reply.
					handleTourResultPage(size);

					// The handler resets the footer text and
					// refreshes the list.
					handler.sendEmptyMessage(LOAD_DATA_FINISH);
					loadingViewLayout.setVisibility(View.INVISIBLE);
					isLoadMore = false;
					isLoading = false;
				} else if (!isLoadMore) {
					// An empty or failed first page: the title asks the user to search again.
					loadingViewLayout.setVisibility(View.INVISIBLE);
					// A first load with nothing to show sets the toolbar to the reslect text and
					// leaves isLoading set, so scrolling starts no further request.
					handleTourResultPage(0);
				} else {

					// An extra page that brings nothing leaves isLoading set, so the footer keeps
					// this text and no more pages are requested.
					tv_load_more.setText(getResourcesStringByResId(
							TourSearchResultActivity.this, "no_more_data"));
					pb_load_progress.setVisibility(View.GONE);
				}
			}

			protected void onPreExecute() {
				isLoading = true;
				// Extra pages show progress in the footer and keep the list visible; a first load
				// hides the footer and covers the list with the loading view.
				if (isLoadMore) {
					moreView.setVisibility(View.VISIBLE);
					tv_load_more.setText(getResourcesStringByResId(
							TourSearchResultActivity.this, "load_more_data"));
					pb_load_progress.setVisibility(View.VISIBLE);
					loadingViewLayout.setVisibility(View.GONE);

				} else {

					moreView.setVisibility(View.GONE);
					loadingViewLayout.setVisibility(View.VISIBLE);
				}

			}

		}.execute(new Void[] {});

	}

	/**
	 * Side in pixels of every product image, set in onCreate.
	 */
	private int width;
	private double screenWith;

	/**
	 * Request code that links onActivityResult to the filter screen started here.
	 */
	public final static int TOUR_FILTER_CODE = 207;

	public void GotoFilterTourActivity() {
		// The filter needs the filter data from a successful search, so with no products loaded a
		// toast is shown instead.
		if (this.tools.isEmpty(this.productList)) 
			{
				Toast.makeText(this, BaseActivity.getResourcesStringByResId(this, "invalid_operation"), Toast.LENGTH_SHORT).show();
			}else{
			Intent intent = new Intent(this, FilterTourActivity.class);
			startActivityForResult(intent, TOUR_FILTER_CODE);
		}
	}
	  /**
     * 解析json实例数据
     *
     * @param tourResult
     */
    public void parseJsonData( String tourResult )
    {
        try
        {
            // Reads the first object of the reply array into FilterTourInstance; each key is
            // optional, and a key that is absent or holds an empty value leaves the earlier
            // setting in place.
            JSONArray jsonArray = new JSONArray(tourResult);

            JSONObject obj = jsonArray.getJSONObject(0);

            FilterTourInstance filterTourInatance = FilterTourInstance.getInstance();
            String currentTimeStamp="";
            if (obj.has("currentTimeStamp"))
            {
                currentTimeStamp= obj.getString("currentTimeStamp");
                filterTourInatance.setCurrentTimeStamp( currentTimeStamp );
            }
            
            String maxPrice="";
            if (obj.has("maxPrice"))
            {
            	 maxPrice=obj.getString("maxPrice");
                 if(!tools.isEmpty(maxPrice)){
                	 filterTourInatance.setMaxPrice( maxPrice );
                 }
            }
            String minPrice="";
            if (obj.has("minPrice"))
            {
	             minPrice=obj.getString("minPrice");
	             if(!tools.isEmpty(minPrice)){
	            	 filterTourInatance.setMinPrice( minPrice );
	             }
            }
            
            String total="";
            if (obj.has("total"))
            {
	             total=obj.getString("total");
	             if(!tools.isEmpty(total)){
	            	 filterTourInatance.setTotal( total );
	             }
            }

            // Each destination needs id, name and an attractions array, and each attraction needs
            // id, name and productNumber; a missing field throws and stops the rest of the parse.
            if (obj.has("destinations"))
            {
                List< FilterDestinationsInfo > destinationsList = new ArrayList< FilterDestinationsInfo >();
                JSONArray destinations = obj.getJSONArray("destinations");
                // An empty destinations array leaves the earlier destinations in place.
                if ( destinations != null && destinations.length() != 0 )
                {
                    for (int i = 0; i < destinations.length(); i++)
                    {
                        JSONObject destinationObject = destinations.getJSONObject(i);
                        FilterDestinationsInfo destinationModel = new FilterDestinationsInfo();
                        destinationModel.setId(destinationObject.getString("id"));
                        destinationModel.setName(destinationObject.getString("name"));
                        List< FilterAttractionsInfo > attractionList = new ArrayList<FilterAttractionsInfo>();
                        JSONArray attractionArray = destinationObject.getJSONArray("attractions");
                        for (int j = 0; j < attractionArray.length(); j++)
                        {
                            JSONObject attractionObject = attractionArray.getJSONObject(j);
                            FilterAttractionsInfo attractionModel = new FilterAttractionsInfo();
                            attractionModel.setId(attractionObject.getString("id"));
                            attractionModel.setName(attractionObject.getString("name"));
                            attractionModel.setProductNumber(attractionObject.getString("productNumber"));
                            attractionList.add(attractionModel);
                        }
                        destinationModel.setAttractions(attractionList);
                        destinationsList.add(destinationModel);
                    }
                    filterTourInatance.setDestinations(destinationsList);
                }
            }

            if (obj.has("departures"))
            {
                List< FilterDeparturesInfo > departureList = new ArrayList<FilterDeparturesInfo>();
                JSONArray departures = obj.getJSONArray("departures");
                if (departures != null && departures.length() != 0)
                {
                    for (int i = 0; i < departures.length(); i++)
                    {
                        JSONObject departure = departures.getJSONObject(i);
                        FilterDeparturesInfo departureModel = new FilterDeparturesInfo();
                        departureModel.setId(departure.getString("id"));
                        departureModel.setName(departure.getString("name"));
                        departureModel.setProductNumber(departure.getString("productNumber"));
                        departureList.add(departureModel);
                    }
                    filterTourInatance.setDepartures(departureList);

                }

            }
            if (obj.has("duration"))
            {
                List<String> duractionList = new ArrayList<String>();
                JSONArray durations = obj.getJSONArray("duration");
                if (durations != null && durations.length() != 0)
                {
                    for (int i = 0; i < durations.length(); i++)
                    {
                        // String.valueOf accepts both numbers and strings in the duration array.
                        String duration = String.valueOf(durations.get(i));
                        duractionList.add(duration);
                    }

                    filterTourInatance.setDuration( duractionList );
                }

            }
            if (obj.has("promotion"))
            {
                Map< String, String > map = new HashMap<String, String>();
                JSONArray promotions = obj.getJSONArray("promotion");
                if (promotions != null && promotions.length() != 0)
                {
                    for (int i = 0; i < promotions.length(); i++)
                    {
                        JSONObject promotionObject = promotions.getJSONObject(i);
                        // Each promotion object gives only its first key and that key's value; a
                        // key repeated in a later object replaces the earlier value in the map.
                        String key = promotionObject.keys().next();
                        String value = promotionObject.getString(key);
                        map.put(key, value);
                    }

                    filterTourInatance.setPromotions( map );
                }

            }

            if (obj.has("filterInventory"))
            {
                List< String > inventorys = new ArrayList< String >();
                JSONArray inventoryArray = obj.getJSONArray("filterInventory");
                if (inventoryArray != null && inventoryArray.length() != 0)
                {
                    for (int i = 0; i < inventoryArray.length(); i++)
                    {
                        inventorys.add(inventoryArray.getString(i));
                    }
                    filterTourInatance.setFilterInventory( inventorys );
                }

            }
            
        } catch ( JSONException e )
        {
            // Parsing stops at the first missing or mistyped field, keeping whatever was set on
            // FilterTourInstance before it.
            e.printStackTrace();
        }

    }

    /**
	 * 处理tour列表页面共有多少产品
	 */
	public void handleTourResultPage(int currentTourNum)
	{
		
		
		// Zero means the search found nothing, so the title asks the user to search again;
		// otherwise the title shows the total from the reply.
		if(currentTourNum==0){
			toolbar.setTitle(getResourcesStringByResId(this, "reslect"));
		}else{
			FilterTourInstance filterTourInatance = FilterTourInstance.getInstance();
			String productTotalString = filterTourInatance.getTotal();
			// With no total in the reply the title stays as it was.
			if (productTotalString != null)
			{
				if (QuareVelConfig.getLanguage(TourSearchResultActivity.this).equals(Constants.CHINA))
				{

					toolbar.setTitle(getResources().getString(R.string.total_zh) + " " + productTotalString
							         +" "+ getResources().getString(R.string.tour_num_zh));

				} else
				{
					toolbar.setTitle(getResources().getString(R.string.total_en) + " " + productTotalString
							         +" "+ getResources().getString(R.string.tour_num_en));
				}
			}
		}
		
		
		
		

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		switch (requestCode)
		{
		// Only a SUMBIT result from the filter screen reloads the results; other results leave the
		// screen as it is.
		case TOUR_FILTER_CODE:
			if (resultCode == QuareVelConfig.SUMBIT)
			{
				// The layout is set again, and setupView then builds a new footer and a new
				// adapter over the emptied productList.
				setContentView(R.layout.tour_search_list);
				if (productList != null && productList.size() != 0)
				{
					productList.clear();
				}
				setupView();
				setListener();
				SearchTourParam tourParams = SearchTourParam.getInstance();
				// The new search starts from page 1 with the criteria the filter screen left in
				// SearchTourParam.
				tourParams.setPageNumber("1");
				page = 1;
				isLoadMore = false;
				isLoading = true;
				fillData();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 是返回键且没有重复按下两次
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			// Menu is consumed here and does nothing.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// The first back press ends the screen and discards the search and filter holders, so
			// the next search starts from fresh state; held repeats fall through to the default
			// handling.
			finish();
			FilterTourInstance.destroy();
			SearchTourParam.destroy();
			FilterTourParam.destroy();
			super.onKeyDown(keyCode, event);
			return true;
		}
		// Menu is consumed and does nothing; other keys go on to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
