/*
 * Shows the tour filter screen, with one row per filter category, and keeps two singletons in
 * step: SearchTourParam holds the query sent to the server, and FilterTourParam holds the choices
 * edited on the sub-screens. On creation it hides the rows whose options in FilterTourInstance are
 * empty, then seeds FilterTourParam from the current query. Each row opens a sub-screen for a
 * result. When that returns DONE, onActivityResult copies the category from FilterTourParam into
 * SearchTourParam and, unless a state is set, starts a new search. The JSON response is parsed
 * back into FilterTourInstance, and the confirm button ends the screen with the SUMBIT result.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarevel.asynchronous.FilterTourAsyncTask;
import com.quarevel.entry.FilterAttractionsInfo;
import com.quarevel.entry.FilterDeparturesInfo;
import com.quarevel.entry.FilterDestinationsInfo;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.FilterTourParam;
import com.quarevel.entry.SearchTourParam;
import com.quarevel.tools.QuareVelConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterTourActivity extends BaseActivity {

    /**
     * Request codes for the six filter sub-screens; onActivityResult switches on them, so each
     * value must stay distinct.
     */
    public static final int DEST_FILER_CODE = 201;
    public static final int DEP_FILER_CODE = 202;
    public static final int DUR_FILER_CODE = 203;
    public static final int DAYS_FILER_CODE = 204;
    public static final int PRICE_FILER_CODE = 205;
    public static final int PROMOTION_FILER_CODE = 206;

    /**
     * Rows of the filter screen; isFilterTypeEmpty hides the rows whose category has no options.
     */
    private LinearLayout destinaLayout;
    private LinearLayout departureLayout;
    private LinearLayout durationLayout;
    private LinearLayout startDateLayout;
    private LinearLayout priceLayout;
    private LinearLayout promotionLayout;
    private Button submitButton;

    private TextView filter_tour_destinations = null;
    private TextView filter_tour_departures = null;
    private TextView filter_tour_duration_days = null;
    private TextView filter_tour_start_day = null;
    private TextView filter_tour_price = null;
    private TextView filter_tour_promotion = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_tour);
        setupView();
    }

    /**
     * 获取界面数据
     */
    private void setupView() {

        destinaLayout = (LinearLayout) findViewById(R.id.filter_tour_destination_layout);
        departureLayout = (LinearLayout) findViewById(R.id.filter_tour_departure_layout);
        durationLayout = (LinearLayout) findViewById(R.id.filter_tour_duration_layout);
        startDateLayout = (LinearLayout) findViewById(R.id.filter_tour_start_day_layout);
        priceLayout = (LinearLayout) findViewById(R.id.filter_tour_price_layout);
        promotionLayout = (LinearLayout) findViewById(R.id.filter_tour_promotion_layout);

        filter_tour_destinations = (TextView) findViewById(R.id.filter_tour_destinations);
        filter_tour_departures = (TextView) findViewById(R.id.filter_tour_departures);
        filter_tour_duration_days = (TextView) findViewById(R.id.filter_tour_duration_days);
        filter_tour_start_day = (TextView) findViewById(R.id.filter_tour_start_day);
        filter_tour_price = (TextView) findViewById(R.id.filter_tour_price);
        filter_tour_promotion = (TextView) findViewById(R.id.filter_tour_promotion);

        //设置文字
        filter_tour_destinations.setText(getResourcesIdByResId(this,"Destinations"));
        filter_tour_departures.setText(getResourcesIdByResId(this,"Departures"));
        filter_tour_duration_days.setText(getResourcesIdByResId(this,"Duration_days"));
        filter_tour_start_day.setText(getResourcesIdByResId(this,"start_dates"));
        filter_tour_price.setText(getResourcesIdByResId(this,"price"));
        filter_tour_promotion.setText(getResourcesIdByResId(this,"promotion"));


        // Must run after the layouts above are bound, because it changes their visibility; it
        // reads the filter options already held in FilterTourInstance.
        isFilterTypeEmpty();

        submitButton = (Button) findViewById(R.id.filter_tour_submit);
        submitButton.setText(getResourcesIdByResId(this,"confirm"));
        submitButton.setOnClickListener(submitListener);

        // destroy() runs before the copy below, which then seeds FilterTourParam from
        // SearchTourParam; the copy only sets fields whose source value is non-empty, so any other
        // field stays as destroy() left it.
        FilterTourParam.getInstance().destroy();//初始化全局变量 filtertourParam
        setDateToTourGobalParam();//将全局数据放入到 其中

    }

    //获取网络数据
    public void ansynUpdateTourEntry(SearchTourParam tourParams) {
        // Called from onActivityResult after one category of the query has changed;
        // asynTaskBeforeSend() runs first, then a FilterTourAsyncTask is built for this activity
        // and the given query and started.
        asynTaskBeforeSend();
        FilterTourAsyncTask filterTourTask = new FilterTourAsyncTask(this, tourParams);
        filterTourTask.execute(1000);

    }

    /**
     * 对返回的数据空置进行操作
     */

    public void isFilterTypeEmpty() {
		/*
		 *FilterTourType-单例模式
         *目的-判断返回的过滤数据是否为空值，若为空 则隐藏其类型的布局
		 */
        FilterTourInstance filterTourInatance = FilterTourInstance.getInstance();

        // Each category feeds one row, and a row is hidden when its option source is empty;
        // nothing here makes a hidden row visible again.
        Map<String, String> promotionTypeMap = filterTourInatance.getPromotions();
        List<FilterDestinationsInfo> destinations = filterTourInatance.getDestinations();
        List<FilterDeparturesInfo> departures = filterTourInatance.getDepartures();
        List<String> duration = filterTourInatance.getDuration();
        List<String> filterInventory = filterTourInatance.getFilterInventory();
        String maxPrice = filterTourInatance.getMaxPrice();//price
        String minPrice = filterTourInatance.getMinPrice();//price


        //判断过滤的价格类型是否为空值
        if (tools.isEmpty(maxPrice) || tools.isEmpty(minPrice)) {
            // The price row needs both bounds and two different values; the test compares strings,
            // so "100" and "100.0" count as different and keep the row shown.
            priceLayout.setVisibility(View.GONE);
        } else if (maxPrice.equals(minPrice)) {
            priceLayout.setVisibility(View.GONE);
        }
        if (tools.isEmpty(destinations)) {
            //目标地

            destinaLayout.setVisibility(View.GONE);
        }
        if (tools.isEmpty(departures)) {
            //出发地

            departureLayout.setVisibility(View.GONE);
        }
        if (tools.isEmpty(duration)) {
            //持续时间

            durationLayout.setVisibility(View.GONE);
        }
        if (tools.isEmpty(filterInventory)) {
            //开始时间

            startDateLayout.setVisibility(View.GONE);
        }
        if (tools.isEmpty(promotionTypeMap)) {
            //优惠

            promotionLayout.setVisibility(View.GONE);
        }

    }


    /**
     * 从参数类将值传入到过滤实体类中
     * 若为空，则不做处理
     */
    public void setDateToTourGobalParam() {
        FilterTourParam gobalParam = FilterTourParam.getInstance();//全局数据
        SearchTourParam tourQueryParam = SearchTourParam.getInstance();

        String destinations = tourQueryParam.getDestinations();//目标地
        String attractions = tourQueryParam.getAttractions();
        String departures = tourQueryParam.getDepartures();//出发地
        String durations = tourQueryParam.getDuractions();// 时间
        String startDates = tourQueryParam.getStartDates();//开始日期
        String minPrice = tourQueryParam.getMinPrice();//最小价格
        String maxPrice = tourQueryParam.getMaxPrice();//最大价格
        String promotion = tourQueryParam.getPromotionType();//优惠类型
        if (!tools.isEmpty(attractions)) {
            gobalParam.setAttractions(attractions);
        }
        if (!tools.isEmpty(destinations)) {
            gobalParam.setDestinations(destinations);
        }

        if (!tools.isEmpty(departures)) {
            gobalParam.setDepartures(departures);
        }
        if (!tools.isEmpty(durations)) {

            // Durations are stored in ";"-separated form, e.g. "3-5" becomes "3;5" through
            // handleDuration.
            durations = handleDuration(durations);
            gobalParam.setDurations(durations);
        }
        if (!tools.isEmpty(startDates)) {
            gobalParam.setStartDates(startDates);
        }
        if (!tools.isEmpty(minPrice)) {
            gobalParam.setMinPrice(minPrice);
        }
        if (!tools.isEmpty(maxPrice)) {
            gobalParam.setMaxPrice(maxPrice);
        }
        if (!tools.isEmpty(promotion)) {
            gobalParam.setPromotionType(promotion);
        }
    }


    /**
     * 将以"-"分隔的数据改为以";"分隔
     */

    public String handleDuration(String durations) {

        String r_durations;
        // Splits only when a "-" appears after the first character: "3-5-7" gives the pieces 3, 5
        // and 7 and returns "3;5;7", while "-5" (dash at index 0) or "7" are returned unchanged.
        if (durations.indexOf("-") > 0) {
            String[] strDu = durations.split("-");
            r_durations = "";
            for (int i = 0; i < strDu.length; i++) {

                // The first piece starts the result without a leading ";"; because the input does
                // not start with "-", this first piece is never empty.
                if (r_durations.equals("")) {
                    r_durations = strDu[i];
                } else {
                    r_durations = r_durations + ";" + strDu[i];
                }
            }
        } else {
            r_durations = durations;
        }
        return r_durations;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FilterTourParam gobalParam = FilterTourParam.getInstance();//全局对象


        // A non-empty state suppresses the new search in every branch, but the query is still
        // updated.
        String state = gobalParam.getState();

        SearchTourParam searchTourParam =SearchTourParam.getInstance();
        // The page is reset before the switch, so this happens for every returning sub-screen,
        // even when resultCode is not DONE or the request code matches no case.
        searchTourParam.setPageNumber("1");//默认显示为1页
        switch (requestCode) {
            case DEST_FILER_CODE:
                // Every branch acts only on QuareVelConfig.DONE; any other result leaves the query
                // unchanged apart from the page number.
                if (resultCode == QuareVelConfig.DONE) {
                    //destinations  取出 最新数据
                    String filterDestinations = gobalParam.getDestinations();
                    String filterAttractions = gobalParam.getAttractions();//当前用户选择的
                    searchTourParam.setAttractions(filterAttractions);
                    // Search destinations are the chosen destinations joined with the attractions
                    // by ";". For example, "A" and "B" give "A;B". With no destinations, the
                    // attractions are sent alone, and with no attractions the destinations.
                    if (tools.isEmpty(filterDestinations)) {
                        searchTourParam.setDestinations(filterAttractions);
                    } else {
                        searchTourParam.setDestinations(filterDestinations
                                + (tools.isEmpty(filterAttractions) ? "" : ";" + filterAttractions));
                    }

                    if (tools.isEmpty(state)) {
                        ansynUpdateTourEntry(searchTourParam);
                    }

                }
                break;
            case DEP_FILER_CODE:
                if (resultCode == QuareVelConfig.DONE) {
                    String filterDepartures = gobalParam.getDepartures();

                    //为空时赋值为""
                    if (tools.isEmpty(filterDepartures)) {
                        filterDepartures = "";
                    }
                    searchTourParam.setDepartures(filterDepartures);
                    if (tools.isEmpty(state)) {
                        ansynUpdateTourEntry(searchTourParam);
                    }
                }
                break;
            case DUR_FILER_CODE:
                if (resultCode == QuareVelConfig.DONE) {


                    String filterDurations = gobalParam.getDurations();

                    // Unlike departures, durations, start dates, prices and promotion are copied
                    // as returned, null included.
                    searchTourParam.setDuractions(filterDurations);
                    if (tools.isEmpty(state)) {
                        ansynUpdateTourEntry(searchTourParam);
                    }

                }

                break;
            case DAYS_FILER_CODE:
                if (resultCode == QuareVelConfig.DONE) {
                    //插入数据到TourQuery中

                    String filterStartDates = gobalParam.getStartDates();
                    searchTourParam.setStartDates(filterStartDates);
                    if (tools.isEmpty(state)) {
                        ansynUpdateTourEntry(searchTourParam);
                    }


                }
                break;
            case PRICE_FILER_CODE:
                if (resultCode == QuareVelConfig.DONE) {
                    String filterMinPrice = gobalParam.getMinPrice();
                    String filterMaxPrice = gobalParam.getMaxPrice();
                    // Both bounds are copied together, so a bound cleared on the price screen is
                    // cleared in the query too.
                    searchTourParam.setMinPrice(filterMinPrice);
                    searchTourParam.setMaxPrice(filterMaxPrice);
                    if (tools.isEmpty(state)) {
                        ansynUpdateTourEntry(searchTourParam);
                    }


                }
                break;
            case PROMOTION_FILER_CODE:
                if (resultCode == QuareVelConfig.DONE) {
                    String filterPromotions = gobalParam.getPromotionType();
                    searchTourParam.setPromotionType(filterPromotions);

                    if (tools.isEmpty(state)) {
                        ansynUpdateTourEntry(searchTourParam);
                    }


                }
                break;
        }
    }


    private View.OnClickListener submitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The intent names TourSearchResultActivity but is not started here; it is only handed
            // back as result data with the SUMBIT code.
            Intent intent = new Intent();
            intent.setClass(FilterTourActivity.this, TourSearchResultActivity.class);

            FilterTourActivity.this.setResult(QuareVelConfig.SUMBIT, intent);
            finish();
        }
    };

    /**
     * Each Goto/OnClick method takes a View so it can serve as a click handler, and opens one
     * sub-screen for a result with its own request code. That code routes the answer to the
     * matching case in onActivityResult.
     */
    public void GotoDestinationsActivity(View view) {

        Intent intent = new Intent(this, FilterDestinationsActivity.class);
        startActivityForResult(intent, DEST_FILER_CODE);


    }

    //Start Days
    public void OnClickStartDayButton(View view) {

        Intent intent = new Intent(this, FilterStartDatesActivity.class);
        startActivityForResult(intent, DAYS_FILER_CODE);

    }

    //Departures
    public void GotoDepartuesActivity(View view) {


        Intent intent = new Intent(this, FilterDeparturesActivity.class);
        startActivityForResult(intent, DEP_FILER_CODE);

    }

    //Duration
    public void GotoDurationActivity(View view) {
        Intent intent = new Intent(this, FilterDurationActivity.class);
        startActivityForResult(intent, DUR_FILER_CODE);


    }


    public void GotoPrice(View view) {
        Intent intent = new Intent(this, FilterPriceActivity.class);
        startActivityForResult(intent, PRICE_FILER_CODE);

    }


    public void GotoPromotionActivity(View view) {

        Intent intent = new Intent(this, FilterPromotionActivity.class);
        startActivityForResult(intent, PROMOTION_FILER_CODE);


    }

    @Override     //过滤页面返回的数据
   public boolean onTaskSucceed(int errorAlertType, String... args) {
        // Returns true whenever the base class accepts the response, even if the JSON inside fails
        // to parse; a parse error is only printed.
        boolean resultResponse = false;
        if (super.onTaskSucceed(errorAlertType, args)) {
            JSONObject jsonObject;
            try {// 截断json的第一个值
                // 去掉多余的字符
                String json = args[0].replace("SearchTourResponse{return=", "");
                json = json.substring(0, json.length() - 1);
                JSONArray jsonArray = new JSONArray(json);
                jsonObject = jsonArray.getJSONObject(0);
                // parseJsonData parses the same trimmed string again and does the actual storing.
                parseJsonData(json);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            resultResponse = true;
        }
        return resultResponse;
    }
    /**
     * Reads the first object of the array and stores each key it finds into FilterTourInstance,
     * the source that isFilterTypeEmpty reads. A missing key leaves the stored value as it was. A
     * JSONException, such as a destination without "attractions", stops parsing at that point, so
     * keys handled earlier are kept and later ones are not updated.
     */
    private void parseJsonData( String json ){
        try {
            //对json的数据进行解析
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject = jsonArray.getJSONObject(0);//获取整个json对象内容

            FilterTourInstance filterTourInatance = FilterTourInstance.getInstance();

			/*
			 * 将解析出来的数据封装到相应的实体类当中
			 */
            //1,获取String 类型数据
            if( jsonObject.has("currentTimeStamp") ){
                String currentTimeStamp = jsonObject.getString("currentTimeStamp");
                filterTourInatance.setCurrentTimeStamp(currentTimeStamp);
            }
            if( jsonObject.has("maxPrice") ){
                String maxPrice = jsonObject.getString("maxPrice");
                // Empty price and total strings are ignored, so an earlier stored value survives.
                if(!tools.isEmpty(maxPrice)){
                    filterTourInatance.setMaxPrice(maxPrice);
                }
            }
            if( jsonObject.has("minPrice") ){
                String minPrice = jsonObject.getString("minPrice");
                if(!tools.isEmpty(minPrice)){
                    filterTourInatance.setMinPrice(minPrice);
                }
            }
            if( jsonObject.has("total") ){
                String total = jsonObject.getString("total");
                if(!tools.isEmpty(total)){
                    filterTourInatance.setTotal(total);
                }
            }
            // 2,对于一个对象带有多个数据
            if( jsonObject.has("destinations") ){
                // Each destination must carry id, name and an attractions array, and each
                // attraction must carry id, name and productNumber; getString and getJSONArray
                // throw when a key is missing.
                List<FilterDestinationsInfo> destinationsList = new ArrayList<FilterDestinationsInfo>();
                JSONArray destinations = jsonObject.getJSONArray("destinations");
                // 对其进行对象封装
                for( int i=0;i<destinations.length();i++ ){
                    JSONObject destination=destinations.getJSONObject(i);//1获取一个node
                    FilterDestinationsInfo destinationModel = new FilterDestinationsInfo();//2新建一个实体类
                    destinationModel.setId( destination.getString("id") );
                    destinationModel.setName( destination.getString("name") );
                    List<FilterAttractionsInfo> attractionList = new ArrayList<FilterAttractionsInfo>();
                    JSONArray attractionArray = destination.getJSONArray("attractions");
                    for( int j=0;j<attractionArray.length();j++ ){
                        JSONObject attraction = attractionArray.getJSONObject(j);
                        FilterAttractionsInfo attractionModel = new FilterAttractionsInfo();
                        attractionModel.setId(attraction.getString("id"));
                        attractionModel.setName(attraction.getString("name"));
                        attractionModel.setProductNumber(attraction.getString("productNumber"));
                        attractionList.add(attractionModel);
                    }
                    destinationModel.setAttractions(attractionList);
                    destinationsList.add(destinationModel);
                }
                // The stored list is replaced as a whole, not merged with the previous one.
                filterTourInatance.setDestinations(destinationsList);
            }
            if( jsonObject.has("departures") ){
                List<FilterDeparturesInfo> departureList = new ArrayList<FilterDeparturesInfo>();
                JSONArray departures = jsonObject.getJSONArray("departures");
                for( int m=0;m<departures.length();m++ ){
                    JSONObject departure = departures.getJSONObject(m);
                    FilterDeparturesInfo departureModel = new FilterDeparturesInfo();
                    departureModel.setId( departure.getString("id") );
                    departureModel.setName( departure.getString("name") );
                    departureModel.setProductNumber( departure.getString("productNumber") );
                    departureList.add(departureModel);
                }
                filterTourInatance.setDepartures(departureList);
            }
            // 3,对 String[]数据的解析
            if( jsonObject.has("duration") ){
                List<String> duractionList = new ArrayList<String>();
                JSONArray durations = jsonObject.getJSONArray("duration");
                for( int i=0;i<durations.length();i++ ){
                    // Values are kept as text whatever their JSON type, so the number 3 is stored
                    // as "3".
                    duractionList.add(String.valueOf(durations.get(i))) ;
                }
                filterTourInatance.setDuration(duractionList);
            }
            if( jsonObject.has("promotion") ){
                Map<String, String> map = new HashMap<String, String>();
                JSONArray promotions = jsonObject.getJSONArray("promotion");
                for( int i=0;i<promotions.length();i++ ){
                    JSONObject promotionObject = promotions.getJSONObject(i);
                    // Each promotion entry is an object whose first key is the promotion key, e.g.
                    // {"a":"b"} adds a → b. Further keys in the same object are ignored, and a key
                    // repeated across entries keeps its last value.
                    String key = promotionObject.keys().next();
                    String value   = promotionObject.getString(key);
                    map.put(key, value);
                }
                filterTourInatance.setPromotions(map);
            }
            if( jsonObject.has("filterInventory") ){
                List<String> inventorys = new ArrayList<String>();
                JSONArray inventoryArray = jsonObject.getJSONArray("filterInventory");
                for( int j=0;j<inventoryArray.length();j++ ){
                    inventorys.add(inventoryArray.getString(j));
                }
                filterTourInatance.setFilterInventory(inventorys);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




}
