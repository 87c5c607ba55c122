/*
 * Lets the user enter or edit a trip's arrival and departure flight details, or switch to a
 * to-be-advised mode, and returns the outcome to the calling screen. onCreate reads the intent in
 * one of two modes (the booking flow, or a flight of an existing booking), fills flightInfo and
 * the two airport option arrays, then calls setTitle, initView and hiddenView in that order. Each
 * click handler sets the shared isArrival flag before opening a date, time or airport dialog, and
 * the dialog callbacks read that flag to pick which side's text and stored value to update. The
 * toolbar check button runs checkInfo, which validates the visible fields, copies them into
 * flightInfo and, on success, finishes with a result.
 */
package com.quarevel.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.entry.AirportStop;
import com.quarevel.entry.Product;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Label;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.tools.AppTools;
import com.galvalix.common.utils.DateProcessor;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.widget.SlidButton;
import com.quarevel.widget.Toolbar;
import com.aldenex.common.widget.CustomDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener itself so the six picker fields share one onClick that
 * dispatches on the view id.
 */
public class EditFlightInfoActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * The record being edited: in the booking flow it is taken from the room or people traveler
	 * singleton, in the existing-booking flow it is deserialized from the intent. checkInfo writes
	 * the entered values into it.
	 */
	private FlightInfo flightInfo;
	private SlidButton slid_advised;
	private TextView tv_advised;
	private TextView tv_arrivalDate;// 抵达日期
	/**
	 * True when flight details are to be advised later. It decides whether relFlightDetail is
	 * shown and which branch checkInfo takes, and the slide button updates it live.
	 */
	private boolean isAdvised;
	private boolean isRoomType;
	private TextView tv_arrivalAirport;// 抵达机场
	private EditText edt_ArrivalAirLine;// 抵达航空公司
	private EditText edt_arrivalFlight;// 抵达航班
	private TextView tv_arrivalTime;// 抵达时间
	private TextView tv_return_date;// 离开日期
	private TextView tv_returnAirport;// 离开机场
	private EditText edt_returnLine;// 离开航空公司
	private EditText edt_returnFlight;// 离开航班
	private TextView tv_returnTime;// 离开时间
	private String[] arrivalAirArray;// 抵达机场选项
	private String[] returnAirArray;// 离开机场选项
	private Label label;
	private TextView arrival_date;
	private TextView arrivalTime;
	private TextView arrivalAirport;
	private TextView arrivalAirLine;
	private TextView arrivalFlight;
	private TextView return_date;
	private TextView returnTime;
	private TextView returnAirport;
	private TextView returnLine;
	private TextView returnFlight;
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private final Calendar calendar = Calendar.getInstance(Locale.US);
	/**
	 * Index preselected in the airport choice dialog. It starts at 0 whatever airport text is
	 * shown and changes only after the user picks from the dialog.
	 */
	private int arrivalCheckedItem = 0;
	private int returnCheckedItem = 0;
	/**
	 * Last picked date for each side. It is seeded with today in initView, becomes unpadded
	 * year-month-day text once a date is picked (for example 2024-3-5), and getDate parses it to
	 * open the picker there.
	 */
	private String arrivalDate;
	private String departureDate;
	/**
	 * Last picked time as hour-minute in 24-hour form, so 14:05 is kept as "14-5". It is seeded
	 * with the current time in initView and split again by getTime.
	 */
	private String arrivalTimeStr;
	private String departureTimeStr;
	private String arrivalAirportTitle;
	private String returnAirportTitle;
	private String returnApm;
	private String arrivalApm;
	/**
	 * Epoch millis captured once in initView and passed to the date picker dialog.
	 */
	private long currentTime;
	/**
	 * Set by onClick before a dialog opens and read by the dialog callbacks when they fire, so
	 * each callback updates the side that opened it.
	 */
	private boolean isArrival;// true，抵达；false，离开
	private boolean isMybooking;
	/**
	 * Set by hiddenView when a side has no airport options. checkInfo skips validating and copying
	 * a hidden side.
	 */
	private boolean hiddenArrival;
	private boolean hiddenReturn;
	TextView tips;
	TextView noFlightTips;
	RadioGroup radioGroup;
	private Product product;
	/**
	 * Choices shown as radio buttons in the existing-booking flow when no flight info is given.
	 * onCreate replaces this list with the product's list.
	 */
	private List<String> notNeedFlightOptionsList = new ArrayList<String>();
	private RelativeLayout relFlightDetail;
	/**
	 * Other flights of the same booking. checkInfo rejects the edit when this list contains
	 * flightInfo, which depends on FlightInfo's equals.
	 */
	List<FlightInfo> flightInfoList = new ArrayList<FlightInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_info);
		
		Intent intent = getIntent();
		// This extra selects the mode: true means editing a flight of an existing booking, false
		// means the booking flow.
		isMybooking = intent.getBooleanExtra("mybookingEditFlightIntent", false);
		
		if (! isMybooking)
		{
			label = (Label)intent.getSerializableExtra("filledValue");
			isAdvised = intent.getBooleanExtra("isAdvised", false);
			isRoomType = intent.getBooleanExtra("isRoomType", false);
			// The option lists become arrays for the single-choice dialog. Their lengths also
			// decide auto-fill in initView and hiding in hiddenView.
			arrivalAirArray = label.getArrivalAirportOptions().toArray(
				new String[label.getArrivalAirportOptions().size()]);
			returnAirArray = label.getReturnAirportOptions().toArray(
				new String[label.getReturnAirportOptions().size()]);
			// The edited object comes from the traveler-detail singleton that matches the booking
			// type. Changes are made on what getFlight_info() returns, and only isAdvised is put
			// into the result in setTitle.
			if (isRoomType)
			{
				flightInfo = RoomTravelerDetailEntry.getInstance().getFlight_info();
			}
			else
			{
				flightInfo = PeopleTravelerDetailEntry.getInstance().getFlight_info();
			}
		}
		else
		{// 从我的订单传过来数据
			product = (Product)intent.getSerializableExtra("My_Booking_Product");
			notNeedFlightOptionsList = product.getNotNeedFlightOptions();
			flightInfo = (FlightInfo)intent.getSerializableExtra("My_Booking_FlightInfo");
			flightInfoList = (List<FlightInfo>)intent.getSerializableExtra("flightInfoLists");
			// A non-empty no-flight memo means the booking was saved without flight details, so
			// the screen starts in advised mode.
			if (tools.isEmpty(flightInfo.getNo_flight_info_memo()))
			{// NO flight memo 为空，表示填写了航班信息
				isAdvised = false;
			}
			else
			{
				isAdvised = true;
			}
			
			List<AirportStop> list = product.getArrivalAirportStopList(); // 抵达机场
			arrivalAirArray = list.toArray(new String[list.size()]);
			
			list = product.getReturnAirportStopList(); // 离开机场
			returnAirArray = list.toArray(new String[list.size()]);
		}
		// Order matters: initView needs isAdvised, flightInfo and both arrays set above, and
		// hiddenView needs the views and label TextViews that initView looks up.
		setTitle();
		initView();
		hiddenView();
	}
	
	// 加导航栏
	private void setTitle()
	{
		Drawable drawable = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_check);
		setToolbar(drawable);
		toolbar.setOnToolbarRightClickListener(new Toolbar.OnToolbarRightClickListener()
		{
			
			@Override
			public void onToolbarRightClick()
			{
				// Only a successful checkInfo closes the screen. On failure checkInfo has already
				// shown a toast and the screen stays open.
				if (checkInfo())
				{
					Intent intent = new Intent();
					
					// The existing-booking flow sends the edited flightInfo back in the intent,
					// while the booking flow sends only the advised flag.
					if (isMybooking)
					{ 
						intent.putExtra("My_Booking_FlightInfo", flightInfo);
					}
					else
					{
						intent.putExtra("isAdvised", isAdvised);
					}
					setResult(QuareVelConfig.SUMBIT, intent);
					finish();
				}
				
			}
		});
	}
	
	private void initView()
	{
		Resources res = getResources();
		int arrowSizePx = (int)getResources().getDimension(R.dimen.space8);
		int grayColor = res.getColor(R.color.gray_pic);
		// Stored in the drawable field that setTextViewArrow reads, so this must run before the
		// setTextViewArrow calls below.
		drawable = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_angle_right, grayColor, arrowSizePx);
		
		relFlightDetail = (RelativeLayout)findViewById(R.id.relFlightDetail);
		tv_advised = (TextView)findViewById(R.id.tv_advised);
		if (isMybooking)
		{
			tv_advised.setText(getResourcesStringByResId(this, "flight_info"));
		}
		else
		{
			tv_advised.setText(getResourcesStringByResId(this, "tobeAdvised"));
		}
		slid_advised = (SlidButton)findViewById(R.id.slid_advised);
		// Layout params are rebuilt from the button's own size so it sits at the right edge,
		// vertically centered.
		int width = slid_advised.getBtnWidth();
		int height = slid_advised.getBtnHeight();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		slid_advised.setLayoutParams(layoutParams);
		slid_advised.setCheck(isAdvised);
		// Toggling the switch keeps isAdvised, the detail panel and the existing-booking tips in
		// step. It does not clear fields already filled in.
		slid_advised.SetOnChangedListener(new SlidButton.OnChangedListener()
		{
			
			@Override
			public void OnChanged(boolean checkState)
			{
				if (checkState)
				{
					isAdvised = true;
					relFlightDetail.setVisibility(View.GONE);
					setMyBookingView(true);
				}
				else
				{
					isAdvised = false;
					relFlightDetail.setVisibility(View.VISIBLE);
					setMyBookingView(false);
				}
			}
		});
		
		tv_arrivalDate = (TextView)findViewById(R.id.tv_arrivalDate);
		tv_arrivalAirport = (TextView)findViewById(R.id.tv_arrivalAirport);
		edt_ArrivalAirLine = (EditText)findViewById(R.id.edt_ArrivalAirLine);
		edt_arrivalFlight = (EditText)findViewById(R.id.edt_arrivalFlight);
		tv_arrivalTime = (TextView)findViewById(R.id.tv_arrivalTime);
		tv_return_date = (TextView)findViewById(R.id.tv_return_date);
		tv_returnAirport = (TextView)findViewById(R.id.tv_returnAirport);
		edt_returnLine = (EditText)findViewById(R.id.edt_returnLine);
		edt_returnFlight = (EditText)findViewById(R.id.edt_returnFlight);
		tv_returnTime = (TextView)findViewById(R.id.tv_returnTime);

		setTextViewArrow(tv_arrivalDate);
		setTextViewArrow(tv_arrivalAirport);
		setTextViewArrow(tv_arrivalTime);
		setTextViewArrow(tv_return_date);
		setTextViewArrow(tv_returnAirport);
		setTextViewArrow(tv_returnTime);
		// In advised mode the detail panel starts hidden, but single-option airports are still
		// filled in so they are ready if the user switches back.
		if (isAdvised)
		{// 是否进行航班信息预告
			relFlightDetail.setVisibility(View.GONE);
			if (arrivalAirArray.length == 1)
			{// 只有一个选择项，那就直接填入
				tv_arrivalAirport.setText(arrivalAirArray[0]);
			}
			
			if (returnAirArray.length == 1)
			{// 只有一个选择项，那就直接填入
				tv_returnAirport.setText(returnAirArray[0]);
			}
		}
		else// 显示航班信息
		{
			// 初始化抵达信息
			tv_arrivalDate.setText(flightInfo.getArrival_date());
			// A sole airport option takes the place of whatever airport flightInfo holds.
			if (arrivalAirArray.length == 1)
			{// 只有一个选择项，那就直接填入
				tv_arrivalAirport.setText(arrivalAirArray[0]);
			}
			else
			{
				tv_arrivalAirport.setText(flightInfo.getArrival_airport());
			}
			edt_ArrivalAirLine.setText(flightInfo.getArrival_airline());
			edt_arrivalFlight.setText(flightInfo.getArrival_flight());
			// Existing bookings store the time as separate hour, minute and am/pm parts. They are
			// joined here, so 10, 30 and AM give "10:30AM", the shape checkInfo later splits. If
			// the hour is empty the field stays blank.
			if (isMybooking)
			{// 在我的订单使用 flightInfo
				String hour = flightInfo.getArrival_hour();
				String minutes = flightInfo.getArrival_minute();
				String pm = flightInfo.getArrival_am_pm();
				if (! tools.isEmpty(hour))
				{
					tv_arrivalTime.setText(hour + ":" + minutes + pm);
				}
				hour = flightInfo.getReturn_hour();
				minutes = flightInfo.getReturn_minute();
				pm = flightInfo.getReturn_am_pm();
				if (! tools.isEmpty(hour))
				{
					tv_returnTime.setText(hour + ":" + minutes + pm);
				}
			}
			else
			{// 在预订旅行使用
				// The booking flow keeps the whole display time text in flightInfo.
				tv_arrivalTime.setText(flightInfo.getArrivalTime());
				tv_returnTime.setText(flightInfo.getReturnTime());
			}
			
			// 离开信息
			tv_return_date.setText(flightInfo.getReturn_date());
			if (returnAirArray.length == 1)
			{// 只有一个选择项，那就直接填入
				tv_returnAirport.setText(returnAirArray[0]);
			}
			else
			{
				tv_returnAirport.setText(flightInfo.getReturn_airport());
			}
			
			edt_returnLine.setText(flightInfo.getReturn_airline());
			edt_returnFlight.setText(flightInfo.getReturn_flight());
		}
		tv_return_date.setOnClickListener(this);
		tv_returnAirport.setOnClickListener(this);
		tv_returnTime.setOnClickListener(this);
		
		tv_arrivalDate.setOnClickListener(this);
		tv_arrivalAirport.setOnClickListener(this);
		tv_arrivalTime.setOnClickListener(this);
		
		arrival_date = (TextView)findViewById(R.id.arrival_date);
		arrival_date.setText(getResourcesStringByResId(this, "arrivalDate"));
		arrivalTime = (TextView)findViewById(R.id.arrivalTime);
		arrivalTime.setText(getResourcesStringByResId(this, "arrivalTime"));
		arrivalAirport = (TextView)findViewById(R.id.arrivalAirport);
		arrivalAirportTitle = getResourcesStringByResId(this, "arrivalAirport");
		arrivalAirport.setText(arrivalAirportTitle);
		arrivalAirLine = (TextView)findViewById(R.id.arrivalAirLine);
		arrivalAirLine.setText(getResourcesStringByResId(this, "arrivalAirline"));
		arrivalFlight = (TextView)findViewById(R.id.arrivalFlight);
		arrivalFlight.setText(getResourcesStringByResId(this, "flight"));
		return_date = (TextView)findViewById(R.id.return_date);
		return_date.setText(getResourcesStringByResId(this, "returnDate"));
		returnTime = (TextView)findViewById(R.id.returnTime);
		returnTime.setText(getResourcesStringByResId(this, "returnTime"));
		returnAirport = (TextView)findViewById(R.id.returnAirport);
		returnAirportTitle = getResourcesStringByResId(this, "returnAirport");
		returnAirport.setText(returnAirportTitle);
		returnLine = (TextView)findViewById(R.id.returnLine);
		returnLine.setText(getResourcesStringByResId(this, "departureAirline"));
		returnFlight = (TextView)findViewById(R.id.returnFlight);
		returnFlight.setText(getResourcesStringByResId(this, "flight"));
		// The date and time pickers open at today and the current time, not at the values shown in
		// the fields, until the user picks something.
		currentTime = new Date().getTime();
		arrivalDate = sdf.format(new Date());
		departureDate = arrivalDate;
		// This local Calendar shadows the calendar field, so the field that getDate uses is not
		// touched here.
		Calendar calendar = Calendar.getInstance();
		arrivalTimeStr = calendar.get(Calendar.HOUR_OF_DAY) + "-" + calendar.get(Calendar.MINUTE);
		departureTimeStr = arrivalTimeStr;
		if (isMybooking)
		{
			tips = (TextView)findViewById(R.id.pickupTips);
			noFlightTips = (TextView)findViewById(R.id.notNeedTips);
			radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
			// size is the loop count for radio buttons. It is raised to 1 together with the added
			// default option, so the loop and the single-option rule below see the same count.
			int size = notNeedFlightOptionsList.size();
			tips.setText(product.getAirportPickUpTip());
			noFlightTips.setText(getResourcesStringByResId(this, "pickUpService"));
			
			if (size == 0)
			{
				size = 1;// 用来被设置成空数据的产品
				notNeedFlightOptionsList.add(getResourcesStringByResId(this, "notNeedPickUp"));
			}
			// A single option is written into flightInfo up front. Its radio button then starts
			// checked in the loop below, and checkInfo finds a memo without any user action.
			if (size == 1)
			{// 如果没有选项表示没有机场接机服务，如果只有一个就填充进flightInfo
				
				flightInfo.setNo_flight_info_memo(notNeedFlightOptionsList.get(0));
			}
			for (int i = 0; i < size; i ++ )
			{
				RadioButton radioButton = (RadioButton)LayoutInflater.from(this).inflate(R.layout.item_radiobutton, null);
				radioButton.setText(notNeedFlightOptionsList.get(i));
				
				// The button whose text equals the stored memo starts checked. If none matches, no
				// button is checked.
				if (notNeedFlightOptionsList.get(i).equals(flightInfo.getNo_flight_info_memo()))
				{
					radioButton.setChecked(true);
				}
				// The id is the list index, and the change listener looks the button up by this id
				// to copy its text into the memo.
				radioButton.setId(i);
				radioGroup.addView(radioButton, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			}
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					RadioButton tempButton = (RadioButton)findViewById(checkedId);
					flightInfo.setNo_flight_info_memo(tempButton.getText().toString());
					
				}
			});
			// Applies the starting visibility of the pickup tips versus the no-flight options for
			// the initial advised state.
			setMyBookingView(isAdvised);
		}
		
	}
	
	Drawable drawable;
	/**
	 * Puts the gray right-angle arrow on the right side of tv. drawable must already have been set
	 * by initView.
	 */
	void setTextViewArrow(TextView tv){
		tv.setCompoundDrawables(null, null, drawable, null);
	}
	
	/**
	 * 根据isAdvised展示view
	 * @param isAdvised
	 */
	private void setMyBookingView(boolean isAdvised)
	{
		// tips, radioGroup and noFlightTips are looked up only in the existing-booking flow, so
		// this guard keeps other flows from touching them. Advised mode hides the pickup tips and
		// shows the no-flight choices; otherwise the reverse.
		if(isMybooking)
		{
			if(isAdvised)
			{
				tips.setVisibility(View.GONE);
				radioGroup.setVisibility(View.VISIBLE);
				noFlightTips.setVisibility(View.VISIBLE);
			}else
			{
				tips.setVisibility(View.VISIBLE);
				radioGroup.setVisibility(View.GONE);
				noFlightTips.setVisibility(View.GONE);
			}
		}
	}
	/** 点击事件监听 */
	@Override
	public void onClick(View view)
	{
		// Each branch sets isArrival first, because the callback of the dialog it opens reads that
		// flag to choose the side to update.
		switch (view.getId())
		{
			case R.id.tv_arrivalDate:// 抵达日期
				isArrival = true;
				getDate();
				break;
			case R.id.tv_returnAirport:// 离开机场
				isArrival = false;
				createListDialog(this, returnAirportTitle, returnAirArray);
				break;
			case R.id.tv_arrivalAirport:// 抵达机场
				isArrival = true;
				createListDialog(this, arrivalAirportTitle, arrivalAirArray);
				break;
			case R.id.tv_arrivalTime:// 抵达时间
				isArrival = true;
				getTime();
				break;
			case R.id.tv_return_date:// 离开日期
				isArrival = false;
				getDate();
				break;
			case R.id.tv_returnTime:// 离开时间
				isArrival = false;
				getTime();
				break;
		}
	}
	
	/**
	 * 判断数据填写完整
	 *
	 * @return
	 */
	private boolean checkInfo()
	{
		// Returns true when flightInfo is ready to send back. Missing or duplicate data shows a
		// short centered toast and returns false.
		boolean isSuc; 
		// Prefix for the missing-field toasts: the fill_out text, a space, then the field label.
		String fillOut = getResourcesStringByResId(EditFlightInfoActivity.this, "fill_out") + " ";
		if (isAdvised)// 没有航班信息
		{
			if (isMybooking)
			{// 我的订单检查 机场接送服务
				// In the existing-booking flow, advised mode still needs a chosen no-flight
				// option, and the flight must not equal another one in flightInfoList.
				if (tools.isEmpty(flightInfo.getNo_flight_info_memo()))
				{
					AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(EditFlightInfoActivity.this,
						"flight_info"), Toast.LENGTH_SHORT);
					isSuc = false;
				}
				else
				{
					if (flightInfoList.contains(flightInfo))
					{ 
						AppTools.showCenterToast(EditFlightInfoActivity.this, getResourcesStringByResId(
							EditFlightInfoActivity.this, "flightDuplicate"), Toast.LENGTH_SHORT);
						isSuc = false;
					}
					else
					{
						isSuc = true;
					}
				}
				
			}
			else
			{
				// In the booking flow no fields are checked, and flightInfo is only marked as to
				// be advised.
				flightInfo.setIs_to_be_advised("1");
				isSuc = true;
			}
		}
		else// 填写航班信息
		{
			// 正常创建产品，这个字段为0；创建产品时选择了不需要填写航班信息，则设为1
			flightInfo.setIs_to_be_advised("0");
			// This write and the to-be-advised flag above happen before validation, so they stay
			// on flightInfo even when a check below returns false.
			flightInfo.setNo_flight_info_memo("");
			
			String arDateTrim = getStringTrim(tv_arrivalDate);
			String arAirportTrim = getStringTrim(tv_arrivalAirport);
			String arAirLineTrim = getStringTrim(edt_ArrivalAirLine);
			String airFlightTrim = getStringTrim(edt_arrivalFlight);
			String arTime = getStringTrim(tv_arrivalTime);
			String reDateTrim = getStringTrim(tv_return_date);
			String reAirportTrim = getStringTrim(tv_returnAirport);
			String reLineTrim = getStringTrim(edt_returnLine);
			String reFlightTrim = getStringTrim(edt_returnFlight);
			String reTime = getStringTrim(tv_returnTime);
			// Checks run on the arrival side first, then the return side, field by field. The
			// first empty field shows a toast naming it and returns false, so only one missing
			// field is reported at a time.
			if (! hiddenArrival)
			{
				if (TextUtils.isEmpty(arDateTrim))
				{
					AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(EditFlightInfoActivity.this,
						"arrivalDate"), Toast.LENGTH_SHORT);
					return false;
				}
				if (TextUtils.isEmpty(arAirportTrim))
				{
					AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(EditFlightInfoActivity.this,
						"arrivalAirport"), Toast.LENGTH_SHORT);
					return false;
				}
				if (TextUtils.isEmpty(arAirLineTrim))
				{
					AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(EditFlightInfoActivity.this,
						"airline"), Toast.LENGTH_SHORT);
					return false;
				}
				if (TextUtils.isEmpty(airFlightTrim))
				{
					AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(EditFlightInfoActivity.this,
						"flight"), Toast.LENGTH_SHORT);
					return false;
				}
				if (TextUtils.isEmpty(arTime))
				{
					AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(EditFlightInfoActivity.this,
						"arrivalTime"), Toast.LENGTH_SHORT);
					return false;
				}
			}
			if (! hiddenReturn)
			{
				if (TextUtils.isEmpty(reDateTrim))
				{
					AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(EditFlightInfoActivity.this,
						"returnDate"), Toast.LENGTH_SHORT);
					return false;
				}
				if (TextUtils.isEmpty(reAirportTrim))
				{
					AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(EditFlightInfoActivity.this,
						"returnAirport"), Toast.LENGTH_SHORT);
					return false;
				}
				if (TextUtils.isEmpty(reLineTrim))
				{
					AppTools.showCenterToast(EditFlightInfoActivity.this, fillOut + getResourcesStringByResId(
						EditFlightInfoActivity.this, "airline"), Toast.LENGTH_SHORT);
					return false;
				}
				if (TextUtils.isEmpty(reFlightTrim))
				{
					AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(EditFlightInfoActivity.this,
						"flight"), Toast.LENGTH_SHORT);
					return false;
				}
				if (TextUtils.isEmpty(reTime))
				{
					AppTools.showCenterToast(this, fillOut + getResourcesStringByResId(EditFlightInfoActivity.this,
						"returnTime"), Toast.LENGTH_SHORT);
					return false;
				}
			}
			int length;
			String tempStr;
			String[] timeTemp;
			// Time text is split on the assumption that its last two characters are the AM/PM
			// marker and the rest is hour:minute. For example "10:30AM" gives tempStr "10:30",
			// hour "10", minute "30" and apm "AM".
			if (! hiddenArrival)
			{
				length = arTime.length();
				tempStr = arTime.substring(0, length - 2);
				timeTemp = tempStr.split(":");
				flightInfo.setArrival_date(arDateTrim);
				flightInfo.setArrival_airport(arAirportTrim);
				flightInfo.setArrival_airline(arAirLineTrim);
				flightInfo.setArrival_flight(airFlightTrim);
				// The am/pm field is first set to the whole time text, then replaced below with
				// the two-character marker.
				flightInfo.setArrival_am_pm(arTime);
				flightInfo.setArrival_hour(timeTemp[0]);
				flightInfo.setArrival_minute(timeTemp[1]);
				String apm = arTime.substring(length - 2, length);
				flightInfo.setArrival_am_pm(apm);
				flightInfo.setArrivalTime(arTime);
			}
			if (! hiddenReturn)
			{
				flightInfo.setReturn_date(reDateTrim);
				flightInfo.setReturn_airport(reAirportTrim);
				flightInfo.setReturn_airline(reLineTrim);
				flightInfo.setReturn_flight(reFlightTrim);
				// As on the arrival side, the whole text set here is replaced below by the
				// two-character marker.
				flightInfo.setReturn_am_pm(reTime);
				length = reTime.length();
				tempStr = reTime.substring(0, length - 2);
				timeTemp = tempStr.split(":");
				flightInfo.setReturn_hour(timeTemp[0]);
				flightInfo.setReturn_minute(timeTemp[1]);
				String apm = reTime.substring(length - 2, length);
				flightInfo.setReturn_am_pm(apm);
				flightInfo.setReturnTime(reTime);
			}
			// The duplicate check runs after flightInfo has been updated, so a rejected edit still
			// leaves the new values on flightInfo.
			if (isMybooking)
			{
				if (flightInfoList.contains(flightInfo))
				{
					AppTools.showCenterToast(EditFlightInfoActivity.this, getResourcesStringByResId(
						EditFlightInfoActivity.this, "flightDuplicate"), Toast.LENGTH_SHORT);
					isSuc = false;
				}
				else
				{
					isSuc = true;
				}
			}
			else
			{
				isSuc = true;
			}
			
		}
		return isSuc;
	}
	
	/**
	 * 获取TextView中去掉首尾空白的字符串
	 *
	 * @param textview
	 * @return
	 */
	private String getStringTrim(TextView textview)
	{
		return textview.getText().toString().trim();
	}
	
	/**
	 * Opens the date picker at the last picked date for the side in isArrival. The yyyy-MM-dd
	 * pattern also parses unpadded text such as 2024-3-5. If parsing fails, the shared calendar
	 * keeps its previous time.
	 */
	private void getDate()
	{
		try
		{
			if (isArrival)
			{
				calendar.setTime(sdf.parse(arrivalDate));
			}
			else
			{
				calendar.setTime(sdf.parse(departureDate));
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		new CustomDatePickerDialog(this,dateListener, calendar
			.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), currentTime, 0L)
			.show();
	}
	/**
	 * Opens the time picker at the stored hour-minute for the current side. Any part that fails to
	 * split or parse keeps its default of 1.
	 */
	private void getTime()
	{
		int hour = 1;
		int minute = 1;
		try
		{
			if (isArrival)
			{
				String[] time = arrivalTimeStr.split("-");
				hour = Integer.valueOf(time[0]);
				minute = Integer.valueOf(time[1]);
			}
			else
			{
				String[] time = departureTimeStr.split("-");
				hour = Integer.valueOf(time[0]);
				minute = Integer.valueOf(time[1]);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The last argument false asks the picker for its 12-hour view.
		new TimePickerDialog(EditFlightInfoActivity.this, timeSetListener, hour, minute, false).show();
	}
	/**
	 * Turns the picked 24-hour time into two forms: the display text from
	 * DateProcessor.format24To12 and the hour-minute value that getTime reuses. For example, hour
	 * 14 and minute 5 give "14-5".
	 */
	TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener()
	{
		
		@Override
		public void onTimeSet(TimePicker view, int hour, int minute)
		{
			Calendar datetime = Calendar.getInstance();
			datetime.set(Calendar.HOUR_OF_DAY, hour);
			datetime.set(Calendar.MINUTE, minute);
			
			String timeStr =  DateProcessor.format24To12(hour + ":" + minute);
			StringBuffer time = new StringBuffer("");
			time.append(hour).append('-').append(minute);
			updateTime(timeStr, time.toString());
		}
	};
	/**
	 * Writes to the side chosen by isArrival, which still holds the value set by the click that
	 * opened the picker.
	 */
	private void updateTime(String time, String dateTime)
	{
		if (isArrival)
		{
			arrivalTimeStr = dateTime;
			tv_arrivalTime.setText(time);
		}
		else
		{
			departureTimeStr = dateTime;
			tv_returnTime.setText(time);
		}
	}
	
	/**
	 * monthOfYear is 0-based, so it is shifted by one for the text: 2024, 2 and 5 become
	 * "2024-3-5". The shared calendar is updated as well.
	 */
	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateDateTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
		}
	};
	
	/**
	 * The same unpadded text is shown and also kept for getDate to parse the next time.
	 */
	private void updateDateTime(String time)
	{
		if (isArrival)
		{
			arrivalDate = time;
			tv_arrivalDate.setText(arrivalDate);
		}
		else
		{
			departureDate = time;
			tv_return_date.setText(departureDate);
		}
	}
	
	/**
	 * Shows a single-choice airport list for the side in isArrival, with that side's last chosen
	 * index preselected. A tap stores the index, shows the airport text and closes the dialog,
	 * while cancel leaves both unchanged.
	 */
	public void createListDialog(Context context, String title, final String[] stringsArray)
	{
		int checkedItem;
		if (isArrival)
		{
			checkedItem = arrivalCheckedItem;
		}
		else
		{
			checkedItem = returnCheckedItem;
		}
		
		new AlertDialog.Builder(context).setTitle(title)
			.setSingleChoiceItems(stringsArray, checkedItem, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (isArrival)
					{
						arrivalCheckedItem = which;
						tv_arrivalAirport.setText(stringsArray[which]);
					}
					else
					{
						returnCheckedItem = which;
						tv_returnAirport.setText(stringsArray[which]);
					}
					dialog.dismiss();
				}
			}).setNegativeButton(getResourcesStringByResId(EditFlightInfoActivity.this, "cancel"), null).show();
	}
	
	/**
	 * 隐藏view
	 */
	private void hiddenView()
	{
		// A side with no airport options hides its inputs, labels and divider views and sets its
		// hidden flag so that checkInfo skips it. Both sides can be hidden at once.
		if (arrivalAirArray.length == 0)
		{
			hiddenArrival = true;
			tv_arrivalDate.setVisibility(View.GONE);
			tv_arrivalAirport.setVisibility(View.GONE);
			tv_arrivalTime.setVisibility(View.GONE);
			edt_ArrivalAirLine.setVisibility(View.GONE);
			edt_arrivalFlight.setVisibility(View.GONE);
			arrival_date.setVisibility(View.GONE);
			arrivalAirport.setVisibility(View.GONE);
			arrivalAirLine.setVisibility(View.GONE);
			arrivalFlight.setVisibility(View.GONE);
			arrivalTime.setVisibility(View.GONE);
			findViewById(R.id.cutoff1).setVisibility(View.GONE);
			findViewById(R.id.cutoff3).setVisibility(View.GONE);
			findViewById(R.id.cutoff4).setVisibility(View.GONE);
			findViewById(R.id.cutoff5).setVisibility(View.GONE);
			findViewById(R.id.cutoff2).setVisibility(View.GONE);
		}
		if (returnAirArray.length == 0)
		{
			hiddenReturn = true;
			tv_return_date.setVisibility(View.GONE);
			tv_returnAirport.setVisibility(View.GONE);
			tv_returnTime.setVisibility(View.GONE);
			edt_returnLine.setVisibility(View.GONE);
			edt_returnFlight.setVisibility(View.GONE);
			return_date.setVisibility(View.GONE);
			returnAirport.setVisibility(View.GONE);
			returnLine.setVisibility(View.GONE);
			returnFlight.setVisibility(View.GONE);
			returnTime.setVisibility(View.GONE);
			findViewById(R.id.cutoff6).setVisibility(View.GONE);
			findViewById(R.id.cutoff7).setVisibility(View.GONE);
			findViewById(R.id.cutoffRL).setVisibility(View.GONE);
			findViewById(R.id.cutoffReturnAir).setVisibility(View.GONE);
			findViewById(R.id.lineReturnTime).setVisibility(View.GONE);
		}
	}
}
