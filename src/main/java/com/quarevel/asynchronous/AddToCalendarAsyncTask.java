/*
 * Fetches the signed-in user's purchase report from today onward and mirrors each booked sale into
 * the device calendar as one event. doInBackground makes the web call, and onPostExecute hands the
 * response to the base class. The calendar step runs in onTaskSucceed, and only when the base
 * class's check passes. The event IDs inserted by a run are saved under "calId_list" in the
 * "QuareVelUserInfo" preferences, and the next run that reaches the calendar step deletes those
 * events first, so the calendar keeps only the latest bookings.
 */
package com.quarevel.asynchronous;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract.Events;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.utils.DateProcessor;
import com.quarevel.entry.LoginInfo;
import com.quarevel.entry.OrderEntry;
import com.quarevel.entry.Product;
import com.quarevel.entry.SalesEntry;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelTools;
import com.quarevel.tools.XmlParseTool;
import com.quarevel.webservice.MyBookingWebService;
import com.aldenex.common.util.Utils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The CompanyBaseActivity supplies the Context used for preferences, string resources and the
 * calendar provider.
 */
public class AddToCalendarAsyncTask extends BaseAsyncTask {

    public AddToCalendarAsyncTask(CompanyBaseActivity baseActivity) {

        this.baseActivity = baseActivity;
    }

    /**
     * Sends the session cookie from LoginInfo, today's date as the start, an empty end date and
     * date type "1", and returns the raw response so it reaches onPostExecute as result.
     */
    @Override
    protected String doInBackground(Integer... params) {
        MyBookingWebService service = new MyBookingWebService();
        String cookieString = LoginInfo.getInstance().getCookie_string();
        String startDate = DateProcessor.getCurrentDateString();
        return service.purchaseReport(cookieString, startDate, "", "1", baseActivity);

    }

    @Override
    protected void onPostExecute(String result) {

        // Uses a toast for error alerts and passes the response string in both argument positions.
        commonPostExeCute(result, CompanyBaseActivity.ALERT_TOAST, result);
    }

    @Override
    protected boolean onTaskSucceed(int errorAlertType, String... success) {
        // Calendar work happens only when the base check accepts the response, and the base result
        // is returned as is.
        if (super.onTaskSucceed(errorAlertType, success)) {
            addToCalendar(success[0], baseActivity);

            return true;
        }
        return false;
    }

