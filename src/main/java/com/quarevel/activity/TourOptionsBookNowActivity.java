/*
 * Shows the booking options for one tour, gathers the traveller's picks in shared singleton
 * entries and asks the server for price and availability once every required pick is in place.
 * onCreate starts the options task. onTaskSucceed parses the GetTourOptionsResponse XML into
 * TourOptionsInfo, turns passport and flight labels into flags, inserts a people-or-rooms row at
 * index 1, and seeds RoomTravelerDetailEntry or PeopleTravelerDetailEntry depending on whether
 * rooms are needed. Row editors report back through onActivityResult with the row position as
 * request code; setValue stores the value and a price check follows. getTravelerDetails serializes
 * the active entry for that request, and GotoBookStepOne moves on only after required rows, flight
 * info and a price result are all in place.
 */
package com.quarevel.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.R;
import com.quarevel.asynchronous.CheckAvailabilityAndPricesAsyncTask;
import com.quarevel.asynchronous.TourOptionsAsyncTask;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.entry.xmlModel.CityStop;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Label;
import com.quarevel.entry.xmlModel.LimitPeopleNumberOfRoom;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.Passport;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.PeopleType;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.entry.xmlModel.Station;
import com.quarevel.entry.xmlModel.TourOptionsInfo;
import com.quarevel.entry.xmlModel.TravellerDetailEntry;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.widget.adapter.AdapterForTourOptionListView;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.aldenex.common.widget.CustomAbstractMapConverter;
import com.aldenex.common.widget.CustomXStream;
import com.aldenex.common.widget.ListViewForScrollView;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class TourOptionsBookNowActivity extends BaseActivity {
	/**
	 * Thread flags; onTaskSucceed reads the flag from args[1] and onTaskFail from args[0] to tell
	 * the two server calls apart.
	 */
	public static final String GET_OPTIONS = "getOptions";
	public static final String CHECK_PRICE_AND_AVAILIBILITY = "CheckPricesAndAvailibility";
	/**
	 * Intent extra keys shared with the editor and booking screens.
	 */
	public static final String TOUR_OPTION_INFO = "tourOptionsInfo";
	public static final String TRAVELLER_PICKED = "travellersPicked";
	public static final String FILLED_DEPARTURE = "filledDeparture";
	public static final String FILLED_TEXT = "filledText";
	public static final String FILLED_VALUE = "filledValue";
	public static final String ISAdVISED = "isAdvised";
	public static final String ISROOMTYPE = "isRoomType";
	public static final int SET_ROOM_AND_PASSENGERS_REQUEST_CODE = 105;
	public static final int SET_TEXT_INFO_REQUEST_CODE = 106;
	/**
	 * Static so the static getTravelerDetails can read it. It is true only when the options
	 * response has needRoom "1", and it picks which singleton entry every read and write goes to.
	 */
	public static boolean isRoomType = false;
	/**
	 * Reset to true before each price response is read. It becomes false only when
	 * need_x_card_code is exactly "0".
	 */
	public static boolean isNeedXCardCode=true;
	private TextView tobn_tv_include;
	private TextView booknow_tv_pricetrip;
	private TextView booknow_tv_total_fares;
	private Button bnti_bt_add_to_cart;
	private TourProductEntry product;
	private ListViewForScrollView tobn_lv_infos;
	private AdapterForTourOptionListView adapter;
	private String returnXml;
	private TourOptionsInfo tourOptionsInfo;
	/**
	 * Replaced by the product's tour code whenever a product extra is present.
	 */
	private String tourCode = "155-767";
	/**
	 * Error text from the last price response. When it is non-empty, GotoBookStepOne shows it
	 * instead of moving on.
	 */
	private String errorMessage = null;
	/**
	 * Set to true after any price response that super accepts, even one carrying an error message,
	 * and set to false when the price task fails.
	 */
	private boolean priceTaskSuccess = false;
	private TextView tobn_tv_price;
	/**
	 * Result of the last departure check. While it is false, neither the price request nor booking
	 * is allowed.
	 */
	private boolean checkDepartureDate = true;
	private RelativeLayout relFlightInfo;
	private TextView tv_flightInfo, tv_flightSum;
	/**
	 * Set to the label count before any flight or passport rows are removed. At least one label is
	 * removed when a flight row exists, so this code is larger than every row position left (for
	 * example, 5 labels with 2 removed and 1 inserted leave positions 0 to 3).
	 */
	private int requestCodeEditFlight;
	/**
	 * True once any label carries airport options; it makes price and booking wait for the flight
	 * editor.
	 */
	private static boolean isFlightInfo = false;
	/**
	 * Last station returned by a row editor. While it is null, the departure-date check is
	 * skipped.
	 */
	private Station selectStation;
	/**
	 * Set only when the flight editor returns SUMBIT.
	 */
	private boolean isFillFlightInfo;
	private boolean isAdvised;
	private String totalCharge;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tour_option_book_now_trip_info);
		tobn_tv_include = (TextView) findViewById(R.id.tobn_tv_include);
		booknow_tv_pricetrip = (TextView) findViewById(R.id.booknow_tv_pricetrip);
		booknow_tv_total_fares = (TextView) findViewById(R.id.booknow_tv_total_fares);
		bnti_bt_add_to_cart = (Button) findViewById(R.id.bnti_bt_add_to_cart);
		tobn_tv_price = (TextView) findViewById(R.id.tobn_tv_price);
		// Without a "product" extra, no options task starts and the list never gets an adapter.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			product = (TourProductEntry) bundle.getSerializable("product");
			if (product != null) {
				tourCode = product.getTourCode();
				asynTaskBeforeSend();
				new TourOptionsAsyncTask(this, tourCode)
						.execute(1000);
			}
		}

		// The static flags and both shared entries are cleared on every creation, so picks from an
		// earlier booking are not carried over.
		init();
		isRoomType = false;
		isFlightInfo = false;
		isNeedXCardCode=true;
		tobn_tv_price.setText("$0.00");
		RoomTravelerDetailEntry.destroy();
		PeopleTravelerDetailEntry.destroy();

		tobn_lv_infos = (ListViewForScrollView) findViewById(R.id.tobn_lv_infos);
	}

	/**
	 * Sets the localized captions and draws a gray Font Awesome right-arrow icon, sized from
	 * space7, on the flight row.
	 */
	private void init() {
		tobn_tv_include.setText("("
				+ getResourcesStringByResId(this, "include_tax_fees") + ")");
		booknow_tv_pricetrip
				.setText(getResourcesIdByResId(this, "price_a_trip_book_now"));
		booknow_tv_total_fares
				.setText(getResourcesIdByResId(this, "total_fares"));
		bnti_bt_add_to_cart.setText(getResourcesStringByResId(this,
				"add_to_cart"));

		tv_flightInfo = (TextView) findViewById(R.id.flight_info);
		tv_flightSum = (TextView) findViewById(R.id.item_context);
		relFlightInfo = (RelativeLayout) findViewById(R.id.relFlightInfo);
		ImageView img = (ImageView) findViewById(R.id.drawableFlightInfo);

		int arrowSizePx = (int) getResources().getDimension(R.dimen.space7);
		int grayColor = getResources().getColor(R.color.gray_pic);

		Drawable drawableArrow = DrawableTools.getIconsDrawable(this,
				FontAwesome.Icon.faw_angle_right, grayColor, arrowSizePx);
		img.setImageDrawable(drawableArrow);
	}

	/**
	 * args[0] carries the response XML and args[1] the thread flag. Nothing is parsed unless super
	 * reports success and the XML is non-empty.
	 */
	public boolean onTaskSucceed(int errorAlertType, String... args) {
		boolean flag = super.onTaskSucceed(errorAlertType, args);
		if (flag) {
			returnXml = args[0];
			String threadFlag = args[1];
			if (!tools.isEmpty(returnXml)) {
				if (threadFlag.equals(GET_OPTIONS)) {

					// Keeps only the inner GetTourOptionsResponse content before parsing.
					returnXml = AppTools.getXmlContent(returnXml,
							"<GetTourOptionsResponse>",
							"</GetTourOptionsResponse>");
					// XStream starts with no types allowed, then admits null, primitives,
					// collections, maps, String and classes under com.quarevel.entry.
					CustomXStream xs = new CustomXStream();
					xs.addPermission(NoTypePermission.NONE);
					xs.addPermission(NullPermission.NULL);
					xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
					xs.allowTypeHierarchy(Collection.class);
					xs.allowTypeHierarchy(Map.class);
					xs.allowTypes(new Class[] { String.class });
					xs.allowTypesByWildcard(new String[] { "com.quarevel.entry.**" });
					xs.alias("GetTourOptionsResponse", TourOptionsInfo.class);
					xs.alias("label", Label.class);
					xs.alias("peopleType", PeopleType.class);
					// The option and date elements become plain strings rather than model objects.
					xs.alias("option", String.class);
					xs.alias("date", String.class);
					xs.alias("depart", CityStop.class);
					xs.alias("arrival", CityStop.class);
					xs.alias("station", Station.class);
					xs.aliasField("labels", TourOptionsInfo.class, "labels");
					xs.aliasField("arrivalAirportOptions", Label.class,
							"arrivalAirportOptions");
					xs.aliasField("returnAirportOptions", Label.class,
							"returnAirportOptions");

					xs.aliasField("options", Label.class, "options");
					xs.aliasField("peopleTypes", TourOptionsInfo.class,
							"peopleTypes");
					xs.aliasField("departs", Label.class, "departs");

					xs.aliasField("arrivals", Label.class, "arrivals");
					xs.aliasField("stations", CityStop.class, "stations");
					xs.aliasField("dates", Station.class, "dates");

					tourOptionsInfo = (TourOptionsInfo) xs.fromXML(returnXml);
					// product is non-null here because the options task is only started when a
					// product was found.
					tourOptionsInfo.setProductName(product.getProductName());
					String needRoom = tourOptionsInfo.getNeedRoom();

					if (!tools.isEmpty(needRoom) && needRoom.equals("1")) {
						tourOptionsInfo.setRoomType(true);
						isRoomType = true;

					} else
						isRoomType = false;
					List<Label> labelList = tourOptionsInfo.getLabels();
					// The count is taken before any rows are removed; see the
					// requestCodeEditFlight field.
					requestCodeEditFlight = labelList.size();
					for (int i = 0; i < labelList.size(); i++) {
						final Label label = labelList.get(i);
						String labelName = label.getName();
						if (labelName.equals("idOrPassport")) {
							tourOptionsInfo.setIDOrPassport(true);
							// After a removal, i is stepped back so the element that shifted into
							// slot i is not skipped.
							labelList.remove(i);
							i--;

						} else if (labelName.equals("passport")) {
							tourOptionsInfo.setPassPort(true);
							labelList.remove(i);
							i--;
						} else if (!tools.isEmpty(label
								.getArrivalAirportOptions())
								|| !tools.isEmpty(label
										.getReturnAirportOptions())) {
							tourOptionsInfo.setFlightInfo(true);
							isFlightInfo = true;
							FlightInfo flight_info = new FlightInfo();
							flight_info.setLabelName(label.getName());
							if (isRoomType)
								RoomTravelerDetailEntry.getInstance()
										.setFlight_info(flight_info);

							else
								PeopleTravelerDetailEntry.getInstance()
										.setFlight_info(flight_info);
							labelList.remove(i);
							i--;
							// The listener captures this label. If several labels carry airport
							// options, the last one's listener is the one that stays on the row.
							relFlightInfo
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											Intent intent = new Intent(
													TourOptionsBookNowActivity.this,
													EditFlightInfoActivity.class);
											intent.putExtra(FILLED_VALUE,
													label);
											intent.putExtra(
													TourOptionsBookNowActivity.ISAdVISED,
													isAdvised);

											intent.putExtra(TourOptionsBookNowActivity.ISROOMTYPE, isRoomType);
											startActivityForResult(intent,
													requestCodeEditFlight);
										}
									});
							relFlightInfo.setVisibility(View.VISIBLE);
							tourOptionsInfo.setLabelFlightInfoName(label
									.getDisplayName());
							tv_flightInfo.setText(label.getDisplayName());
						}
					}
					Label label;
					// Row 1 becomes the people-or-rooms row, which onActivityResult treats as a
					// special case. Index 1 needs at least one label left after the removals.
					tourOptionsInfo.getLabels().add(
							1,
							label = new Label("numberOfPeople", tourOptionsInfo
									.isRoomType() ? getResourcesStringByResId(
									this, "number_of_rooms")
									: getResourcesStringByResId(this,
											"number_of_people")));
					adapter = new AdapterForTourOptionListView(this,
							tourOptionsInfo.getLabels());
					if (tourOptionsInfo.isRoomType()) {
						LimitPeopleNumberOfRoom roomLimit = tourOptionsInfo
								.getLimitPeopleNumberOfRoom();
						// Empty limits fall back to max 4 people, min 1 adult, max 2 adults, max 0
						// children and max 2 infants. A non-numeric value throws from
						// Integer.valueOf.
						tourOptionsInfo.setMaxPeople(tools.isEmpty(
								roomLimit.getMaxPeople()) ? 4 : Integer
								.valueOf(roomLimit.getMaxPeople()));
						tourOptionsInfo.setMinAdult(tools.isEmpty(
								roomLimit.getMinAdult()) ? 1 : Integer
								.valueOf(roomLimit.getMinAdult()));
						tourOptionsInfo.setMaxAdult(tools.isEmpty(
								roomLimit.getMaxAdult()) ? 2 : Integer
								.valueOf(roomLimit.getMaxAdult()));
						tourOptionsInfo.setMaxChild(tools.isEmpty(
								roomLimit.getMaxChild()) ? 0 : Integer
								.valueOf(roomLimit.getMaxChild()));
						tourOptionsInfo.setMaxInfant(tools.isEmpty(
								roomLimit.getMaxInfant()) ? 2 : Integer
								.valueOf(roomLimit.getMaxInfant()));

						RoomTravelerDetailEntry roomTravelerDetailEntry = RoomTravelerDetailEntry
								.getInstance();
						// Room 1 starts with minAdult adults; for example, minAdult 2 gives one
						// room with two adult passengers.
						roomTravelerDetailEntry.getRooms().add(
								getOneRoom(1, tourOptionsInfo.getMinAdult()));
						roomTravelerDetailEntry.setTourCode(tourCode);
						// Every remaining label gets an empty option, which the required-row
						// checks treat as unfilled until a value is set.
						for (Label label2 : labelList) {
							roomTravelerDetailEntry.getOption().put(
									label2.getName(), "");

						}
					} else {
						PeopleTravelerDetailEntry peopleTravelerDetailEntry = PeopleTravelerDetailEntry
								.getInstance();

						// An empty peopleMinimum means one adult is added. For example, "3" seeds
						// three adult passengers.
						tourOptionsInfo.setPplTypepplMinimum(tools
								.isEmpty(tourOptionsInfo.getPeopleMinimum()) ? 1
								: Integer.valueOf(tourOptionsInfo
										.getPeopleMinimum()));

						for (int i = 0; i < tourOptionsInfo
								.getPplTypepplMinimum(); i++) {
							Passenger passenger = new Passenger("adult");
							peopleTravelerDetailEntry.getPassengers().add(
									passenger);
						}
						peopleTravelerDetailEntry.setTourCode(tourCode);
						for (Label label2 : labelList) {
							peopleTravelerDetailEntry.getOption().put(
									label2.getName(), "");

						}
					}
					// Stores the count text for row 1 under numberOfPeople. getTravelerDetails
					// strips that key before sending.
					setValue(1, getNumberOfPeople());
					tobn_lv_infos.setAdapter(adapter);
					ScrollView view = (ScrollView) findViewById(R.id.tobn_sv_parent);
					view.smoothScrollTo(0, 0);

				} else if (threadFlag.equals(CHECK_PRICE_AND_AVAILIBILITY)) {
					// The price response is read by extracting tags, not with XStream.
					errorMessage = AppTools.getContent(returnXml,
							"<error_message>", "</error_message>");
					totalCharge = AppTools.getContent(returnXml,
							"<total_charge>", "</total_charge>");
					// The price is shown only when total_charge is non-empty, and an error message
					// then resets it to $0.00.
					if (!tools.isEmpty(totalCharge))
						tobn_tv_price.setText("$" + totalCharge);
					isNeedXCardCode=true;
					String needXCode=AppTools.getContent(returnXml,
							"<need_x_card_code>", "</need_x_card_code>");
					if(!tools.isEmpty(needXCode)&&needXCode.equals("0"))
						isNeedXCardCode=false;
					if (!tools.isEmpty(errorMessage)) {

						AppTools.createCustomDialog(TourOptionsBookNowActivity.this,
								"", errorMessage,"OK");
						tobn_tv_price.setText("$0.00");
					}

					// Set even when an error came back, so GotoBookStepOne can show that error
					// instead of the "update price" hint.
					priceTaskSuccess = true;
				}
			}
		}
		return flag;
	}

	public void onTaskFail(String... args) {
		super.onTaskFail(args);
		// On failure the thread flag arrives as args[0], not args[1] as on success.
		String threadFlag = args[0];
		if (threadFlag.equals(GET_OPTIONS)) {
			ScrollView view = (ScrollView) findViewById(R.id.tobn_sv_parent);
			view.smoothScrollTo(0, 0);
		} else if (threadFlag.equals(CHECK_PRICE_AND_AVAILIBILITY)) {
			tobn_tv_price.setText("$0.00");
			priceTaskSuccess = false;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnIntent) {
		// DONE comes from row editors, whose request code is the row position. SUMBIT comes from
		// the flight editor, whose request code is requestCodeEditFlight.
		if (resultCode == QuareVelConfig.DONE) {

			if (requestCode <= tobn_lv_infos.getCount()) {

				String value;
				// Row 1's text is rebuilt from the current room and passenger counts rather than
				// read from the intent.
				if (requestCode == 1) {
					value = getNumberOfPeople();
				} else {
					// A station picker returns a Station; other editors return plain text under
					// FILLED_TEXT and leave the picked station as it was.
					Station station = (Station) returnIntent
							.getSerializableExtra(FILLED_DEPARTURE);
					if (station != null) {
						selectStation = station;
						value = station.getValue();
					} else
						value = (String) returnIntent
								.getSerializableExtra(FILLED_TEXT);
				}
				// Stored before the adapter refresh so the row shows the new value.
				setValue(requestCode, value);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();

					}
				});
				// Every accepted edit tries a price check, which only sends a request once all
				// required rows are filled.
				checkPriceAndAvailibility();
			}

		} else if (resultCode == QuareVelConfig.SUMBIT) {

			if (requestCode == requestCodeEditFlight) {
				// Marking the flight info as filled lifts the flight gate in both
				// checkPriceAndAvailibility and GotoBookStepOne.
				isFillFlightInfo = true;
				isAdvised = returnIntent.getBooleanExtra(
						TourOptionsBookNowActivity.ISAdVISED, isAdvised);
				if (isAdvised)
					tv_flightSum.setText(getResourcesStringByResId(this,
							"tobeAdvised"));
				else{
					FlightInfo flightInfo;
					if(isRoomType)
						flightInfo = RoomTravelerDetailEntry.getInstance().getFlight_info();
					else
						flightInfo = PeopleTravelerDetailEntry.getInstance().getFlight_info();
					
					// Airline and flight number are joined with no separator, giving one line for
					// the arrival flight and one for the return flight.
					tv_flightSum.setText(getResourcesStringByResId(this, "arrivalFlight")+": "+flightInfo.getArrival_airline()+flightInfo.getArrival_flight()+"\n"+
							getResourcesStringByResId(this, "returnFlight")+": "+flightInfo.getReturn_airline()+flightInfo.getReturn_flight());
				}
				tv_flightSum.setVisibility(View.VISIBLE);
				checkPriceAndAvailibility();
			}

		}

	}

	public TourOptionsInfo getTourOptionsInfo() {
		return tourOptionsInfo;
	}

	public void setTourOptionsInfo(TourOptionsInfo tourOptionsInfo) {
		this.tourOptionsInfo = tourOptionsInfo;
	}

	/**
	 * Static and built from the shared entries and static flags, so it reflects whatever the
	 * editors have stored. The replacer writes underscores in field names as a single underscore
	 * instead of XStream's doubled form.
	 */
	public static String getTravelerDetails() {
		CustomXStream xstream = new CustomXStream(new DomDriver("UTF-8",
				new XmlFriendlyReplacer("_-", "_")));
		xstream.alias("passport", Passport.class);
		xstream.alias("passenger", Passenger.class);
		xstream.alias("option", Map.class);

		xstream.registerConverter(new CustomAbstractMapConverter());
		xstream.alias("passengers", List.class);
		// flight_info is left out of the entry so it can be written as its own block inside the
		// option element.
		xstream.omitField(TravellerDetailEntry.class, "flight_info");
		String xml;
		FlightInfo flightInfo = null;
		if (isRoomType) {
			xstream.alias("entry", RoomTravelerDetailEntry.class);
			xstream.alias("room", Room.class);
			xstream.alias("rooms", List.class);
			xml = xstream.toXML(RoomTravelerDetailEntry.getInstance());
			if (isFlightInfo)
				flightInfo = RoomTravelerDetailEntry.getInstance()
						.getFlight_info();
		} else {
			xstream.alias("entry", PeopleTravelerDetailEntry.class);
			xml = xstream.toXML(PeopleTravelerDetailEntry.getInstance());
			if (isFlightInfo)
				flightInfo = PeopleTravelerDetailEntry.getInstance()
						.getFlight_info();
		}
		if (isFlightInfo) {
			// The flight block's element is named after the flight label, with the display-only
			// fields omitted.
			xstream.alias(flightInfo.getLabelName(), FlightInfo.class);
			xstream.omitField(FlightInfo.class, "no_flight_info_memo");
			xstream.omitField(FlightInfo.class, "arrivalTime");
			xstream.omitField(FlightInfo.class, "returnTime");
			xstream.omitField(FlightInfo.class, "labelName");
			String flightInfoXml = xstream.toXML(flightInfo);

			// flight info is serialized separately and placed at the start of the option block
			xml = xml.replace("<option>", "<option>" + flightInfoXml);

		}
		// numberOfPeople holds display text only, so its tag and content are removed.
		xml = AppTools.removeTagAndContent(xml, "numberOfPeople");

		// Wrapped in CDATA so the XML can sit inside an outer request without escaping.
		return "<![CDATA[" + xml + "]]>";
	}

	/**
	 * position indexes into getLabels(). The value is stored first, so a newly picked date is the one
	 * checked; the departure check runs only for rows that carry options or departs, and the value
	 * stays stored even when the check fails.
	 */
	public void setValue(int position, String value) {
		// The position must be a valid index into getLabels(), or get throws.
		Label label = tourOptionsInfo.getLabels().get(position);

		if (tourOptionsInfo.isRoomType()) {
			RoomTravelerDetailEntry.getInstance().getOption()
					.put(label.getName(), value);
			String message = "";
			// Only rows carrying options or departs re-run the departure check.
			if (!tools.isEmpty(label.getOptions())
					|| !tools.isEmpty(label.getDeparts())) {
				message=checkDepartureDate();
			}
			if(!message.equals("")){
			AppTools.showCenterToast(TourOptionsBookNowActivity.this,message, 1000);}
		} else {
			PeopleTravelerDetailEntry.getInstance().getOption()
					.put(label.getName(), value);
			String message = "";
			if (!tools.isEmpty(label.getOptions())
					|| !tools.isEmpty(label.getDeparts())) {
				message=checkDepartureDate();
			}
			if(!message.equals("")){
				AppTools.showCenterToast(TourOptionsBookNowActivity.this,message, 1000);}
		}

	}

	/**
	 * Compares the picked "date" option with the selected station's dates. The flag is reset to
	 * true first, so a later valid pick clears an earlier failure. A null dates list passes; an
	 * empty list, or one without the date, fails.
	 */
	private String checkDepartureDate() {
		String message="";
		checkDepartureDate = true;
		String departureDate;
		if (tourOptionsInfo.isRoomType())
			departureDate = RoomTravelerDetailEntry.getInstance().getOption()
					.get("date");
		else
			departureDate = PeopleTravelerDetailEntry.getInstance().getOption()
					.get("date");
		// When a station is selected, the entry must hold a "date" option, or equals fails on
		// null.
		if (selectStation != null && !departureDate.equals("")) {
			List<String> dates = selectStation.getDates();
			// Only the first ten characters are compared, so the stored date must be at least that
			// long and must match a station date exactly.
			departureDate = departureDate.substring(0, 10);
			if (dates != null && dates.size() == 0) {
				message=getResourcesStringByResId(this,
						"pick_location_not_available")+ departureDate;
				checkDepartureDate = false;
				
			}
			if (dates != null && dates.size() != 0
					&& !dates.contains(departureDate)) {
				message=getResourcesStringByResId(this,
						"pick_location_not_available") + departureDate;
				checkDepartureDate = false;
				
			}
		}
		return message;	
	}

	/**
	 * Static and keyed by label name. It returns null when the entry has no option under that
	 * name.
	 */
	public static String getValue(TourOptionsInfo tourOptionsInfo, int position) {
		String value;

		if (tourOptionsInfo.isRoomType()) {
			value = RoomTravelerDetailEntry.getInstance().getOption()
					.get(tourOptionsInfo.getLabels().get(position).getName());

		} else {
			value = PeopleTravelerDetailEntry.getInstance().getOption()
					.get(tourOptionsInfo.getLabels().get(position).getName());

		}
		return value;
	}

	/**
	 * In room mode the text reads like "<room> 2  <traveller> 5", with two spaces between the
	 * parts. Otherwise it is just the traveller word and the count.
	 */
	public String getNumberOfPeople() {
		String value;
		if (tourOptionsInfo.isRoomType())
			value = getResourcesStringByResId(this, "room") + " "
					+ RoomTravelerDetailEntry.getInstance().getRooms().size()
					+ "  "
					+ getResourcesStringByResId(this, "traveller") + " "
					+ getNumberOfPeople(tourOptionsInfo);
		else
			value = getResourcesStringByResId(this, "traveller") + " "
					+ getNumberOfPeople(tourOptionsInfo);

		return value;

	}

	/**
	 * A minAdult of 0 gives a room with no passengers.
	 */
	public static Room getOneRoom(int roomNumber, int minAdult) {

		Room room = new Room(roomNumber);

		for (int i = 0; i < minAdult; i++) {
			Passenger passenger = new Passenger("adult");
			room.getPassengers().add(passenger);
		}
		return room;
	}

	/**
	 * Only a first back press clears the shared entries and closes the screen. Other keys go on
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeat events from a held key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			RoomTravelerDetailEntry.destroy();
			PeopleTravelerDetailEntry.destroy();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Sends nothing unless the departure check passed, flight info is filled when required, and
	 * every label that is not marked optional "1" has a non-empty value.
	 */
	public void checkPriceAndAvailibility() {
		if (checkDepartureDate) {

			boolean checkPrice = true;
			if (isFlightInfo && !isFillFlightInfo)
				checkPrice = false;
			else {
				for (int i = 0; i < tourOptionsInfo.getLabels().size(); i++) {
					Label label = tourOptionsInfo.getLabels().get(i);
					if (tools.isEmpty(getValue(tourOptionsInfo, i))) {
						if (tools.isEmpty(label.getOptional())||!label.getOptional().equals("1")) {
							checkPrice = false;
							break;
						}
					}
				}
			}
			if (checkPrice) {
				asynTaskBeforeSend();
				// The traveller XML is built at call time, so it carries the picks as they stand
				// now.
				new CheckAvailabilityAndPricesAsyncTask(
						this,getTravelerDetails()).execute(
						new Integer[] { 1000 });

			}
		}
	}

	/**
	 * Checks run in order: departure date, then the first unfilled required row, then flight info,
	 * then the price result. The first failing check decides which message is shown.
	 */
	public void GotoBookStepOne(View view) {
		if (checkDepartureDate) {
			String msg = UnfilledRequiredInfo();
			if (!tools.isEmpty(msg)) {
				AppTools.showCenterToast(this,
						getResourcesStringByResId(this, "fill_out") + msg,
						Toast.LENGTH_SHORT);

			} else if (isFlightInfo && !isFillFlightInfo)
				AppTools.showCenterToast(
						this,
						getResourcesStringByResId(this, "fill_out")
								+ " "
								+ getResourcesStringByResId(this, "flight_info"),
						Toast.LENGTH_SHORT);
			else if (priceTaskSuccess) {
				if (!tools.isEmpty(errorMessage)) {
					AppTools.showCenterToast(this, errorMessage,
							Toast.LENGTH_SHORT);
				} else {
					// Carries the charge from the last price response into the shared payment
					// info.
					PaymentInfo.getInstance().setTotal_charge(totalCharge);
					Intent intent = new Intent(TourOptionsBookNowActivity.this,
							BookStepOneActivity.class);
					intent.putExtra(TOUR_OPTION_INFO, tourOptionsInfo);
					startActivity(intent);
				}
			} else {
				AppTools.showCenterToast(this,
						getResourcesStringByResId(this, "update_tour_show_price"),
						Toast.LENGTH_SHORT);
			}
		} else {
			AppTools.showCenterToast(
					this,
					getResourcesStringByResId(this, "pick_up_localtion_on_departure"),
					Toast.LENGTH_SHORT);
		}

	}

	/**
	 * Returns the display name of the first required row with no value, or "" when all required
	 * rows are filled.
	 */
	private String UnfilledRequiredInfo() {
		String name = "";
		for (int i = 0; i < tourOptionsInfo.getLabels().size(); i++) {
			Label label = tourOptionsInfo.getLabels().get(i);
			if (tools.isEmpty(getValue(tourOptionsInfo, i))
					&& (tools.isEmpty(label.getOptional()) || !label
							.getOptional().equals("1"))) {
				name = label.getDisplayName();
				break;
			}
		}

		return name;

	}

	/**
	 * Static. In room mode it sums the passengers across every room; otherwise it counts the
	 * passenger list.
	 */
	public static int getNumberOfPeople(TourOptionsInfo tourOptionsInfo) {
		int peopleNumber = 0;
		if (tourOptionsInfo.isRoomType()) {
			RoomTravelerDetailEntry roomTravelerDetailEntry = RoomTravelerDetailEntry
					.getInstance();

			for (Room room : roomTravelerDetailEntry.getRooms())
				peopleNumber += room.getPassengers().size();

		} else {

			peopleNumber = PeopleTravelerDetailEntry.getInstance()
					.getPassengers().size();
		}
		return peopleNumber;
	}
}
