/*
 * Shows one tour's details. It fills a header (image, name, rating, codes, prices, promotions)
 * from a TourProductEntry, then waits for TourDetailAsyncTask to return the server XML. From the
 * details section of that XML it builds a TourDetail, which reveals the optional highlight,
 * remark, pricing and policy sections and the tappable detail rows. The product arrives serialized
 * in the launching intent, or, when the "isHomePage" extra is set, it is parsed from the same
 * response; so showProduct runs either right after the task starts or inside onTaskSucceed. The
 * row taps and Book Now reuse this activity's own intent, so its extras, including the product,
 * travel on to the next screen.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.view.IconicsTextView;
import com.quarevel.asynchronous.TourDetailAsyncTask;
import com.quarevel.downloadimage.ImageLoader;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.entry.xmlModel.TourDate;
import com.quarevel.entry.xmlModel.TourDetail;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.tools.XmlParseTool;
import com.quarevel.widget.MyExpandableTextView;
import com.aldenex.common.util.Constants;
import com.aldenex.common.widget.CustomWebView;
import com.aldenex.common.widget.CustomXStream;

import java.util.List;

public class TourDetailActivity extends BaseActivity {

    /**
     * Null until set; in home-page mode it is filled only when onTaskSucceed finds exactly one
     * product in the response.
     */
    TourProductEntry product;
    /**
     * Assigned only in onTaskSucceed when the details section is non-empty; setDetailItem, which
     * reveals the rows that lead to tourDetailItem, runs only after this assignment.
     */
    TourDetail tourDetail;
    TextView td_tv_tourCode;
    TextView td_tv_currency;
    TextView td_tv_operates_on;
    TextView td_tv_depart;
    TextView td_tv_duration;
    TextView td_tv_lowestPrice;
    TextView td_tv_listPrice;
    TextView td_tv_savePrice;
    TextView td_tv_product;
    TextView td_tv_promotions;
    TextView td_tv_discount;
    TextView tvOfferEnds;
    TextView tvEarlyBooking;
    /**
     * Renders the pricing table HTML from the details response, with a bold heading prepended.
     */
    CustomWebView td_wv_lowestPrice;
    ImageView td_iv_image;

    MyExpandableTextView expandHighlights;
    private IconicsTextView rating_bar;
    private TextView reviews;

    private TextView tour_itinerary;
    private TextView inclusion;
    private TextView exclusion;
    private TextView additional_note;
    private TextView confirmation;
    private TextView redemption;
    private TextView terms_conditions;
    private Button td_bt_bookNow;

    MyExpandableTextView expandRemarks;
    MyExpandableTextView expandPolicy;

    public ImageLoader imageLoader;

    /**
     * Chooses the start-up path in getInitData and makes onTaskSucceed also parse the product
     * section.
     */
    private boolean isHomePage = false;

    /**
     * Row labels cached by setDetailItem and reused by tourDetailItem as the headings of the HTML
     * it passes on; they stay null until setDetailItem has run.
     */
    private String sItinerary;
    private String sInclusion;
    private String sExclusion;
    private String sAdditional_note;
    private String sConfirmation;
    private String sRedemption;
    private String sTerms_conditions;

    //每一项的数据
    public static final String Tour_ITINERARY_DATES = "tourItineraryDates";

    /**
     * Extra keys read back by WebViewActivity (data and title); the two description keys go to the
     * itinerary screen.
     */
    public static final String WEBVIEW_DATA = "webviewData";
    public static final String WEBVIEW_TITLE = "webviewTitle";
    public static final String DC_DESCRIPTION = "dc_description";
    public static final String BOTTOM_DC_DESCRIPTION = "bottom_dc_description";

    /**
     * Tour code taken from the "TourCode" extra, used only in home-page mode to start the fetch.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_detail);
        setToolbarTitle(getResourcesStringByResId(this, "details"));
        getInitData();
    }

    /**
     * Both branches bind the views and call asynTaskBeforeSend before starting the fetch, because
     * the later display code writes to the bound fields. The third task argument is true only in
     * home-page mode. In the other mode showProduct runs at once, so the header is shown while the
     * details load. If the bundle or product is null, nothing is bound or fetched.
     */
    private void getInitData() {
        imageLoader = new ImageLoader(this, R.drawable.image_place_holder_big, false, true);
        Intent intent = getIntent();
        try {
            isHomePage = intent.getBooleanExtra("isHomePage", false);
            if (isHomePage) {
                code = intent.getStringExtra("TourCode");
                findViews();
                asynTaskBeforeSend();
                new TourDetailAsyncTask(this, code, true).execute(1000);
            } else {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    product = (TourProductEntry) bundle.getSerializable("product");
                    if (product != null) {
                        findViews();
                        asynTaskBeforeSend();
                        new TourDetailAsyncTask(this, product.getTourCode(), false).execute(1000);
                        showProduct();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here is only printed; the activity stays open with whatever was bound
            // so far.
            e.printStackTrace();
        }
    }

    private void findViews() {
        td_iv_image = ((ImageView) findViewById(R.id.td_iv_image));
        td_tv_tourCode = (TextView) findViewById(R.id.td_tv_tourCode);
        td_tv_currency = (TextView) findViewById(R.id.td_tv_currency);
        td_tv_operates_on = (TextView) findViewById(R.id.td_tv_operates_on);
        td_tv_lowestPrice = (TextView) findViewById(R.id.td_tv_lowestPrice);
        td_tv_depart = (TextView) findViewById(R.id.td_tv_depart);
        td_tv_listPrice = (TextView) findViewById(R.id.td_tv_listPrice);
        td_tv_duration = (TextView) findViewById(R.id.td_tv_duration);
        td_tv_savePrice = (TextView) findViewById(R.id.td_tv_savePrice);
        td_tv_product = (TextView) findViewById(R.id.td_tv_productName);
        td_tv_promotions = (TextView) findViewById(R.id.td_tv_promotions);
        td_tv_discount = (TextView) findViewById(R.id.discount_info);
        tvOfferEnds = (TextView) findViewById(R.id.offer_ends);
        tvEarlyBooking = (TextView) findViewById(R.id.early_booking);
        // The image gets the full screen width and a third of it as height, e.g. 1080 px wide
        // gives 1080 x 360. The fresh RelativeLayout params replace any layout rules the XML gave
        // this view.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        td_iv_image.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth / 3));
        td_wv_lowestPrice = (CustomWebView) findViewById(R.id.td_wv_lowestPrice);

        tour_itinerary = (TextView) findViewById(R.id.tour_itinerary);
        inclusion = (TextView) findViewById(R.id.inclusion);
        exclusion = (TextView) findViewById(R.id.exclusion);
        additional_note = (TextView) findViewById(R.id.additional_note);
        confirmation = (TextView) findViewById(R.id.confirmation);
        redemption = (TextView) findViewById(R.id.redemption);
        terms_conditions = (TextView) findViewById(R.id.terms_conditions);
        td_bt_bookNow = (Button) findViewById(R.id.td_bt_bookNow);
        td_bt_bookNow.setText(getResourcesStringByResId(this, "book_now"));
        expandHighlights = (MyExpandableTextView) findViewById(R.id.expand_highlights);
        expandRemarks = (MyExpandableTextView) findViewById(R.id.expand_specialRemarks);
        expandPolicy = (MyExpandableTextView) findViewById(R.id.expand_pricingPolicy);

        rating_bar = (IconicsTextView) findViewById(R.id.rating_bar);
        reviews = (TextView) findViewById(R.id.reviews);
    }

    private void showProduct() {
        // Inserts "/640" before the file name of the site-relative image path. lastIndexOf keeps
        // the slash with the file part, so "/img/tour/a.jpg" becomes folder ".../img/tour", file
        // "/a.jpg", and the result ".../img/tour/640/a.jpg".
        String imageUrl = "http://www.tourshop.example" + product.getImageUrl();
        String imageFolder = imageUrl.substring(0, imageUrl.lastIndexOf("/"));
        String imageFile = imageUrl.substring(imageUrl.lastIndexOf("/"), imageUrl.length());
        String imageUrlLast = imageFolder + "/640" + imageFile;

        imageLoader.DisplayImage(imageUrlLast, this, td_iv_image);

        if (!tools.isEmpty(product.getProductName())) {
            td_tv_product.setText(product.getProductName());
        }

        String rating = AppTools.getRating(product.getStarRating());
        // A review total of "" or "0" hides only the rating bar; otherwise the count plus the
        // "reviews" label and the star text from AppTools.getRating are shown.
        if (product.getReviewTotal().equals("") || product.getReviewTotal().equals("0")) {
            rating_bar.setVisibility(View.GONE);
        } else {
            reviews.setText(product.getReviewTotal() + getResourcesStringByResId(this, "reviews"));
            rating_bar.setText(rating);
            rating_bar.setVisibility(View.VISIBLE);
        }

        if (!tools.isEmpty(product.getTourCode())) {
            // getLabel wraps the label in a grey font tag and the value is appended before
            // parsing, so any markup in the value is rendered too.
            td_tv_tourCode.setText(Html.fromHtml(getLabel(getResourcesStringByResId(this, "tour_code") + ": ")
                    + product.getTourCode()));
        }

        if (!tools.isEmpty(product.getOperatesOn())) {
            td_tv_operates_on.setText(Html.fromHtml(getLabel(getResourcesStringByResId(this, "available") + ": ")
                    + product.getOperatesOn()));
        }

        if (!tools.isEmpty(product.getDeparts_from())) {
            td_tv_depart.setText(Html.fromHtml(getLabel(getResourcesStringByResId(this, "depart_from") + ": ")
                    + product.getDeparts_from()));
        }

        if (!tools.isEmpty(product.getDuration())) {
            td_tv_duration.setText(Html.fromHtml(getLabel(getResourcesStringByResId(this, "duration") + ": ")
                    + product.getDuration()));
        }

        if (!tools.isEmpty(product.getLowestPrice())) {
            // For Chinese the separate currency view is hidden and the price and the "from_usd"
            // text go into one HTML string; otherwise the currency label stands alone and the
            // price gets a "$" prefix.
            if (QuareVelConfig.getLanguage(this).equals(Constants.CHINA)) {
                td_tv_currency.setVisibility(View.GONE);
                td_tv_lowestPrice.setText(Html.fromHtml("<font size=\"17px\">" + product.getLowestPrice()
                        + "</font><font color='#9C9C9C'>" + getResourcesStringByResId(this, "from_usd") + "</font>"));

            } else {
                td_tv_currency.setText(getResourcesStringByResId(this, "from_usd"));
                td_tv_lowestPrice.setText(Html.fromHtml("$") + product.getLowestPrice());
            }
        }

        if (!tools.isEmpty(product.getListPrice())) {
            td_tv_listPrice.setText("$" + product.getListPrice());
            // setFlags replaces every paint flag with strike-through plus anti-alias, marking this
            // as the old price.
            td_tv_listPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            td_tv_listPrice.setVisibility(View.GONE);
        }

        if (!tools.isEmpty(product.getSavePrice())) {
            // A value containing "%" is shown as is, e.g. "10%" gives "<save>: 10%"; otherwise "$"
            // is inserted, so "25" gives "<save>: $25".
            if (product.getSavePrice().indexOf("%") >= 0) {
                td_tv_savePrice.setText(getResourcesStringByResId(this, "save") + ": " + product.getSavePrice());
            } else {
                td_tv_savePrice.setText(getResourcesStringByResId(this, "save") + ": $" + product.getSavePrice());
            }
        } else {
            td_tv_savePrice.setVisibility(View.GONE);
        }

        // The promotion text is split on newlines, and the first line through the fourth fill, in
        // order, the promotions, discount, offer-ends and early-booking views. "A\nB" fills only
        // the first two; five or more lines show none of them.
        String promotion = QuareVelTools.getPromotionByProduct(this, product);//product中取出
        if (!tools.isEmpty(promotion)) {
            String[] promArr = promotion.split("\n");
            int count = promArr.length;
            switch (count) {
                case 1:
                    setPromotions(promArr[0]);
                    break;
                case 2:
                    setPromotions(promArr[0]);
                    setDiscount(promArr[1]);
                    break;
                case 3:
                    setPromotions(promArr[0]);
                    setDiscount(promArr[1]);
                    setOfferEnds(promArr[2]);
                    break;
                case 4:
                    setPromotions(promArr[0]);
                    setDiscount(promArr[1]);
                    setOfferEnds(promArr[2]);
                    setEarlyBooking(promArr[3]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only this setter skips empty text; the other three show a line even when it is empty, so
     * "A\n\nC" makes the discount view visible with no text.
     */
    private void setPromotions(String promotion) {
        if (!tools.isEmpty(promotion)) {
            td_tv_promotions.setText(promotion);
            td_tv_promotions.setVisibility(View.VISIBLE);
        }
    }

    private void setDiscount(String discount) {
        td_tv_discount.setText(discount);
        td_tv_discount.setVisibility(View.VISIBLE);
    }

    private void setOfferEnds(String offerEnds) {
        tvOfferEnds.setText(offerEnds);
        tvOfferEnds.setVisibility(View.VISIBLE);
    }

    private void setEarlyBooking(String earlyBooking) {
        tvEarlyBooking.setText(earlyBooking);
        tvEarlyBooking.setVisibility(View.VISIBLE);
    }

    /**
     * 加载完成后的页面
     */
    @Override
    public boolean onTaskSucceed(int errorAlertType, String... params) {
        // The base class decides whether the response is usable; if not, this returns false
        // without touching the views. The details section is cut out and its img tags are stripped
        // before parsing. The product section is taken from the raw params[0] instead.
        if (super.onTaskSucceed(errorAlertType, params)) {
            String xmlString = params[0];
            xmlString = AppTools.getXmlContent(xmlString, "<details>", "</details>");
            xmlString = AppTools.removeTagAndContent(xmlString, "img");
            if (isHomePage) {
                String xmlStringProduct = AppTools.getXmlContent(params[0], "<product>", "</product>");
                List<TourProductEntry> products = XmlParseTool.parseXmlTourProductDate(xmlStringProduct);
                // Only a result of exactly one product is used. It is also stored in this
                // activity's intent, so BookNow and tourDetailItem forward it.
                if (products != null && products.size() == 1) {
                    product = products.get(0);
                    getIntent().putExtra("product", product);
                    if (product != null) {
                        showProduct();
                    }
                }
            }

            // The aliases map the details and date elements onto TourDetail and TourDate. Any
            // exception from fromXML is not caught in this method.
            if (!tools.isEmpty(xmlString)) {
                CustomXStream xs = new CustomXStream();
                xs.alias("details", TourDetail.class);
                xs.alias("date", TourDate.class);
                xs.aliasField("dates", TourDetail.class, "dates");
                tourDetail = (TourDetail) xs.fromXML(xmlString);

                // Each optional section appears, together with its cutoff divider, only when its
                // content is non-empty.
                if (!tools.isEmpty(tourDetail.getHighlights())) {
                    expandHighlights.setVisibility(View.VISIBLE);
                    findViewById(R.id.cutoff2).setVisibility(View.VISIBLE);
                    expandHighlights.setText(AppTools.getHtmlTitle(getResourcesStringByResId(this, "highlights") + ":") +
                            tourDetail.getHighlights());
                }

                if (!tools.isEmpty(tourDetail.getSpecial_remarks())) {
                    expandRemarks.setVisibility(View.VISIBLE);
                    findViewById(R.id.cutoff3).setVisibility(View.VISIBLE);
                    expandRemarks.setText(AppTools.getHtmlTitle(getResourcesStringByResId(this, "special_remarks") + ":") +
                            tourDetail.getSpecial_remarks());
                }

                if (!tools.isEmpty(tourDetail.getLowest_price())) {
                    // Adds an inline font size to every table row before the table is loaded as
                    // HTML with an empty base URL.
                    String string = tourDetail.getLowest_price().replace("<tr>", "<tr style=\"font-size:13px;\">");
                    td_wv_lowestPrice.loadDataWithBaseURL("", "<p><font size=\"3\"><b>" +
                            getResourcesStringByResId(this, "priceing_detail") + ":</b></font></p>" + string, "text/html", "utf-8", "");
                    td_wv_lowestPrice.setVisibility(View.VISIBLE);
                    findViewById(R.id.cutoff4).setVisibility(View.VISIBLE);
                }

                if (!tools.isEmpty(tourDetail.getPricing_policy())) {
                    expandPolicy.setVisibility(View.VISIBLE);
                    findViewById(R.id.cutoff5).setVisibility(View.VISIBLE);
                    expandPolicy.setText(AppTools.getHtmlTitle(getResourcesStringByResId(this, "price_policy") + ":") +
                            tourDetail.getPricing_policy());
                }

                // Runs after tourDetail is set, since it reads it. The scroll is then reset to the
                // top once the sections have been revealed.
                setDetailItem();
                ((ScrollView) findViewById(R.id.td_sv_sv)).smoothScrollTo(0, 0);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The itinerary row is always labelled and shown; each other row is shown only when its
     * TourDetail field is non-empty. All rows share one arrow drawable on the right.
     */
    private void setDetailItem() {
        sItinerary = getResourcesStringByResId(this, "tour_itinerary");
        sInclusion = getResourcesStringByResId(this, "inclusion");
        sExclusion = getResourcesStringByResId(this, "exclusion");
        sAdditional_note = getResourcesStringByResId(this, "additional_note");
        sConfirmation = getResourcesStringByResId(this, "confirmation");
        sRedemption = getResourcesStringByResId(this, "redemption");
        sTerms_conditions = getResourcesStringByResId(this, "termsAndCondition");
        Resources resources = getResources();
        int color = resources.getColor(R.color.blue_theme);
        // A FontAwesome right-angle icon in the theme blue, sized by the space8 dimension.
        Drawable image = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_angle_right, color, (int) resources.getDimension(R.dimen.space8));
        Drawable drawable = null;

        tour_itinerary.setText(sItinerary);
        setDrawableBothSides(drawable, resources, R.drawable.tour_itinerary, tour_itinerary, image);

        if (!tools.isEmpty(tourDetail.getInclusion())) {
            inclusion.setText(sInclusion);
            setDrawableBothSides(drawable, resources, R.drawable.tour_inclusion, inclusion, image);
        }

        if (!tools.isEmpty(tourDetail.getExclusion())) {
            exclusion.setText(sExclusion);
            setDrawableBothSides(drawable, resources, R.drawable.tour_exclusion, exclusion, image);
        }

        if (!tools.isEmpty(tourDetail.getAdditional_note())) {
            additional_note.setText(sAdditional_note);
            setDrawableBothSides(drawable, resources, R.drawable.note, additional_note, image);
        }

        if (!tools.isEmpty(tourDetail.getConfirmation())) {
            confirmation.setText(sConfirmation);
            setDrawableBothSides(drawable, resources, R.drawable.confirmation, confirmation, image);
        }

        if (!tools.isEmpty(tourDetail.getRedemption())) {
            redemption.setText(sRedemption);
            setDrawableBothSides(drawable, resources, R.drawable.redemption, redemption, image);
        }

        if (!tools.isEmpty(tourDetail.getTerms_and_condition())) {
            terms_conditions.setText(sTerms_conditions);
            setDrawableBothSides(drawable, resources, R.drawable.terms, terms_conditions, image);
        }
    }

    /**
     * Loads the row's own icon for the left side, puts the shared arrow on the right, and then
     * makes the row visible.
     */
    private void setDrawableBothSides(Drawable drawable, Resources resources, int resId, TextView textView, Drawable image) {
        drawable = resources.getDrawable(resId);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // 设置图片在文字的哪个方向
        textView.setCompoundDrawables(drawable, null, image, null);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Click handler for the detail rows. getIntent().setClass changes the activity's own intent,
     * so the product and any extras added on earlier taps go along and stay for later taps. The
     * default target is WebViewActivity with a title and an HTML body headed by the cached label.
     * The itinerary row goes to ItineraryDetailActivity instead and carries only the descriptions
     * and dates that are non-empty.
     */
    public void tourDetailItem(View view) {
        Intent intent = getIntent().setClass(this, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.tour_itinerary:
                intent = getIntent().setClass(this, ItineraryDetailActivity.class);
                if (!tools.isEmpty(tourDetail.getBottom_dc_description()))
                    intent.putExtra(BOTTOM_DC_DESCRIPTION, tourDetail.getBottom_dc_description());
                if (!tools.isEmpty(tourDetail.getDc_description()))
                    intent.putExtra(DC_DESCRIPTION, tourDetail.getDc_description());
                if (!tools.isEmpty(tourDetail.getDates())) {
                    intent.putParcelableArrayListExtra(Tour_ITINERARY_DATES, tourDetail.getDates());
                }
                break;
            case R.id.inclusion:
                intent.putExtra(WEBVIEW_TITLE, getResourcesStringByResId(this, "inclusion"));
                intent.putExtra(WEBVIEW_DATA, AppTools.getHtmlTitle(sInclusion + ":") + tourDetail.getInclusion());
                break;
            case R.id.exclusion:
                intent.putExtra(WEBVIEW_TITLE, getResourcesStringByResId(this, "exclusion"));
                intent.putExtra(WEBVIEW_DATA, AppTools.getHtmlTitle(sExclusion + ":") + tourDetail.getExclusion());
                break;
            case R.id.additional_note:
                intent.putExtra(WEBVIEW_TITLE, getResourcesStringByResId(this, "additional_note"));
                intent.putExtra(WEBVIEW_DATA, AppTools.getHtmlTitle(sAdditional_note + ":") + tourDetail.getAdditional_note());
                break;
            case R.id.confirmation:
                intent.putExtra(WEBVIEW_TITLE, getResourcesStringByResId(this, "confirmation"));
                intent.putExtra(WEBVIEW_DATA, AppTools.getHtmlTitle(sConfirmation + ":") + tourDetail.getConfirmation());
                break;
            case R.id.redemption:
                intent.putExtra(WEBVIEW_TITLE, getResourcesStringByResId(this, "redemption"));
                intent.putExtra(WEBVIEW_DATA, AppTools.getHtmlTitle(sRedemption + ":") + tourDetail.getRedemption());
                break;
            case R.id.terms_conditions:
                intent.putExtra(WEBVIEW_TITLE, getResourcesStringByResId(this, "termsAndConditions"));
                intent.putExtra(WEBVIEW_DATA, AppTools.getHtmlTitle(sTerms_conditions + ":") + tourDetail.getTerms_and_condition());
                break;
        }
        // A view id that matches no case still opens WebViewActivity, without a new title or data.
        startActivity(intent);
    }

    @Override
    public void onTaskFail(String... params) {
        super.onTaskFail(params);
        ((ScrollView) findViewById(R.id.td_sv_sv)).smoothScrollTo(0, 0);
    }

    /**
     * Can return null in home-page mode until the response has been parsed.
     */
    public TourProductEntry getProduct() {
        return product;
    }

    /**
     * Opens the booking options with this activity's intent, so the product extra goes along.
     */
    public void BookNow(View view) {
        startActivity(getIntent().setClass(this, TourOptionsBookNowActivity.class));//去options
    }

    /**
     * Wraps text in a grey font tag, e.g. "Duration: " gives "<font color='#9C9C9C'>Duration:
     * </font>".
     */
    private String getLabel(String string) {
        return "<font color='#9C9C9C'>" + string + "</font>";
    }
}