    /**
     * Replaces the events from the previous run with one event per sale entry. CalendarContract
     * exists only from API level 14, which is why the annotation and the version guard are there.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void addToCalendar(String xml, Context context) {
        // Quits without a message on API 13 or lower and on an empty response, and in both cases
        // the old events and the stored ID set stay as they were.
        if (Utils.getAndroidVersion() <= Build.VERSION_CODES.HONEYCOMB_MR2 || tools.isEmpty(xml)) {
            return;
        }

        String orders_start = "<orders>";
        String orders_end = "</orders>";

        // Only the text between <orders> and </orders> is extracted, and the parser gets it
        // together with the full response.
        String orderXml = AppTools.getContent(xml, orders_start, orders_end);

        List<OrderEntry> orderList = XmlParseTool.getSaleList(xml, orderXml);
        // CheckVersionAndLoginAsyncTask reads login data from this same preferences file, and here
        // only "calId_list" and "is_add_to_calendar" are written.
        SharedPreferences sp = context.getSharedPreferences("QuareVelUserInfo", Context.MODE_PRIVATE);

        // Remove the events added by the previous run before adding the current bookings
        Set<String> old_set = sp.getStringSet("calId_list", null);

        if (null != old_set) {
            for (String str : old_set) {
                // The IDs were stored with String.valueOf(long) further down, so they parse back
                // to the event row IDs to delete.
                long eventID = Long.parseLong(str);
                Uri deleteUri = ContentUris.withAppendedId(Events.CONTENT_URI, eventID);
                context.getContentResolver().delete(deleteUri, null, null);
            }
        }

        SharedPreferences.Editor spEd = sp.edit();
        // Collects only the IDs of events inserted in this run, and the set replaces the old one
        // at the end.
        Set<String> calId_list = new HashSet<String>();

        // When there are no bookings, the old events are already deleted at this point, the flag
        // is cleared and a toast is shown, and "calId_list" is not rewritten on this path.
        if (orderList == null || orderList.size() == 0) {
            spEd.putBoolean("is_add_to_calendar", false);
            spEd.commit();

            String noBooking = QuareVelTools.getResourcesStringByResId(context, "no_booking_records");
            AppTools.showCenterToast(context, noBooking, 1000);
            return;
        }

        for (OrderEntry orderModel : orderList) {
            List<SalesEntry> salesEntries = orderModel.getSalesEntries();

            for (SalesEntry saleEntry : salesEntries) {
                Product product = saleEntry.getProduct();

                ContentResolver cr = context.getContentResolver();

                // Every event is inserted into the calendar with ID 1.
                long calId = 1;
                String productName = product.getName() + "\n";

                // The title is the product name including its trailing newline, and the same text
                // is also the first line of the description.
                String title = productName;
                String tourCode = QuareVelTools.getResourcesStringByResId(context, "tour_code")
                        + ": " + product.getTourCode() + "\n";
                String departureDate = QuareVelTools.getResourcesStringByResId(context,
                        "departure_date")
                        + ": " + saleEntry.getServiceDate() + "\n";

                // Joins the sale's label/value pairs into lines in the map's iteration order. For
                // example, {Hotel=Inn, Meal=None} gives "Hotel: Inn\nMeal: None", and an empty map
                // leaves the string empty.
                Map<String, String> descriptionMap = saleEntry.getDescriptionMap();
                String descriptionString = "";
                Iterator<Map.Entry<String, String>> it = descriptionMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> pairs = it.next();
                    String label = pairs.getKey();
                    String value = pairs.getValue();
                    if (descriptionString.length() == 0) {
                        descriptionString = label + ": " + value;
                    } else {
                        descriptionString = descriptionString + "\n" + label + ": " + value;
                    }

                }

                // Each labelled field is "<localized label>: <value>\n", with labels looked up by
                // resource name at run time. The email line ends with a blank line that separates
                // the contact block from the traveller section.
                String orderId = QuareVelTools.getResourcesStringByResId(context, "order_id") + ": " + orderModel.getOrder_id() + "\n";
                String purchaseOn = QuareVelTools.getResourcesStringByResId(context, "purcahse_on")
                        + ": " + orderModel.getSale_date() + " " + orderModel.getSale_time()
                        + "\n";
                String itineraryId = QuareVelTools.getResourcesStringByResId(context,
                        "itinerary_id")
                        + ": " + saleEntry.getItineraryId() + "\n";
                String status = QuareVelTools.getResourcesStringByResId(context, "status") + ": "
                        + saleEntry.getStatusName() + "\n";

                // The sold amount is always prefixed with "$".
                String paymant = QuareVelTools.getResourcesStringByResId(context, "payment") + ": $" + saleEntry.getSoldAmount() + "\n";
                String purchaser = QuareVelTools.getResourcesStringByResId(context, "purchaser")
                        + ": "
                        + orderModel.getCustomer_name() + "\n";
                String phone = QuareVelTools.getResourcesStringByResId(context, "phone") + ": "
                        + orderModel.getCustomer_home_phone() + "\n";
                String email = QuareVelTools.getResourcesStringByResId(context, "email") + ": "
                        + orderModel.getCustomer_email() + "\n\n";
                String description;
                // Room-based products list travellers room by room, and other products use the
                // customer count and the customer detail strings.
                boolean isRoomBase = product.isRoomBase();
                if (isRoomBase) {
                    Map<String, String> roomMap = saleEntry.getRoomMap(context);
                    // Sorting by key makes the rooms appear in key order.
                    roomMap = QuareVelTools.sortMapByKey(roomMap);
                    String roomNum = saleEntry.getRoomNum();
                    String travelNum = saleEntry.getTravelNum();

                    String roomDescription = QuareVelTools
                            .getResourcesStringByResId(context, "room") + " " + roomNum
                            + QuareVelTools.getResourcesStringByResId(context, "traveller") + " " + travelNum
                            + "\n";
                    String roomDetail = "";
                    Iterator<Map.Entry<String, String>> ite = roomMap.entrySet().iterator();
                    while (ite.hasNext()) {
                        Map.Entry<String, String> pairs = ite.next();
                        String roomNo = pairs.getKey();
                        String value = pairs.getValue();
                        // Builds one "<Room> <no>\n<value>" block per room, with a newline between
                        // blocks. For example, rooms 1→A and 2→B give "Room 1\nA\nRoom 2\nB".
                        if (null == roomDetail || roomDetail.equals("")) {
                            roomDetail = QuareVelTools.getResourcesStringByResId(context, "room")
                                    + " " + roomNo
                                    + "\n" + value;
                        } else {
                            roomDetail = roomDetail + "\n"
                                    + QuareVelTools.getResourcesStringByResId(context, "room")
                                    + " " + roomNo
                                    + "\n" + value;
                        }

                    }

                    // Both branches share the same header fields and differ only in the traveller
                    // section appended at the end.
                    description = productName + tourCode + departureDate
                            + descriptionString + "\n\n" + orderId + purchaseOn
                            + itineraryId + status + paymant + purchaser
                            + phone + email + roomDescription
                            + roomDetail;
                } else {
                    String customerNum = saleEntry.getCustomerNumber(context);
                    String customerDetail = saleEntry.getCustomersDetail();
                    description = productName + tourCode + departureDate
                            + descriptionString + "\n\n" + orderId + purchaseOn
                            + itineraryId + status + paymant + purchaser
                            + phone + email + customerNum
                            + customerDetail;
                }

                // Service date is "yyyy-MM-dd"
                Calendar beginTime = Calendar.getInstance();
                // Expects three numeric parts separated by dashes, and a service date in any other
                // form makes the indexing or parsing throw.
                String[] date = saleEntry.getServiceDate().split("-");
                ContentValues values = new ContentValues();
                // Calendar months are zero-based, so a month part of "07" becomes 6. Only year,
                // month and day are set, so hour, minute, second and millisecond keep the current
                // time from getInstance().
                beginTime.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
                long startMillis = beginTime.getTimeInMillis();
                // The event lasts one millisecond. It starts on the service day at the current
                // clock time, in the device's default zone.
                long endMillis = startMillis + 1;

                values.put(Events.DTSTART, startMillis);
                values.put(Events.DTEND, endMillis);
                values.put(Events.TITLE, title);
                values.put(Events.DESCRIPTION, description);
                values.put(Events.CALENDAR_ID, calId);
                // The calendar provider requires a time zone for events that have DTEND, and here
                // it is fixed rather than taken from the device.
                values.put(Events.EVENT_TIMEZONE, "America/Los_Angeles");

                Uri uri = cr.insert(Events.CONTENT_URI, values);
                // No event is made when the device has no calendar with this id.
                if (uri == null) {
                    continue;
                }
                // The returned URI ends with the new event's row ID, which is what the next run
                // deletes.
                long eventID = Long.parseLong(uri.getLastPathSegment());

                calId_list.add(String.valueOf(eventID));
            }

        }

        // Overwrites the previous set so that only this run's events are tracked, and commit()
        // writes synchronously.
        spEd.putStringSet("calId_list", calId_list);
        spEd.commit();

    }

}
