/*
 * Turns XML response text into app data using XmlPullParser pull loops. A login response fills the
 * LoginInfo singleton, a product listing becomes a list of TourProductEntry, an order listing
 * becomes OrderEntry trees, and the home page image sections become lists stored on LoginInfo.
 * Every loop walks events from getEventType to END_DOCUMENT. It creates an object on a known start
 * tag, fills it from child text via nextText, and attaches or collects it on the matching end tag.
 * Order parsing first builds lookup maps of vendors, bus stations, airports and products from the
 * same full text, so ids inside sales entries resolve to those objects.
 */
package com.quarevel.tools;

import android.util.Xml;

import com.galvalix.common.entry.Address;
import com.galvalix.common.entry.BaseLabel;
import com.galvalix.common.entry.BaseVendor;
import com.galvalix.common.entry.BusStation;
import com.quarevel.entry.AirportStop;
import com.quarevel.entry.BusStop;
import com.quarevel.entry.HotDesImages;
import com.quarevel.entry.Label;
import com.quarevel.entry.LoginInfo;
import com.quarevel.entry.OrderEntry;
import com.quarevel.entry.Product;
import com.quarevel.entry.SalesEntry;
import com.quarevel.entry.SlideImage;
import com.quarevel.entry.Stock;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Passport;
import com.aldenex.common.util.BaseInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static parsers, so no instance state is shared between calls. Results leave either as
 * return values or through setters on the LoginInfo singleton.
 */
public final class XmlParseTool implements BaseInterface {


    /**
     * Fills the LoginInfo singleton from a login response. Parsing stops at </login_response>, and
     * the user is marked logged in there. The user is marked logged out when the loop ends without
     * it or a parse error occurs.
     */
    public static void setSession(String xml) {

        // Nothing here clears the singleton first. Any field whose tag is absent from this
        // response keeps whatever value it held before, and an interrupted parse can leave old and
        // new values mixed.
        LoginInfo loginInfo = LoginInfo.getInstance();
        // getBytes uses the platform default charset, which is UTF-8 on Android. That matches the
        // encoding handed to setInput below; a different default would garble non-ASCII text.
        InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
        // 得到XmlPullParser解析器
        XmlPullParser parser = Xml.newPullParser();
        int event;
        Address address = null;

        try {
            // 设置解析的数据源（输入流、采用编码）。
            parser.setInput(inputStream, "UTF-8");
            // Parsing starts on START_DOCUMENT. Each pass handles the current event and then
            // advances with next() at the bottom of the loop.
            event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {
                    // Tags are matched by name alone, whatever their nesting. An element named
                    // email or id anywhere before the closing login_response overwrites the
                    // earlier value, so the last one seen wins. nextText returns the element's
                    // text and leaves the parser on that element's end tag; the next() below moves
                    // past it, so END_TAG never sees these leaf elements.
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("cookie_string")) {
                            loginInfo.setCookie_string(parser.nextText());
                        } else if (parser.getName().equals("account_type")) {
                            loginInfo.setAccount_type(parser.nextText());
                        } else if (parser.getName().equals("email")) {
                            loginInfo.setEmail(parser.nextText());
                        } else if (parser.getName().equals("address")) {
                            // A fresh Address is started for each address element. first_name,
                            // last_name and phone then write into the most recent one, so they
                            // must appear inside an address element, because before one is seen
                            // address is still null.
                            address = new Address();
                        } else if (parser.getName().equals("first_name")) {
                            address.setFirstName(parser.nextText());
                        } else if (parser.getName().equals("last_name")) {
                            address.setLastName(parser.nextText());
                        } else if (parser.getName().equals("phone")) {
                            address.setPhone(parser.nextText());
                        }
                        else if(parser.getName().equals("upcoming_itineraries_count")){
                            // The upcoming_itineraries_count text is stored as a string through
                            // setBookingTips, with no numeric conversion.
                            loginInfo.setBookingTips(parser.nextText());
                        }
                        else if(parser.getName().equals("id")){
                            loginInfo.setId(parser.nextText());
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Attaching on the end tag hands the Address over only after all its child
                        // fields have been read into it.
                        if (parser.getName().equals("address")) {
                            loginInfo.setAddress(address);
                        } else if (parser.getName().equals("login_response")) {
                            // 跳出循环，不解析后面的xml了
                            loginInfo.setLoggedIn(true);
                            // Returning here skips the logged-out line after the loop. Reaching
                            // this end tag is therefore the only path that marks the session
                            // logged in.
                            return;
                        }
                        break;

                    default:
                        break;
                }

                event = parser.next();
            }

        } catch (XmlPullParserException e) {
            // Parser errors are printed and swallowed, and control falls through to the logged-out
            // line below.
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after a parse error as well, so partially filled fields never count as a session.
        loginInfo.setLoggedIn(false);
    }



