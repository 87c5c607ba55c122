/*
 * Tour search form: each row (departure, destination, keywords, start dates, duration) opens a
 * picker activity or a list dialog. The chosen values live in the shared TourSearchData instance
 * rather than in the result intent. On creation the instance is reset, row icons and labels are
 * set, and lookup data is loaded, either through QuareVelTools.TourDataInit when a per-language
 * preference flag is set or from SQLite tables named by language. After a picker returns DONE,
 * doTask either clears the form when every criterion is empty or hands the criteria to
 * TourSearchData.doTask; onTaskSucceed and onTaskFail then redraw the fields and the matched-count
 * row.
 */
package com.quarevel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalix.common.utils.DateProcessor;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.quarevel.entry.CopyOfTourSearchDate;
import com.quarevel.entry.TourSearchData;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.util.DBHelper;
import com.quarevel.util.SearchDataHelper;
import com.quarevel.widget.Toolbar;
import com.aldenex.common.util.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult by the go* handlers; onActivityResult
     * switches on them to tell which picker has returned.
     */
    public final static int DEST_REQUEST_CODE = 101;
    public final static int DEPART_REQUEST_CODE = 102;
    public final static int KEYWORD_REQUEST_CODE = 103;
    public final static int STARTDATE_REQUEST_CODE = 104;

    /**
     * The tv_* views are static row labels filled from string resources in unit(); the sp_* views
     * show the current selections.
     */
    private TextView tv_from, tv_to, tv_dur, tv_keywords, tv_start_dates;
    private TextView sp_tv_key, sp_tv_depart, sp_tv_dest, sp_tv_duration, sp_start_dates;
    private TextView tv_matches;
    private Button btn_search;
    private RelativeLayout rel_duration;
    /**
     * Table names chosen per language in getSQLiteData. Only tableKeywords, tableHotDeparture and
     * tableHotDestion are read here; destinations and departures come from SearchDataHelper's own
     * getters.
     */
    private String tableKeywords;
    private String tableHotDeparture;
    private String tableHotDestion;
    private String tableDestion;
    private String tableDeparture;

    /**
     * Created only on the SQLite path of initSearchData, so it stays null when the preference flag
     * is set.
     */
    private SearchDataHelper searchDataHelper;
    /**
     * Preference key "tour_search_dif" with the language code appended, so each language has its
     * own flag; also handed to TourDataInit on every fallback.
     */
    private String spTour_search_dif;
    /**
     * Localized hints shown when no start date or no duration is chosen.
     */
    private String anyDay, anyLength;
    /**
     * True when the caller set the isIndexActivity extra; back then only finishes instead of
     * starting the index screen again.
     */
    private boolean isIndexActivity = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_page);

        // Clears criteria left from an earlier visit so the form starts empty. It must run before
        // unit(), because initSearchData stores the lookup maps in this same shared state and a
        // later destroy would discard them.
        TourSearchData.destroy();


        //若是index页面，点击back 返回index页面
        try {
            // getBooleanExtra returns false when the extra is absent, so a plain launch counts as
            // not coming from the index screen.
            isIndexActivity = getIntent().getBooleanExtra("isIndexActivity", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both steps look up views, so both depend on setContentView having run first.
        initDrawable();
        unit();

    }

    private void initDrawable() {
        Resources res = getResources();
        int grayColor = res.getColor(R.color.gray_pic);
        int themeColor = res.getColor(R.color.blue_theme);
        // Row icons use space11 and arrow icons space8; getDimension gives pixels, truncated to
        // int here.
        int sizePx = (int) getResources().getDimension(R.dimen.space11);
        int arrowSizePx = (int) getResources().getDimension(R.dimen.space8);

        // arrow1 and arrow2 get the right-pointing icon, arrow3 and arrow4 the down-pointing one.
        Drawable rightArrow = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_angle_right, themeColor, arrowSizePx);
        Drawable downArrow = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_angle_down, themeColor, arrowSizePx);
        Drawable drawable = DrawableTools.getIconsDrawable(this, GoogleMaterial.Icon.gmd_place, grayColor, sizePx);
        ImageView map=(ImageView)findViewById(R.id.pic_map_to);
        map.setImageDrawable(drawable);

        ((ImageView) findViewById(R.id.arrow1)).setImageDrawable(rightArrow);
        ((ImageView) findViewById(R.id.arrow2)).setImageDrawable(rightArrow);
        ((ImageView) findViewById(R.id.arrow3)).setImageDrawable(downArrow);
        ((ImageView) findViewById(R.id.arrow4)).setImageDrawable(downArrow);

         // The same place Drawable instance is set on both map ImageViews.
         map = (ImageView) findViewById(R.id.pic_map);
        map.setImageDrawable(drawable);

        ImageView pic_duration = (ImageView) findViewById(R.id.pic_duration);
        drawable = DrawableTools.getIconsDrawable(this, GoogleMaterial.Icon.gmd_access_alarm, grayColor, sizePx);
        pic_duration.setImageDrawable(drawable);
        ImageView pic_start_date = (ImageView) findViewById(R.id.pic_start_date);
        drawable = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_calendar, grayColor, sizePx);
        pic_start_date.setImageDrawable(drawable);
        ImageView pic_keys = (ImageView) findViewById(R.id.pic_keys);
        drawable = DrawableTools.getIconsDrawable(this, GoogleMaterial.Icon.gmd_sms, grayColor, sizePx);
        pic_keys.setImageDrawable(drawable);
    }

    private void unit() {
        // Lookup data is loaded before the views are wired; this step only fills TourSearchData
        // and touches no view.
        initSearchData();

        sp_tv_dest = (TextView) findViewById(R.id.sp_tv_dest);
        sp_tv_depart = (TextView) findViewById(R.id.sp_tv_depart);
        sp_tv_key = (TextView) findViewById(R.id.sp_tv_key);
        sp_start_dates = (TextView) findViewById(R.id.sp_start_dates);
        sp_tv_duration = (TextView) findViewById(R.id.sp_tv_duration);

        tv_from = (TextView) findViewById(R.id.tv_from);
        tv_to = (TextView) findViewById(R.id.tv_to);
        rel_duration = (RelativeLayout) findViewById(R.id.sp_lay_duration);
        tv_dur = (TextView) findViewById(R.id.tv_dur);
        tv_start_dates = (TextView) findViewById(R.id.tv_start_dates);
        tv_keywords = (TextView) findViewById(R.id.tv_keywords);
        btn_search = (Button) findViewById(R.id.sp_btn_search);
        tv_matches = (TextView) findViewById(R.id.matches);

        // Labels and hints are set in code from resource names passed as strings.
        tv_from.setText(getResourcesIdByResId(this, "search_departure_city"));
        tv_to.setText(getResourcesIdByResId(this, "search_destinations"));
        tv_dur.setText(getResourcesIdByResId(this, "duration"));
        tv_start_dates.setText(getResourcesIdByResId(this, "start_dates"));
        tv_keywords.setText(getResourcesIdByResId(this, "keywords_or"));
        btn_search.setText(getResourcesIdByResId(this, "show_tours"));
        sp_tv_depart.setHint(getResourcesIdByResId(this, "departCity"));
        sp_tv_dest.setHint(getResourcesIdByResId(this, "arrivalCity"));
        sp_tv_key.setHint(getResourcesIdByResId(this, "keywords_or"));


        //返回事件监听
        setToolbarTitle(getResourcesStringByResId(this, "find_tours"));
        // Toolbar back does not clear the search state, unlike the hardware back key handled in
        // onKeyDown.
        toolbar.setOnToolbarBackClickListener(new Toolbar.OnToolbarBackClickListener() {
            @Override
            public void onToolbarBackClick() {
                // The index screen is started only when it was not the caller, so back reaches the
                // index screen in both cases.
                if (!isIndexActivity) {
                    Intent intent = new Intent();
                    intent.setClass(SearchActivity.this, QuarevelIndexActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });


        // Duration has no picker activity; durationClickListener opens a single-choice dialog
        // instead.
        rel_duration.setOnClickListener(durationClickListener);
        anyDay = getResourcesStringByResId(this, "anyDay");
        sp_start_dates.setHint(anyDay);
        anyLength = getResourcesStringByResId(this, "anyLength");
        sp_tv_duration.setHint(anyLength);
    }

    private void initSearchData() {
        SharedPreferences sp = getSharedPreferences("QuareVelUserInfo", Context.MODE_PRIVATE);
        // The language code serves as the preference key suffix and, in getSQLiteData, selects the
        // table set.
        String postfix = QuareVelConfig.getLanguage(this);

        spTour_search_dif = new StringBuffer("tour_search_dif").append(postfix).toString();
        // 设置key，根据是否有这个KEY值
        Boolean tour_search_dif = sp.getBoolean(spTour_search_dif, false);
        // With the flag set (default false), TourDataInit loads the data under that key. Otherwise
        // SQLite is read, and that path itself falls back to TourDataInit when any table comes
        // back empty.
        if (tour_search_dif) {
            QuareVelTools.TourDataInit(this, spTour_search_dif);
        } else {
            getSQLiteData();
        }

    }

    /**
     * 从数据库获取数据
     */
    private void getSQLiteData() {
        DBHelper dbHelper = new DBHelper(this);

        // Any language other than Constants.ENGLISH uses the _cn tables.
        boolean isEnglish = QuareVelConfig.getLanguage(this).equals(Constants.ENGLISH);
        searchDataHelper = new SearchDataHelper(dbHelper, isEnglish);
        if (isEnglish) {
            tableDeparture = "departures";
            tableDestion = "destinations";
            tableKeywords = "keywords";
            tableHotDeparture = "hotDepartures";
            tableHotDestion = "hotDestinations";
        } else {
            tableDeparture = "departures_cn";
            tableDestion = "destinations_cn";
            tableKeywords = "keywords_cn";
            tableHotDeparture = "hotDepartures_cn";
            tableHotDestion = "hotDestinations_cn";
        }

        getDataFromDB();

    }

    /**
     * 从数据库获取数据
     */
    private void getDataFromDB() {

        TourSearchData tourSearchData = TourSearchData.getInstance();

        Map<String, String> destinationsMap = searchDataHelper.getDestion();
        // Each load aborts the rest on empty data and falls back to QuareVelTools.TourDataInit.
        // Maps stored before the abort stay in the TourSearchData singleton, so it can be left
        // partly filled.
        if (isEmptyDataFromDB(destinationsMap, "destinationsMap")) {
            return;
        }
        tourSearchData.setDestinationsMap(destinationsMap);

        Map<String, String> departsMap = searchDataHelper.getDepart();
        if (isEmptyDataFromDB(departsMap, "departsMap")) {
            return;
        }
        tourSearchData.setDepartsMap(departsMap);

        // Keywords are stored exactly as read, with no mapping through the other maps.
        String[] values = searchDataHelper.getKeys(tableKeywords);
        if (isEmptyDataFromDB(values, tableKeywords)) {
            return;
        }

        tourSearchData.setKeywords(values);

        values = searchDataHelper.getKeys(tableHotDeparture);
        if (isEmptyDataFromDB(values, tableHotDeparture)) {
            return;
        }

        // Hot departure entries are keys into departsMap. Each is replaced by its mapped value,
        // and keys missing from the map are dropped: hot keys [A, B] with departsMap {A=x} yield
        // [x].
        List<String> popularDeparts = new ArrayList<String>();
        for (String hotDepart : values) {
            if (departsMap.containsKey(hotDepart)) {
                popularDeparts.add(departsMap.get(hotDepart));
            }
        }
        tourSearchData.setPopularDeparts(popularDeparts);

        values = searchDataHelper.getKeys(tableHotDestion);
        if (isEmptyDataFromDB(values, tableHotDestion)) {
            return;
        }

        // Same key-to-value mapping as for departures, against destinationsMap.
        List<String> popularDests = new ArrayList<String>();
        for (String hotDest : values) {
            if (destinationsMap.containsKey(hotDest)) {
                popularDests.add(destinationsMap.get(hotDest));
            }
        }
        tourSearchData.setPopularDests(popularDests);
        // Reached only when all five loads succeed; the matched count starts as an empty string.
        tourSearchData.setMatchedTotal("");
    }

    /**
     * Returns true after starting the TourDataInit fallback for the current language key, so the
     * caller only has to return.
     */
    private boolean isEmptyDataFromDB(String[] values, String name) {
        if (tools.isEmpty(values)) {
            QuareVelTools.TourDataInit(this, spTour_search_dif);
            return true;
        }

        return false;
    }

    /**
     * Map overload of the same check, used for the destination and departure maps.
     */
    private boolean isEmptyDataFromDB(Map map, String name) {
        if (tools.isEmpty(map)) {
            QuareVelTools.TourDataInit(this, spTour_search_dif);
            return true;
        }

        return false;
    }

    @Override
    public boolean onTaskSucceed(int errorAlertType, String... args) {
        // Fields are redrawn from TourSearchData only when the base class reports success;
        // otherwise this returns false and leaves the views untouched.
        if (super.onTaskSucceed(errorAlertType, args)) {

            TourSearchData tourSearchData = TourSearchData.getInstance();

            if (tourSearchData.getSelectedDepartPalce() != null) {
                // The departure row shows the selected place's name; with no selection it is set
                // to null so the hint shows.
                sp_tv_depart.setText(tourSearchData.getSelectedDepartPalce().getPlaceName());
            } else {
                sp_tv_depart.setText(null);
            }

            sp_tv_key.setText(tourSearchData.getSelectedKeyWords());
            setStartDates(tourSearchData.getStartDates());
            sp_tv_duration.setText(tourSearchData.getDuration());

            // Shows the updated matched count, or clears it when no criteria are set.
            setVisibilityOfMatchedNumberRow();
            // Must follow the sp_tv_key update, because setKeyWordsTips reads that view's text.
            setKeyWordsTips();

            return true;
        }

        return false;
    }

    /**
     * Expects dates joined by ';'. Each piece goes through DateProcessor.formateDateToUs and is
     * rejoined with ';', so two dates give two formatted dates with one separator. Empty input
     * clears the view so the anyDay hint shows.
     */
    public void setStartDates(String time) {
        if (!tools.isEmpty(time)) {
            String[] times = time.split(";");

            StringBuffer timeUs = new StringBuffer("");
            timeUs.append(DateProcessor.formateDateToUs(times[0], false));
            for (int i = 1; i < times.length; i++) {
                timeUs.append(";").append(DateProcessor.formateDateToUs(times[i], false));
            }

            sp_start_dates.setText(timeUs.toString());
        } else {
            sp_start_dates.setText("");
        }
    }

    @Override
    public void onTaskFail(String... args) {
        super.onTaskFail(args);

        // On failure all criteria are discarded and every field cleared, so the form shows no
        // selection that TourSearchData no longer holds.
        TourSearchData.destroy();

        // Runs after destroy, so it checks the freshly reset state.
        setVisibilityOfMatchedNumberRow();

        sp_tv_dest.setText("");
        sp_tv_depart.setText("");
        sp_tv_key.setText("");
        setKeyWordsTips();
        sp_start_dates.setText("");
        sp_tv_duration.setText("");
    }

    /**
     * Layout click handler. No criteria are put in the intent; they stay in TourSearchData.
     */
    public void SubmitSearch(View view) {
        //下一页活动
        if (Check()) {
            startActivity(new Intent(this, TourSearchResultActivity.class));
        }
    }

    // 检查输入
    private Boolean Check() {
        TourSearchData tourSearchData = TourSearchData.getInstance();

        // A search needs at least one of destination, departure or keywords. Start dates and
        // duration alone are not enough and only show a centered toast.
        if (tools.isEmpty(tourSearchData.getSelectedDestsMap()) &&
                tourSearchData.getSelectedDepartPalce() == null &&
                tools.isEmpty(tourSearchData.getSelectedKeyWords())) {

            String noMessageSelect = getResourcesStringByResId(this, "no_destination_departure_tourcode");
            AppTools.showCenterToast(this, noMessageSelect, Toast.LENGTH_SHORT);

            return false;
        }

        return true;
    }

    private void setKeyWordsTips() {
        // Trimming makes whitespace-only keywords count as empty. The label then turns gray and
        // the value row collapses with GONE.
        if (TextUtils.isEmpty(sp_tv_key.getText().toString().trim())) {
            tv_keywords.setTextColor(getResources().getColor(R.color.gray_pic));
            sp_tv_key.setVisibility(View.GONE);
        } else {
            tv_keywords.setTextColor(Color.BLACK);
            sp_tv_key.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each picker writes its choice into TourSearchData. The result only signals DONE and, for
     * every picker but destinations, carries a changeState extra.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        TourSearchData tourSearchData = TourSearchData.getInstance();

        switch (requestCode) {
            case DEST_REQUEST_CODE:
                // 目的地
                if (resultCode == QuareVelConfig.DONE) {
                    // Builds a " / "-joined label from the selected destination names.
                    // AppTools.removeLastCharacter is given 3, the length of the trailing
                    // separator. Destinations run doTask on every DONE, with no changeState check.
                    String selectedDests = "";
                    for (String selectedDest : tourSearchData.getSelectedDestsMap().values()) {
                        selectedDests += selectedDest + " / ";
                    }

                    sp_tv_dest.setText(AppTools.removeLastCharacter(selectedDests, 3));
                    doTask();
                }
                break;

            case DEPART_REQUEST_CODE:
                // 出发地
                if (resultCode == QuareVelConfig.DONE
                        && (returnIntent.getSerializableExtra("changeState") == null
                        || !((String) returnIntent.getSerializableExtra("changeState")).equals("notChanged"))) {
                    doTask();
                }
                break;

            case KEYWORD_REQUEST_CODE:
                // Same changed/notChanged rule as the departure case.
                if (resultCode == QuareVelConfig.DONE
                        && (returnIntent.getSerializableExtra("changeState") == null
                        || !((String) returnIntent.getSerializableExtra("changeState")).equals("notChanged"))) {
                    doTask();
                }
                break;

            case STARTDATE_REQUEST_CODE:
                // Same changed/notChanged rule as the departure case.
                if (resultCode == QuareVelConfig.DONE && (returnIntent.getSerializableExtra("changeState") == null || !((String) returnIntent.getSerializableExtra("changeState")).equals("notChanged"))) {
                    doTask();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Either resets the form or queries. With all five criteria empty, the fields are cleared
     * directly and the lookup data is reloaded; otherwise the criteria go to
     * TourSearchData.doTask.
     */
    private void doTask() {
        TourSearchData tourSearchData = TourSearchData.getInstance();

        // 目的地、出发地、日期、时长以及关键字全部为空
        if (tools.isEmpty(tourSearchData.getSelectedDestsMap())
                && tourSearchData.getSelectedDepartPalce() == null
                && tools.isEmpty(tourSearchData.getStartDates())
                && tools.isEmpty(tourSearchData.getDuration())
                && tools.isEmpty(tourSearchData.getSelectedKeyWords())) {

            sp_tv_depart.setText(null);
            sp_tv_key.setText("");
            setStartDates("");
            sp_tv_duration.setText("");
            setVisibilityOfMatchedNumberRow();
            setKeyWordsTips();

            // initSearchData runs again, as in onCreate, refilling the lookup data.
            initSearchData();
        } else {
            // Reached only when at least one of the five criteria is set.
            TourSearchData.getInstance().doTask(this);
        }
    }

    //目的地点击跳转到下一个页面
    public void goSearchDest(View view) {
        // DestinationSelctActivity returns under DEST_REQUEST_CODE; each go* handler pairs its
        // picker with its own code the same way.
        startActivityForResult(new Intent(this, DestinationSelctActivity.class), DEST_REQUEST_CODE);
    }

    //出发地点击跳转到下一个页面
    public void goSearchDepart(View view) {
        startActivityForResult(new Intent(this, DepartSelectActivity.class), DEPART_REQUEST_CODE);
    }

    public void goSearchKeyWord(View view) {
        startActivityForResult(new Intent(this, KeywordSelectActivity.class), KEYWORD_REQUEST_CODE);
    }

    public void goPickDate(View view) {
        startActivityForResult(new Intent(this, StartDateSelectActivity.class), STARTDATE_REQUEST_CODE);
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) clears both search singletons and navigates.
        // Other keys go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            TourSearchData.destroy();
            // CopyOfTourSearchDate is cleared only on this path, not by toolbar back.
            CopyOfTourSearchDate.destroy();


            if (!isIndexActivity) {
                Intent intent = new Intent();
                intent.setClass(this, QuarevelIndexActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setVisibilityOfMatchedNumberRow() {

        TourSearchData tourSearchData = TourSearchData.getInstance();
        // isParamEmpty decides whether the count is shown. The count string is placed directly
        // before the localized "tours_matched" text, with no space added.
        if (tourSearchData.isParamEmpty()) {
            tv_matches.setText("");
        } else {
            tv_matches.setText(tourSearchData.getMatchedTotal() + getResourcesStringByResId(this, "tours_matched"));
        }
    }

    /**
     * Index of the last chosen duration. It persists between dialogs so reopening preselects it,
     * and it starts at 0, the first entry.
     */
    private int checkedItem = 0;

    public void createListDialog(Context context, String title, String[] stringsArray) {
        new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(stringsArray, checkedItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        checkedItem = which;
                        TourSearchData tourSearchData = TourSearchData.getInstance();
                        // Maps the position to a duration string: 0 clears it, 1 is "1", 2 to 6
                        // are ranges such as "2-3", and 7 is "8+". Any other position leaves the
                        // duration unchanged but still runs doTask.
                        switch (which) {
                            case 0:
                                tourSearchData.setDuration("");
                                break;
                            case 1:
                                // 一天
                                tourSearchData.setDuration("1");
                                break;
                            case 2:
                                tourSearchData.setDuration("2-3");
                                break;
                            case 3:
                                tourSearchData.setDuration("3-4");
                                break;
                            case 4:
                                tourSearchData.setDuration("4-5");
                                break;
                            case 5:
                                tourSearchData.setDuration("5-6");
                                break;
                            case 6:
                                tourSearchData.setDuration("6-7");
                                break;
                            case 7:
                                tourSearchData.setDuration("8+");
                                break;
                        }
                        // doTask runs as soon as an item is tapped, because the dialog has no
                        // confirm button.
                        doTask();
                        dialog.dismiss();
                    }
                }).setNegativeButton(getResourcesStringByResId(SearchActivity.this, "cancel"), null).show();
    }


    /**
     * Dialog positions must line up with the switch in createListDialog for both language arrays.
     */
    private View.OnClickListener durationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String durationDays = getResourcesStringByResId(SearchActivity.this, "Duration_days");

            // Any non-English language uses duration_zh, matching the _cn table choice in
            // getSQLiteData.
            if (QuareVelConfig.getLanguage(SearchActivity.this).equals(Constants.ENGLISH)) {
                createListDialog(SearchActivity.this, durationDays,
                        getResources().getStringArray(R.array.duration_en));
            } else {
                createListDialog(SearchActivity.this, durationDays,
                        getResources().getStringArray(R.array.duration_zh));
            }

        }
    };
}