    /**
     * Parses a product listing into TourProductEntry objects in document order. Returns null for
     * null or empty text, but an empty list when the text parses and holds no product element, so
     * callers must handle both. Only XmlPullParserException and IOException are caught below. A
     * malformed number in pid or room_discount_percent throws NumberFormatException out of this
     * method.
     */
    public static  List<TourProductEntry> parseXmlTourProductDate(String xml)
    {
        if (xml == null || xml.equals(""))
            return null;

        // The list is created only after the null check, which is why the early return above gives
        // null rather than an empty list.
        List<TourProductEntry>tourProductEntries = new ArrayList<TourProductEntry>();

        InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
        // 得到XmlPullParser解析器
        XmlPullParser parser = Xml.newPullParser();
        int event;
        // Holds the product being filled. It is null outside a product element, so every child tag
        // handled below must sit inside a product.
        TourProductEntry tourProduct = null;

        try {
            // 设置解析的数据源（输入流、采用编码）。
            parser.setInput(inputStream, "UTF-8");
            event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {
                    case XmlPullParser.START_TAG:

                        if (parser.getName().equals("product")) {
                            tourProduct = new TourProductEntry();
                        } else if (parser.getName().equals("product_name")) {
                            String productName = parser.nextText();
                            // Blank text is skipped, so an empty element leaves the field at the
                            // new entry's default instead of setting an empty string. Most fields
                            // below follow the same rule.
                            if(!tools.isEmpty(productName))
                                tourProduct.setProductName(productName);

                        } else if (parser.getName().equals("star_rating")) {
                            // Unlike most fields, star_rating and review_total are stored even
                            // when their text is empty.
                            tourProduct.setStarRating(parser.nextText());

                        } else if (parser.getName().equals("review_total")) {
                            tourProduct.setReviewTotal(parser.nextText());

                        } else if (parser.getName().equals("pid")) {
                            String pid  = parser.nextText();
                            if(!tools.isEmpty(pid))
                                tourProduct.setPid(Integer.parseInt(pid));

                        } else if (parser.getName().equals("image_url")) {
                            String img_url =parser.nextText();
                            if(!tools.isEmpty(img_url))
                                tourProduct.setImageUrl(img_url);


                        } else if (parser.getName().equals("operates_on")) {
                            String operateson = parser.nextText();
                            if(!tools.isEmpty(operateson))
                                tourProduct.setOperatesOn(operateson);

                        } else if (parser.getName().equals("currency_symbol")) {
                            String currSymb = parser.nextText();
                            if(!tools.isEmpty(currSymb))
                                tourProduct.setCurrencySymbol(currSymb);

                        } else if (parser.getName().equals("list_price")) {
                            String listprice = parser.nextText();
                            if(!tools.isEmpty(listprice))
                                tourProduct.setListPrice(listprice);

                        } else if (parser.getName().equals("save_price")) {
                            String saveprice = parser.nextText();
                            if(!tools.isEmpty(saveprice))
                                tourProduct.setSavePrice(saveprice);

                        } else if (parser.getName().equals("currency_code")) {
                            String currencycode = parser.nextText();
                            if(!tools.isEmpty(currencycode))
                                tourProduct.setCurrencyCode(currencycode);
                        } else if (parser.getName().equals("lowest_price")) {
                            String lowestprice =parser.nextText();
                            if(!tools.isEmpty(lowestprice))
                                tourProduct.setLowestPrice(lowestprice);
                        } else if (parser.getName().equals("promotion_type")) {
                            String promotionType =parser.nextText();
                            if(!tools.isEmpty(promotionType))
                                tourProduct.setPromotionType(promotionType);
                        } else if (parser.getName().equals("room_discount_percent")) {
                            String dis =parser.nextText();
                            if(!tools.isEmpty(dis))
                                tourProduct.setRoomDiscountPercent(Float.parseFloat(dis));
                        } else if (parser.getName().equals("early_booking")) {
                            String early =parser.nextText();
                            if(!tools.isEmpty(early))
                                tourProduct.setEarlyBooking(early);
                        } else if (parser.getName().equals("tour_code")) {
                            String tourCode =parser.nextText();
                            if(!tools.isEmpty(tourCode))
                                tourProduct.setTourCode(tourCode);
                        }
                        else if (parser.getName().equals("duration")) {
                            String duration =parser.nextText();
                            if(!tools.isEmpty(duration))
                                tourProduct.setDuration(duration);
                        }
                        else if (parser.getName().equals("departs_from")) {
                            String location =parser.nextText();
                            if(!tools.isEmpty(location))
                                tourProduct.setDeparts_from(location);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("product")) {
                            // The entry joins the list on its end tag, so list order follows the
                            // document. Resetting to null ensures a stray field tag between
                            // products cannot write into an entry already in the list.
                            tourProductEntries.add(tourProduct);
                            tourProduct = null;
                        }

                        break;

                    default:
                        break;
                }

                // next() also steps over text, comment and end events that no case handles.
                event = parser.next();
            }

        } catch (XmlPullParserException e) {
            // A parse error ends the loop; products completed before the error are still returned.
            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }


        return  tourProductEntries;
    }



    /**
     * Locates the first sales start tag in xml and hands the parser, still on that tag, to
     * getOrdersList. It passes allDataxml along so product ids can be resolved. If either input is
     * empty, or no sales element exists, an empty list is returned, never null.
     */
    public static List<OrderEntry> getSaleList(String allDataxml ,String xml) {

        // Created before the emptiness check, so every return path hands back a list.
        List<OrderEntry> orderEntries = new ArrayList<OrderEntry>();
        if (tools.isEmpty(allDataxml)||tools.isEmpty(xml))
            return  orderEntries;

        InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
        // 得到XmlPullParser解析器
        XmlPullParser parser = Xml.newPullParser();
        int event;

        //设置解析的数据源（输入字节流、编码）
        try {
            parser.setInput(inputStream, "UTF-8");
            event = parser.getEventType();
            //一直解析到文档结束
            while (event != XmlPullParser.END_DOCUMENT) {

                //如果此时标签为"sales"...跳出循环
                if (event == XmlPullParser.START_TAG && parser.getName().equals("sales")) {

                    orderEntries = getOrdersList(allDataxml, parser);
                    //跳出循环，不需要解析后面的东西了
                    break;
                }

                event = parser.next();
            }
        } catch (Exception e) {
            // This catch is broad. Any exception from getOrdersList that it does not catch itself,
            // such as a NullPointerException from an element outside its parent, lands here. The
            // method then returns the empty list created above, discarding orders already parsed.
            e.printStackTrace();
        }

        return orderEntries;
    }

    /**
     * 获取订单orderEntries
     *
     * @param allDataxml 完整的xml，用于解析产品信息
     * @param parser 停在"sales"标签处的解析器
     * @return 订单列表
     */
    public static List<OrderEntry> getOrdersList(String allDataxml, XmlPullParser parser) {

        List<OrderEntry> orderEntryList = new ArrayList<OrderEntry>();

        // Each of these variables holds the object open at its nesting level. A start tag creates
        // it, child tags fill it, and its end tag attaches it to the parent and resets it to null.
        // A child tag met while its parent variable is null throws NullPointerException.
        OrderEntry orderEntry = null;
        SalesEntry salesEntry = null;
        List<SalesEntry> salesEntryList = null;
        List<Stock> stockList = null;
        Stock stock = null;
        Passport passport = null;
        FlightInfo flightInfo = null;
        Map<String, String> descriptionKeyMap;
        Map<String, String> description = null;
        // The product map is built from the whole allDataxml before any order is read, so every
        // pid met later can be looked up. Building it parses the products, vendors, bus stations
        // and airports sections of that text.
        Map<String, Product> productMap = getProductMap(allDataxml);
        // descriptionKeyMap is filled as pids are read and is never cleared. Keys registered by an
        // earlier entry's product still route description children in later entries and orders.
        descriptionKeyMap = new HashMap<String, String>();

        int event;
        try {

            event = parser.getEventType();
            // Runs to the end of the whole document, so every sales element after the first is
            // collected too, not just the one getSaleList stopped on.
            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();

                        // The orders wrapper carries no data and is skipped before the tag switch.
                        // Its end tag is likewise ignored below.
                        if (tag.equals("orders")) {
                            break;
                        }

                        switch (tag) {
                            case "sales":
                                orderEntry = new OrderEntry();
                                break;
                            case "order_id":
                                orderEntry.setOrder_id(parser.nextText());
                                break;
                            case "sale_date":
                                orderEntry.setSale_date(parser.nextText());
                                break;
                            case "sale_time":
                                orderEntry.setSale_time(parser.nextText());
                                break;
                            case "customer_name":
                                orderEntry.setCustomer_name(parser.nextText());
                                break;
                            case "customer_home_phone":
                                orderEntry.setCustomer_home_phone(parser.nextText());
                                break;
                            case "customer_email":
                                orderEntry.setCustomer_email(parser.nextText());
                                break;
                            case "order_code":
                                orderEntry.setOrder_code(parser.nextText());
                                break;
                            case "entries":
                                // Each entries element opens a new list; it reaches the order only
                                // on the entries end tag.
                                salesEntryList = new ArrayList<SalesEntry>();
                                break;
                            case "sales_entry":
                                salesEntry = new SalesEntry();
                                break;
                            case "entry_id":
                                salesEntry.setEntryId(parser.nextText());
                                break;

                            case "pid":
                                // The pid must name a product in the products section of
                                // allDataxml, because its label list is read straight away. Each
                                // label registers a key made from "description_" plus its display
                                // name, mapped to its label name. A display name of "room" with
                                // label name "r1" adds "description_room" -> "r1". The default
                                // branch below uses this to route description children. A product
                                // without a labels section registers none.
                                salesEntry.setProduct(productMap.get(parser.nextText()));
                                // Assumes the pid resolved: an id missing from productMap gives a
                                // null Product, and this call would then throw.
                                if (salesEntry.getProduct().getLabelList() != null) {
                                    for (BaseLabel label : salesEntry.getProduct().getLabelList()) {
                                        String key = "description_" + label.getDisplayName();
                                        descriptionKeyMap.put(key, label.getName());
                                    }
                                }
                                break;
                            case "service_date":
                                salesEntry.setServiceDate(parser.nextText());
                                break;
                            case "itinerary_id":
                                salesEntry.setItineraryId(parser.nextText());
                                break;
                            case "sold_amount":
                                salesEntry.setSoldAmount(parser.nextText());
                                break;
                            case "status_name":
                                salesEntry.setStatusName(parser.nextText());
                                break;
                            case "stocks":
                                stockList = new ArrayList<Stock>();
                                break;

                            case "sold_stock":
                                stock = new Stock();
                                break;
                            case "stock_id":
                                stock.setStock_id(parser.nextText());
                                break;

                            case "sold_to_name":
                                stock.setSold_to_name(parser.nextText());
                                break;
                            // A new map is opened per description element. Its children have no
                            // fixed names here; they are matched in the default branch through
                            // descriptionKeyMap.
                            case "description":
                                description = new HashMap<String, String>();
                                break;
                            case "cn":
                                stock.setCn(parser.nextText());
                                break;
                            case "hidden":
                                stock.setHidden(parser.nextText());
                                break;
                            case "passport":
                                passport = new Passport();
                                break;
                            case "flight_info":
                                flightInfo = new FlightInfo();
                                break;
                            case "no_flight_info_memo":
                                flightInfo.setNo_flight_info_memo(parser.nextText());
                                break;
                            case "return_airport":
                                flightInfo.setReturn_airport(parser.nextText());
                                break;
                            case "return_flight":
                                flightInfo.setReturn_flight(parser.nextText());
                                break;
                            case "arrival_minute":
                                flightInfo.setArrival_minute(parser.nextText());
                                break;
                            case "arrival_hour":
                                flightInfo.setArrival_hour(parser.nextText());
                                break;
                            case "arrival_am_pm":
                                flightInfo.setArrival_am_pm(parser.nextText());
                                break;
                            case "return_airline":
                                flightInfo.setReturn_airline(parser.nextText());
                                break;
                            case "return_am_pm":
                                flightInfo.setReturn_am_pm(parser.nextText());
                                break;
                            case "arrival_date":
                                flightInfo.setArrival_date(parser.nextText());
                                break;
                            case "return_date":
                                flightInfo.setReturn_date(parser.nextText());
                                break;
                            case "is_to_be_advised":
                                flightInfo.setIs_to_be_advised(parser.nextText());
                                break;
                            case "arrival_airline":
                                flightInfo.setArrival_airline(parser.nextText());
                                break;
                            case "arrival_airport":
                                flightInfo.setArrival_airport(parser.nextText());
                                break;
                            case "arrival_flight":
                                flightInfo.setArrival_flight(parser.nextText());
                                break;
                            case "return_minute":
                                flightInfo.setReturn_minute(parser.nextText());
                                break;
                            case "return_hour":
                                flightInfo.setReturn_hour(parser.nextText());
                                break;
                            case "enable_flight_info_edit":
                                // Only the exact text "0" disables editing. "1", an empty element
                                // or any other value enables it.
                                if ("0".equals(parser.nextText())) {
                                    salesEntry.setEnableFlightInfoEdit(false);
                                } else {
                                    salesEntry.setEnableFlightInfoEdit(true);
                                }
                                break;
                            case "us_gender":
                                passport.setUs_gender(parser.nextText());
                                break;
                            case "birth_date":
                                passport.setBirth_date(parser.nextText());
                                break;
                            case "us_birth_date":
                                passport.setUs_birth_date(parser.nextText());
                                break;
                            case "country":
                                passport.setCountry(parser.nextText());
                                break;
                            case "us_id_type":
                                passport.setUs_id_type(parser.nextText());
                                break;
                            case "passport_number":
                                passport.setPassport_number(parser.nextText());
                                break;
                            case "us_id_number":
                                passport.setUs_id_number(parser.nextText());
                                break;
                            case "expiration_date":
                                passport.setExpiration_date(parser.nextText());
                                break;
                            case "us_expiration_date":
                                passport.setUs_expiration_date(parser.nextText());
                                break;
                            case "issue_date":
                                passport.setIssue_date(parser.nextText());
                                break;
                            case "us_issue_date":
                                passport.setUs_issue_date(parser.nextText());
                                break;
                            case "emergency_contact_person":
                                passport.setEmergency_contact_person(parser.nextText());
                                break;
                            case "us_emergency_contact_person":
                                passport.setUs_emergency_contact_person(parser.nextText());
                                break;
                            case "emergency_phone":
                                passport.setEmergency_phone(parser.nextText());
                                break;
                            case "us_emergency_phone":
                                passport.setUs_emergency_phone(parser.nextText());
                                break;
                            case "distinguish_passport":
                                passport.setDistinguish_passport(parser.nextText());
                                break;
                            case "is_us_citizen":
                                passport.setIs_us_citizen(parser.nextText());
                                break;
                            case "people_type":
                                stock.setPeopleType(parser.nextText());
                                break;

                            case "gender":
                                // gender has two possible parents. Between a passport start and
                                // end tag, passport is non-null and the value goes to the
                                // Passport; anywhere else it goes to the Stock. This works only
                                // because the passport end tag resets passport to null.
                                if (passport == null) {
                                    stock.setGender(parser.nextText());
                                } else {
                                    passport.setGender(parser.nextText());
                                }
                                break;

                            case "room_no":
                                // The room number is kept only when the entry's resolved Product
                                // is room-based. For other products the text is left unread, and
                                // the loop steps over it and the room_no end tag, which no end
                                // case handles.
                                if (salesEntry.getProduct().isRoomBase()) {
                                    stock.setRoom_no(parser.nextText());
                                }
                                break;

                            default:
                                // A tag such as description_room is recognised only if a product
                                // read earlier registered it. Its text is stored under that
                                // label's name, so with the mapping description_room -> r1 the map
                                // gets r1 -> text. Unregistered tags are ignored.
                                if (descriptionKeyMap.containsKey(tag)) {
                                    description.put(descriptionKeyMap.get(tag), parser.nextText());
                                }
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        tag = parser.getName();
                        switch (tag) {
                            case "orders":
                                break;
                            case "sales":
                                // An order is collected on its end tag, after the entries end tag
                                // has already attached its sales entries.
                                orderEntryList.add(orderEntry);
                                orderEntry = null;
                                break;

                            case "entries":
                                // Hands the finished entry list to the order that was open around
                                // it, then clears the slot for the next entries element.
                                orderEntry.setSalesEntries(salesEntryList);
                                salesEntryList = null;
                                break;
                            case "sales_entry":
                                // The entry is added after its stocks end tag has already attached
                                // the stock list.
                                salesEntryList.add(salesEntry);
                                salesEntry = null;
                                break;
                            case "stocks":
                                salesEntry.setStockList(stockList);
                                stockList = null;
                                break;
                            case "sold_stock":
                                // The stock goes into the list only after its passport,
                                // flight_info and description children have been attached by their
                                // own end tags.
                                stockList.add(stock);
                                stock = null;
                                break;
                            case "flight_info":
                                // Each nested object is attached to the stock open around it, so
                                // flight_info, passport and description must close before their
                                // sold_stock does.
                                stock.setFlightInfo(flightInfo);
                                flightInfo = null;
                                break;
                            case "passport":
                                stock.setPassport(passport);
                                passport = null;
                                break;
                            case "description":
                                stock.setDescription(description);
                                description = null;
                                break;
                        }
                        break;
                }
                // next() is what moves past the end tags left by nextText, so each leaf element is
                // handled exactly once.
                event = parser.next();

            }

        } catch (XmlPullParserException e) {
            // Only parser and IO errors are caught here; anything else propagates to the caller,
            // which for getSaleList discards the partial list.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orderEntryList;
    }

    /**
     * Builds a map from product id to Product out of the products section of xml. Vendor, bus
     * station and airport references are resolved through maps built from the same text. Any
     * exception ends parsing and returns the products finished so far.
     */
    private static Map<String, Product> getProductMap(String xml) {
        String startTag = "<products>";
        String endTag = "</products>";
        String xmlContent;
        XmlPullParser  parser =  Xml.newPullParser();
        Map<String,Product> productMapT = new HashMap<String, Product>();
        int event ;
        Product product = null ;
        Label label = null ;
        BusStop busStop = null;
        AirportStop airportStop = null ;
        List<Label> labelList = null  ;
        List<BusStop> busStopList = null ;
        List<AirportStop> airportStopList = null;
        List<String> notNeedFLightInfoList = null ;
        String tag="";
        try {

            // Only the text that AppTools.getXmlContent takes between the products tags is fed to
            // this parser. The lookup maps below each take the full xml and extract their own
            // section.
            xmlContent = AppTools.getXmlContent(xml,startTag,endTag);
            InputStream inputStream = new ByteArrayInputStream(xmlContent.getBytes());

            parser.setInput(inputStream, "UTF-8");
            // These three maps are built before any product is read, so ids can be resolved as
            // soon as they appear. An id missing from its map yields null, because HashMap.get
            // returns null for an absent key.
            Map<String,BaseVendor> vendorMap = getVendorMap(xml);
            Map<String,BusStation> bussStationMap = getBusStationMap(xml);
            Map<String ,AirportStop> airportStopMap = getAirportStopMap(xml);
            event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT)
            {
                switch (event)
                {
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        // The products wrapper carries no data and is skipped.
                        if (tag.equals("products"))
                        {
                            break;
                        }
                        switch (tag) {
                            case "product":
                                product = new Product();
                                break;
                            case "product_id":
                                product.setId(parser.nextText());
                                break;
                            case "p_type":
                                product.setType(parser.nextText());
                                break;
                            case "product_name":
                                product.setName(parser.nextText());
                                break;
                            case "product_vendor":
                                // The vendor text is an id looked up in vendorMap. The product
                                // keeps the shared BaseVendor object, not a copy of its fields.
                                product.setVendor(vendorMap.get(parser.nextText()));
                                break;
                            case "labels":
                                labelList = new ArrayList<>();
                                break;
                            case "label":
                                label = new Label();
                                break;
                            case "label_name":
                                label.setName(parser.nextText());
                                break;
                            case "alias":
                                label.setDisplayName(parser.nextText());
                                break;
                            case "type":
                                // The label must already be open and named, because a flight-info
                                // type records the current label's name on the product. Any other
                                // type text is read and discarded.
                                if (parser.nextText().equals("flight-info")) {
                                    product.setFlightInfoLableName(label.getName());
                                    product.setShowFlightInfo(true); //判断是是否有上传航班信息
                                }
                                break;
                            case "stops":
                                busStopList = new ArrayList<>();
                                break;
                            case "bus_stop":
                                busStop = new BusStop();
                                break;
                            case "bss_id":

                                // bss_id is the station's aid in the bus_stations section; an
                                // unknown id sets a null station on the stop.
                                String idStr = parser.nextText();
                                BusStation busStation = bussStationMap.get(idStr);
                                busStop.setBusStation(busStation);
                                break;
                            case "is_arrival":
                                String isArrival = parser.nextText();
                                // Only the exact text "1" sets isArrival true. "0", empty text or
                                // anything else sets it false.
                                if (isArrival.equals("1")) {
                                    busStop.setIsArrival(true);
                                } else {
                                    busStop.setIsArrival(false);
                                }
                                break;
                            case "option_value":
                                busStop.setOptionValue(parser.nextText());
                                break;
                            case "ad_time":
                                busStop.setAdTime(parser.nextText());
                                break;
                            case "ss_time":
                                busStop.setSsTime(parser.nextText());
                                break;
                            case "is_room_based":
                                // "1" makes the product room-based, which later decides whether
                                // getOrdersList keeps a stock's room_no.
                                product.setRoomBase(parser.nextText().equals("1"));
                                break;
                            case "tour_code":
                                product.setTourCode(parser.nextText());
                                break;
                            case "airport_stops":
                                airportStopList = new ArrayList<>();
                                break;
                            case "airport_stop":
                                airportStop = new AirportStop();
                                break;
                            case "airport_id":
                                // airport_id is looked up in the airports map, and the resolved
                                // AirportStop from that map is attached to this product's own
                                // AirportStop.
                                airportStop.setAirport(airportStopMap.get(parser.nextText()));
                                break;
                            case "is_return":
                                airportStop.setReturn(parser.nextText().equals("1"));
                                break;
                            case "not_need_flight_options":
                                notNeedFLightInfoList = new ArrayList<>();
                                break;
                            case "airport_pick_up_tip":
                                product.setAirportPickUpTip(parser.nextText());
                                break;
                            case "option":
                                // Option texts are appended in document order. The list reaches
                                // the product at the not_need_flight_options end tag, and an
                                // option outside that element would meet a null list.
                                notNeedFLightInfoList.add(parser.nextText());
                                break;
                            default:
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        switch (tag)
                        {
                            case "product":
                                // Products are keyed by their product_id text. A later product
                                // with the same id replaces the earlier one, and one without
                                // product_id lands under the null key.
                                productMapT.put(product.getId(),product);
                                product = null;
                                break;
                            case "label":
                                labelList.add(label);
                                label = null;
                                break;
                            case "labels" :
                                // The finished label list goes to the product open around it.
                                // Labels therefore define the description keys that getOrdersList
                                // registers for this product.
                                product.setLabelList(labelList);
                                labelList = null ;
                                break ;
                            case "bus_stop":
                                // The stop joins the list here, and the stops end tag hands the
                                // list to the product.
                                busStopList.add(busStop);
                                label = null;
                                break;
                            case "stops":
                                product.setBusStops(busStopList);
                                busStopList = null;
                                break;
                            case "airport_stop":
                                airportStopList.add(airportStop);
                                airportStop = null;
                                break;
                            case "airport_stops":
                                product.setAirportStopList(airportStopList);
                                airportStopList = null;
                                break;
                            case "not_need_flight_options":
                                product.setNotNeedFlightOptions(notNeedFLightInfoList);
                                notNeedFLightInfoList = null;
                                break;
                            case "products":
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                // The loop ends at END_DOCUMENT of the extracted section, not of the full xml.
                event = parser.next();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return productMapT;
    }

    /**
     * Builds a map from station aid to BusStation out of the bus_stations section. It returns as
     * soon as the bus_stations end tag is reached; on any exception it returns the stations
     * finished so far.
     */
    private static  Map<String,BusStation> getBusStationMap(String xml)
    {
        String startTag = "<bus_stations>";
        String endTag = "</bus_stations>";
        String xmlContent;
        XmlPullParser parser = Xml.newPullParser();
        Map<String ,BusStation> busStationMapTemp  = new HashMap<>() ;
        String tag ="";
        int event = 0 ;
        BusStation busStation = null ;
        try {

            xmlContent = AppTools.getXmlContent(xml,startTag,endTag);
            InputStream inputStream = new ByteArrayInputStream(xmlContent.getBytes());


            parser.setInput(inputStream, "UTF-8");
            event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT)
            {
                switch (event)
                {
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        if (tag.equals("bus_stations"))
                        {
                            break;
                        }else {
                            if (parser.getName().equals("bus_station")) {
                                busStation = new BusStation();
                            }
                            else if (parser.getName().equals("aid"))
                            {
                                busStation.setAid(parser.nextText());
                            }
                            else if (parser.getName().equals("latitude"))
                            {
                                String latitude =parser.nextText();
                                // Empty coordinates are skipped. Text that is not a number, such
                                // as "north", makes Double.valueOf throw, and the broad catch
                                // below then returns the partial map.
                                if (latitude != null && !latitude.isEmpty())
                                    busStation.setLatitude(Double.valueOf(latitude));
                            }
                            else if (parser.getName().equals("longitude"))
                            {
                                String longitude = parser.nextText();
                                if (longitude != null && !longitude.isEmpty())
                                    busStation.setLongitude(Double.valueOf(longitude));

                            }
                            else if (parser.getName().equals("station_name"))
                            {
                                busStation.setName(parser.nextText());
                            }
                            else if (parser.getName().equals("landmark"))
                            {
                                busStation.setLandmark(parser.nextText());
                            }

                        }
                        break;

                    case  XmlPullParser.END_TAG:
                        tag = parser.getName();
                        if (parser.getName().equals("bus_station")) {
                            // Keyed by aid, so a repeated aid keeps the later station.
                            busStationMapTemp.put(busStation.getAid(),busStation);
                            busStation = null ;
                        } else if (parser.getName().equals("bus_stations")) {
                            // Returning on the wrapper's end tag stops the parse without reading
                            // anything the extracted text may hold after it.
                            return busStationMapTemp;
                        }
                        break;
                }
                event = parser.next();
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return busStationMapTemp;
    }

    /**
     * Builds a map from airport aid to AirportStop out of the airports section, with the same
     * early return and partial-map-on-error behaviour as the bus station map.
     */
    private static Map<String ,AirportStop> getAirportStopMap(String xml)
    {
        String startTag = "<airports>";
        String endTag = "</airports>";
        String xmlContent;
        XmlPullParser parser = Xml.newPullParser();
        String tag;
        int event ;

        Map<String ,AirportStop> airportMapT = new HashMap<>();
        AirportStop airportStop = null;

        try {
            xmlContent = AppTools.getXmlContent(xml,startTag,endTag);
            InputStream inputStream = new ByteArrayInputStream(xmlContent.getBytes());

            parser.setInput(inputStream, "UTF-8");
            event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT)
            {
                switch (event)
                {
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        if (tag.equals("airports"))
                            break;
                        else
                        {
                            if (tag.equals("airport"))
                            {
                                airportStop = new AirportStop();
                            }
                            else if (tag.equals("aid"))
                            {
                                // The aid text becomes both the stored airportId and, at the
                                // airport end tag, the map key that product airport_id values are
                                // looked up by.
                                airportStop.setAirportId(parser.nextText());
                            }
                            else if (tag.equals("name"))
                            {
                                airportStop.setName(parser.nextText());
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tag  = parser.getName();
                        if (tag.equals("airport"))
                        {
                            // A repeated aid replaces the earlier airport in the map.
                            airportMapT.put(airportStop.getAirportId(),airportStop);
                            airportStop = null;
                        }
                        else if (tag.equals("airports"))
                        {
                            return airportMapT;
                        }
                        break;
                }
                event = parser.next();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return  airportMapT;
    }

    /**
     * Builds a map from vendor id to BaseVendor out of the vendors section. It returns at the
     * vendors end tag, or with the vendors finished so far if an exception occurs.
     */
    private static Map<String, BaseVendor> getVendorMap(String xml) {
        String startTag = "<vendors>";
        String endTag = "</vendors>";
        String xmlContent;
        XmlPullParser parser = Xml.newPullParser();
        String tag;
        int event ;
        Map<String ,BaseVendor> vendorMapT = new HashMap<String , BaseVendor>();
        BaseVendor vendor = null ;
        try {
            xmlContent = AppTools.getXmlContent(xml, startTag, endTag);
            InputStream inputStream = new ByteArrayInputStream(xmlContent.getBytes());
            parser.setInput(inputStream, "UTF-8");
            event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        if (tag.equals("vendors")) {
                            break;
                        } else {
                            if (parser.getName().equals("vendor")) {
                                vendor = new BaseVendor();
                            } else if (parser.getName().equals("id")) {
                                // The id element fills the vendor's id, which becomes its map key
                                // at the vendor end tag; product_vendor values are looked up by
                                // it.
                                vendor.setId(parser.nextText());
                            } else if (parser.getName().equals("short_name")) {
                                vendor.setShortName(parser.nextText());
                            } else if (parser.getName().equals("disable_service_date")) {
                                vendor.setDisableServiceDate(parser.nextText());
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        if (parser.getName().equals("vendor")) {
                            // A repeated vendor id replaces the earlier vendor.
                            vendorMapT.put(vendor.getId(), vendor);
                            // 每次转换用到对象后进行数据清理
                            vendor = null;
                        } else if (parser.getName().equals("vendors")) {
                            return vendorMapT;
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vendorMapT;
    }





    /**
     * Loads both home page image lists from one response when it is non-empty. Slide images are
     * parsed first. Because getSlideImages throws on failure, an error there also skips the hot
     * destination images, while getHotDestinationImages handles its own errors.
     */
    public static void  setHomePageInfo(String xml)
    {
        if (!tools.isEmpty(xml))
        {
            try {

                getSlideImages(xml);
                getHotDestinationImages(xml);

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the tour_search_image entries of the slide_images section into SlideImage objects and
     * stores the list on LoginInfo. Errors propagate to the caller. When the section is empty the
     * method returns early, and the images stored before are left unchanged.
     */
    public static  void getSlideImages(String xml) throws Exception {

        List<SlideImage> slideImagesList = new ArrayList<SlideImage>();

        SlideImage slideImage = null ;

        String slideImageXml = AppTools.getXmlContent(xml,"<slide_images>","</slide_images>");

        if (tools.isEmpty(slideImageXml))
            return ;

        InputStream inputStream = new ByteArrayInputStream(slideImageXml.getBytes());
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int event = parser.getEventType();
        String tag ="";
        //循环解析
        while (event != XmlPullParser.END_DOCUMENT) {
            // For START_TAG and END_TAG events this is the element name. Other events may give
            // null here, but they never reach a branch that uses tag.
            tag  = parser.getName();
            switch (event) {

                case XmlPullParser.START_TAG:

                    switch (tag)
                    {
                        case "tour_search_image":
                            // Each tour_search_image starts a new SlideImage. The field tags below
                            // must sit inside one, since slideImage is null between entries.
                            slideImage = new SlideImage();
                            break;
                        case "url":
                            slideImage.setUrl(parser.nextText());
                            break;
                        case "destinations":
                            slideImage.setDestinations(parser.nextText());
                            break;
                        case "duration":
                            slideImage.setDuration(parser.nextText());
                            break;
                        case "tour_code":
                            slideImage.setTourCode(parser.nextText());
                            break;
                        case "dep_ids":
                            slideImage.setDepIds(parser.nextText());
                            break;
                        case "start_dates":
                            slideImage.setStartDates(parser.nextText());
                            break;
                        case "keywords":
                            slideImage.setKeywords(parser.nextText());
                            break;
                        default:
                                break;
                    }
                    break;


                case XmlPullParser.END_TAG:
                    if (tag.equals("tour_search_image")) {
                        // The image joins the list on its end tag, so list order follows the
                        // document.
                        slideImagesList.add(slideImage);
                        slideImage = null;
                    }
                    break;

                default:
                    break;
            }

            event = parser.next();
        }

        // The new list replaces the stored slide images whole, even when it is empty because the
        // section held no tour_search_image.
        LoginInfo.getInstance().setSlideImages(slideImagesList);
    }


    /**
     * Parses the hot_destination_images section into HotDesImages objects and stores the list on
     * LoginInfo. Errors are caught here, and then nothing is stored. An empty section returns
     * early and leaves the previous list in place.
     */
    public static  void getHotDestinationImages(String xml)
    {

        String hotDestinationImageXml = AppTools.getXmlContent(xml,"<hot_destination_images>","</hot_destination_images>");

        if (tools.isEmpty(hotDestinationImageXml))
            return ;

        InputStream inputStream = new ByteArrayInputStream(hotDestinationImageXml.getBytes());
        XmlPullParser parser = Xml.newPullParser();

        try {
            parser.setInput(inputStream, "UTF-8");

            int event = parser.getEventType();

            String tag ="";

            List<HotDesImages> hotDesImageseList = new ArrayList<HotDesImages>();

            HotDesImages hotDesImages = null ;

            //循环解析
            while (event != XmlPullParser.END_DOCUMENT) {
                // The name is read before the event switch, so the END_TAG branch compares the
                // closing element's name.
                tag  = parser.getName();
                switch (event) {

                    case XmlPullParser.START_TAG:
                        switch (tag)
                        {
                            case "tour_search_image":
                                // Hot destination entries reuse the tour_search_image element
                                // name, so each one starts a new HotDesImages.
                                hotDesImages = new HotDesImages();
                                break;
                            case "title":
                                hotDesImages.setTitle(parser.nextText());
                                break;
                            case "url":
                                hotDesImages.setUrl(parser.nextText());
                                break;
                            case "destinations":
                                hotDesImages.setDestinations(parser.nextText());
                                break;
                            default:
                                break;
                        }
                        break;


                    case XmlPullParser.END_TAG:
                        if (tag.equals("tour_search_image")) {
                            // Entries are collected on their end tag, in document order.
                            hotDesImageseList.add(hotDesImages);
                            hotDesImages = null;
                        }
                        break;

                    default:
                        break;
                }

                event = parser.next();
            }

            // Stored only after the whole section parsed; an exception skips this line and keeps
            // the earlier list.
            LoginInfo.getInstance().setHotDesImageses(hotDesImageseList);

        }catch (Exception e)
        {
            // Any failure, including a field tag outside an entry, is printed here and leaves
            // LoginInfo untouched.
            e.printStackTrace();
        }
    }

}
