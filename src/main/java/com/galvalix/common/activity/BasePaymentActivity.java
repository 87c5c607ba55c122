/*
 * Base Android screen for a credit-card payment form that reads the cardholder, card and
 * billing-address fields and writes them into the shared CreditCard instance and the held
 * BasePaymentInfo. A subclass must call initPaymentActivity before onCreate runs, because onCreate
 * inflates the stored layout id and findView reads the payment total and the CVV flag. findView
 * sets the field labels, either looked up by resource name and language or from normal string
 * resources, and wires the country, state, card-type and agreement controls. The card-type
 * buttons, the pickers and the agreement box only record choices. setCreditCardInfo later checks
 * the fields in a fixed order and stops at the first failure.
 */
package com.galvalix.common.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalix.common.R;
import com.galvalix.common.entry.BasePaymentInfo;
import com.galvalix.common.entry.CreditCard;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.DateProcessor;
import com.galvalix.common.wheelview.DateWheelPicker;
import com.aldenex.common.util.Constants;
import com.aldenex.common.widget.MySegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Also acts as the card-type listener for the segmented group. It keeps the last country and state
 * choices as list indexes so that each dialog reopens on the previous selection.
 */
public class BasePaymentActivity extends CompanyBaseActivity implements RadioGroup.OnCheckedChangeListener{
	
	/**
	 * Maps each country name to its code. Insertion order is kept, so the names shown in the
	 * country dialog follow the order of the source string.
	 */
	private Map<String, String>countryKeyValuesM = new LinkedHashMap<String, String>();
    private BasePaymentInfo mBasePaymentInfo;
	private String[] countryKeyValuesA;
	private String[] countryA;
	private Boolean agree=false;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
	/**
	 * Initial preselected index into countryA for the country dialog. It is replaced by whatever
	 * index the user picks.
	 */
	private int checkItem = 227;
	/**
	 * Index of the state preselected in the state dialog. It starts at the first entry of the
	 * state array.
	 */
	private int checkStateItem = 0;
	private TextView  book3_country_value,book3_state_value;
	private String[] stateA;
	/**
	 * Layout id passed to setContentView. It stays 0 unless initPaymentActivity runs before
	 * onCreate.
	 */
	private int layout = 0;
	private boolean isNeedXCardCode;
	/**
	 * Static, so the value set by the last initPaymentActivity call is seen by every instance. It
	 * selects the label source in findView.
	 */
	private static String appName;
	/**
	 * Set by findView in the quarevel build. setCreditCardInfo then fetches its error texts
	 * through the same name-and-language lookup.
	 */
	protected boolean isQuareVel = false;
	EditText holderE;
	EditText cardNumberE;
	EditText cVVE;
	EditText streetE;
	EditText cityE;
	EditText orE;
	EditText zipcodeE;
	private MySegmentedGroup segmentButton;
	
	private TextView expirationTextView;
	private String expirationTime;
	private String country,state,canel,pleaseEnter,termsAndConditions,agreement;
	/**
	 * Maps label view ids to their texts. CompanyUtils uses it to render each required-field
	 * label.
	 */
	Map<Integer, String> tagMaps;
	private int cardNumberLength;
	
	public BasePaymentInfo getBasePaymentInfo() {
		return mBasePaymentInfo;
	}

	public void setBasePaymentInfo(BasePaymentInfo mBasePaymentInfo) {
		this.mBasePaymentInfo = mBasePaymentInfo;
	}
	
	protected String language;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow initPaymentActivity. The findViewById calls in findView depend on this
		// layout having been inflated.
		setContentView(layout);
		findView();
	}

	/**
	 * Stores what onCreate and findView need, so it must be called before super.onCreate in the
	 * subclass. When isNeedXCardCode is false, the CVV row is hidden and the CVV check is skipped.
	 */
	public void initPaymentActivity(int layout,boolean isNeedXCardCode,BasePaymentInfo basePayment,String appName){
		this.layout = layout;
		this.isNeedXCardCode = isNeedXCardCode;
		this.mBasePaymentInfo = basePayment;
		BasePaymentActivity.appName=appName;
	}
	
	private void findView(){
		// Filled in the build-specific branch as a format pattern with the total charge. It is
		// formatted again below before being shown in the fee view.
		String charge_amount = null;
		tagMaps  = new HashMap<Integer, String>();
		// The quarevel build reads each text by resource name and the `language` field, so a
		// subclass sets `language` before onCreate. Other builds use the normal string resources.
		if(!tools.isEmpty(appName) && appName.equals("quarevel")){
			isQuareVel = true;
			tagMaps.put(R.id.book3_holder_tag, this.getResourcesStringByResId(this, "hoolder_name", language));
			tagMaps.put(R.id.book3_type_tag, this.getResourcesStringByResId(this, "type", language));
			tagMaps.put(R.id.book3_card_number_tag, this.getResourcesStringByResId(this, "card_number", language));
			tagMaps.put(R.id.book3_expiration_tag, this.getResourcesStringByResId(this, "expiration", language));
			tagMaps.put(R.id.book3_cvv_tag, this.getResourcesStringByResId(this, "cvv", language));
			tagMaps.put(R.id.book3_street_tag, this.getResourcesStringByResId(this, "street", language));
			tagMaps.put(R.id.book3_city_tag, this.getResourcesStringByResId(this, "city", language));
			tagMaps.put(R.id.book3_zip_code_tag, this.getResourcesStringByResId(this, "zipcode", language));
			tagMaps.put(R.id.book3_country_tag, this.getResourcesStringByResId(this, "country", language));
			charge_amount = this.getResourcesStringByResId(this, "chargedMoney",language);
			charge_amount = String.format(charge_amount,mBasePaymentInfo.getTotal_charge());
			country = this.getResourcesStringByResId(this, "country", language);
			state = this.getResourcesStringByResId(this, "state", language);
			canel = this.getResourcesStringByResId(this, "cancel", language);
			pleaseEnter = this.getResourcesStringByResId(this, "please_enter", language);
			termsAndConditions = this.getResourcesStringByResId(this, "termsAndConditions", language);
			agreement = this.getResourcesStringByResId(this, "agreement", language);
			TextView tvConditions = (TextView)findViewById(R.id.ShowTermsAndConditions);
			tvConditions.setText(termsAndConditions);
			TextView tvState = (TextView)findViewById(R.id.book3_state_tag);
			tvState.setText(state);
			
			TextView completeOrder = (TextView)findViewById(R.id.completeOrder);
			completeOrder.setText(this.getResourcesStringByResId(this, "completeYourOrder", language));
			TextView tvStep3_tv1 = (TextView)findViewById(R.id.booking_step3_tv1);
			tvStep3_tv1.setText(this.getResourcesStringByResId(this, "creditCardPayment", language));
			TextView tvStep3_tv2 = (TextView)findViewById(R.id.booking_step3_tv2);
			tvStep3_tv2.setText(this.getResourcesStringByResId(this, "creditCardQualification", language));
			TextView tvStep3_tv3 = (TextView)findViewById(R.id.booking_step3_tv3);
			tvStep3_tv3.setText(this.getResourcesStringByResId(this, "paymentSecure", language));
		}else{
		    tagMaps.put(R.id.book3_holder_tag, getString(R.string.hoolder_name));
		    tagMaps.put(R.id.book3_type_tag, getString(R.string.type));
		    tagMaps.put(R.id.book3_card_number_tag, getString(R.string.card_number));
		    tagMaps.put(R.id.book3_expiration_tag, getString(R.string.expiration));
		    tagMaps.put(R.id.book3_cvv_tag, getString(R.string.cvv));
		    tagMaps.put(R.id.book3_street_tag, getString(R.string.street));
		    tagMaps.put(R.id.book3_city_tag, getString(R.string.city));
		    tagMaps.put(R.id.book3_zip_code_tag, getString(R.string.zipcode));
		    tagMaps.put(R.id.book3_country_tag, getString(R.string.country));
			charge_amount = getString(R.string.chargedMoney);
			charge_amount = String.format(charge_amount,mBasePaymentInfo.getTotal_charge());
			country = getResources().getString(R.string.country);
			state = getString(R.string.state);
			canel = getString(R.string.cancel);
			pleaseEnter = getString(R.string.please_enter);
			termsAndConditions = getString(R.string.termsAndConditions);
			agreement = getString(R.string.agreement);
		}
		CompanyUtils.setHtmlRedAsteriskTextView(this, tagMaps);
		segmentButton = (MySegmentedGroup) findViewById(R.id.booking_step3_segment_text);
		segmentButton.setOnCheckedChangeListener(this);
		expirationTextView = (TextView) findViewById(R.id.book3_expiration_value);
		String countryKeyValues = "af#Afghanistan#ax#Aland Islands#al#Albania#dz#Algeria"
				+ "#as#American Samoa#ad#Andorra#ao#Angola#ai#Anguilla#aq#Antarctica#ag#Antigua and Barbuda#ar#Argentina"
				+ "#am#Armenia#aw#Aruba#au#Australia#at#Austria#az#Azerbaijan#bs#Bahamas#bh#Bahrain" + "#bd#Bangladesh"
				+ "#bb#Barbados#by#Belarus#be#Belgium#bz#Belize#bj#Benin#bm#Bermuda#bt#Bhutan" + "#bo#Bolivia"
				+ "#ba#Bosnia and Herzegovina#bw#Botswana#bv#Bouvet Island#br#Brazil#io#British Indian Ocean Territory"
				+ "#bn#Brunei Darussalam#bg#Bulgaria#bf#Burkina Faso#bi#Burundi" + "#kh#Cambodia"
				+ "#cm#Cameroon#ca#Canada#cv#Cape Verde#ky#Cayman Islands#cf#Central African Republic"
				+ "#td#Chad#cl#Chile#cn#China#cx#Christmas Island#cc#Cocos (Keeling) Islands#co#Colombia"
				+ "#km#Comoros#cg#Congo#cd#Congo, The Democratic Republic of the#ck#Cook Islands#cr#Costa Rica"
				+ "#ci#Cote D'Ivoire#hr#Croatia#cu#Cuba#cy#Cyprus#cz#Czech Republic#dk#Denmark" + "#dj#Djibouti"
				+ "#dm#Dominica#do#Dominican Republic#ec#Ecuador#eg#Egypt#sv#El Salvador#gq#Equatorial Guinea"
				+ "#er#Eritrea#ee#Estonia#et#Ethiopia#fk#Falkland Islands (Malvinas)#fo#Faroe Islands#fj#Fiji"
				+ "#fi#Finland#fr#France#fx#France, Metropolitan#gf#French Guiana#pf#French Polynesia"
				+ "#tf#French Southern Territories#ga#Gabon#gm#Gambia#ge#Georgia#de#Germany#gh#Ghana"
				+ "#gi#Gibraltar#gr#Greece#gl#Greenland#gd#Grenada#gp#Guadeloupe#gu#Guam#gt#Guatemala"
				+ "#gn#Guinea#gw#Guinea-Bissau#gy#Guyana#ht#Haiti#hm#Heard Island and McDonald Islands"
				+ "#va#Holy See (Vatican City State)#hn#Honduras#hk#Hong Kong#hu#Hungary#is#Iceland#in#India"
				+ "#id#Indonesia#ir#Iran, Islamic Republic of#iq#Iraq#ie#Ireland#il#Israel#it#Italy#jm#Jamaica"
				+ "#jp#Japan#jo#Jordan#kz#Kazakhstan#ke#Kenya#ki#Kiribati#kp#Korea, Democratic People's Republic of"
				+ "#kr#Korea, Republic of#kw#Kuwait#kg#Kyrgyzstan#la#Lao People's Democratic Republic#lv#Latvia"
				+ "#lb#Lebanon#ls#Lesotho#lr#Liberia#ly#Libyan Arab Jamahiriya#li#Liechtenstein#lt#Lithuania"
				+ "#lu#Luxembourg#mo#Macao#mk#Macedonia, the Former Yugoslav Republic of#mg#Madagascar"
				+ "#mw#Malawi#my#Malaysia#mv#Maldives#ml#Mali#mt#Malta#mh#Marshall Islands#mq#Martinique"
				+ "#mr#Mauritania#mu#Mauritius#yt#Mayotte#mx#Mexico#fm#Micronesia, Federated States of"
				+ "#md#Moldova, Republic of#mc#Monaco#mn#Mongolia#ms#Montserrat#ma#Morocco#mz#Mozambique"
				+ "#mm#Myanmar#na#Namibia#nr#Nauru#np#Nepal#nl#Netherlands#an#Netherlands Antilles"
				+ "#nc#New Caledonia#nz#New Zealand#ni#Nicaragua#ne#Niger#ng#Nigeria#nu#Niue#nf#Norfolk Island"
				+ "#mp#Northern Mariana Islands#no#Norway#om#Oman#pk#Pakistan#pw#Palau#ps#Palestinian Territory, Occupied"
				+ "#pa#Panama#pg#Papua New Guinea#py#Paraguay#pe#Peru#ph#Philippines#pn#Pitcairn#pl#Poland"
				+ "#pt#Portugal#pr#Puerto Rico#qa#Qatar#re#Reunion#ro#Romania#ru#Russian Federation#rw#Rwanda"
				+ "#sh#Saint Helena#kn#Saint Kitts and Nevis#lc#Saint Lucia#pm#Saint Pierre and Miquelon"
				+ "#vc#Saint Vincent and the Grenadines#ws#Samoa#sm#San Marino#st#Sao Tome and Principe#sa#Saudi Arabia"
				+ "#sn#Senegal#cs#Serbia and Montenegro#sc#Seychelles#sl#Sierra Leone#sg#Singapore#sk#Slovakia"
				+ "#si#Slovenia#sb#Solomon Islands#so#Somalia#za#South Africa"
				+ "#gs#South Georgia and the South Sandwich Islands#es#Spain#lk#Sri Lanka#sd#Sudan#sr#Suriname"
				+ "#sj#Svalbard and Jan Mayen#sz#Swaziland#se#Sweden#ch#Switzerland#sy#Syrian Arab Republic"
				+ "#tw#Taiwan, Province of China#tj#Tajikistan#tz#Tanzania, United Republic of#th#Thailand#tl#Timor-Leste"
				+ "#tg#Togo#tk#Tokelau#to#Tonga#tt#Trinidad and Tobago#tn#Tunisia#tr#Turkey#tm#Turkmenistan"
				+ "#tc#Turks and Caicos Islands#tv#Tuvalu#ug#Uganda#ua#Ukraine#ae#United Arab Emirates"
				+ "#gb#United Kingdom#us#United States#um#United States Minor Outlying Islands#uy#Uruguay"
				+ "#uz#Uzbekistan#vu#Vanuatu#ve#Venezuela#vn#Vietnam#vg#Virgin Islands, British#vi#Virgin Islands, U.S."
				+ "#wf#Wallis and Futuna#eh#Western Sahara#ye#Yemen#zm#Zambia#zw#Zimbabwe";

		// Splitting on '#' gives alternating code and name tokens. For example,
		// "af#Afghanistan#ax#..." becomes ["af","Afghanistan","ax",...], and the step i=0 stores
		// "Afghanistan"→"af". The bound length-1 drops an odd trailing token. A repeated name
		// would overwrite the code but keep its first position.
		countryKeyValuesA = countryKeyValues.split("#");
		for (int i = 0; i < countryKeyValuesA.length - 1; i += 2)
			countryKeyValuesM.put(countryKeyValuesA[i + 1], countryKeyValuesA[i]);
		// Only the names go into the dialog array. The text set on the country view, and later
		// stored on the card, is therefore a name, not a code.
		countryA = countryKeyValuesM.keySet().toArray(new String[countryKeyValuesM.size()]);
	    book3_country_value = (TextView) findViewById(R.id.book3_country_value);
		book3_country_value.setOnClickListener(countryListener);
		stateA = getResources().getStringArray(R.array.state);
		book3_state_value = (TextView) findViewById(R.id.book3_state_value);
		book3_state_value.setOnClickListener(stateListener);
		
		holderE= (EditText) findViewById(R.id.book3_holder_value);
		cardNumberE= (EditText) findViewById(R.id.book3_card_number_value);

		cVVE= (EditText) findViewById(R.id.book3_cvv_value);
		streetE= (EditText) findViewById(R.id.book3_street_value);
		cityE= (EditText) findViewById(R.id.book3_city_value);
		orE= (EditText) findViewById(R.id.book3_or_value); 
		zipcodeE= (EditText) findViewById(R.id.book3_zip_code_value);
		// Sets a default card type before any segment is tapped. With type "1", setCreditCardInfo
		// expects a 16-digit number.
		CreditCard.getInstance().setCard_type("1");
		CheckBox agreeCB = (CheckBox) findViewById(R.id.book3_agree_cb);
		// The checkbox state is mirrored into agree. setCreditCardInfo reads that field rather
		// than querying the view.
		agreeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 agree=isChecked;
			}
		});
        // When no card code is needed, the CVV row is hidden here and setCreditCardInfo skips its
        // CVV check, so the two stay consistent.
        if(!isNeedXCardCode){
        	findViewById(R.id.book3_cvv_row).setVisibility(View.GONE);
        }
        TextView fee = (TextView) findViewById(R.id.book3_fee);

        // A formatting error is caught and printed, so it only leaves the fee text unset instead
        // of aborting view setup.
        try{
        	charge_amount = String.format(charge_amount, mBasePaymentInfo.getTotal_charge());
        	fee.setText(charge_amount);
        }catch(Exception e){
        	e.printStackTrace();
        }
        // Seeds the expiration picker with the current year and month. Calendar.MONTH is
        // zero-based, hence the +1, and there is no zero padding: month index 2 yields "-3". The
        // expiration label itself stays empty until the picker is confirmed.
        Calendar calendar = Calendar.getInstance();
        expirationTime = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1);
	}
	/**
	 * Shows the state array as a single-choice list with checkStateItem preselected. Choosing an
	 * item writes its text to the state view, remembers its index for the next opening, and closes
	 * the dialog. Cancel changes nothing.
	 */
	public void createStateListDialog(Context context,String title,final String[] stringsArray){
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(title).setSingleChoiceItems(stringsArray, checkStateItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				book3_state_value.setText(stringsArray[which]);
				checkStateItem = which;
				dialog.dismiss();
			}
		}).setNegativeButton(getResources().getString(R.string.cancel), null);
    	builder.show();
    }
	/**
	 * Same flow as the state dialog, but for countries. The chosen name goes to the country view
	 * and its index to checkItem.
	 */
	public void createListDialog(Context context,String title,final String[] stringsArray){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setSingleChoiceItems(stringsArray, checkItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				book3_country_value.setText(stringsArray[which]);
				checkItem = which;
				dialog.dismiss();
			}
		}).setNegativeButton(getResources().getString(R.string.cancel), null);
		builder.show();
	}
	
	private void updateExpirationDate(String time) {
		// The formatted text shown here is what setCreditCardInfo later splits into month and
		// year.
		expirationTextView.setText(DateProcessor.formatDateButtomup(time));
	}
	private View.OnClickListener countryListener=new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			createListDialog(BasePaymentActivity.this, country, countryA);
		}
	};
	
	private View.OnClickListener stateListener=new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			createStateListDialog(BasePaymentActivity.this, state, stateA);
			
		}
	};
	  
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The card type is stored on the singleton right away. setCreditCardInfo derives the
		// required card-number length from it: "1" and "2" need 16 digits, "3" needs 15.
		CreditCard credit_card = CreditCard.getInstance();
		// An id matching none of the three buttons leaves the previous type in place.
		if (group == segmentButton) {
				if (checkedId == R.id.book3_master) {
					credit_card.setCard_type("1");
				} else if (checkedId == R.id.book3_visa) {
					credit_card.setCard_type("2");
				} else if(checkedId == R.id.book3_AmEx){
					credit_card.setCard_type("3");
				}
		}
	}
	
	/**
	 * Opens a month-year wheel that starts at expirationTime, with days disabled.
	 */
	public void showDatePick(View view){
		final DateWheelPicker.Builder builder = new DateWheelPicker.Builder(this, expirationTime);
		builder.setHasDay(false);
		builder.setMinTime();
		builder.setDistance(20);
		builder.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Saving the picked value means the next opening starts from it. The label is then
				// refreshed through updateExpirationDate.
				expirationTime = builder.sTime;
				updateExpirationDate(expirationTime);
			}});
		// Cancel only closes the dialog. expirationTime and the label keep their previous values.
		builder.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}});
		builder.create().show();
	}
		
	
	/**
	 * Returns true only after every check passes. Checks run in order: holder, card number,
	 * expiration, CVV if required, street, city, zip code, agreement. The first failure shows a
	 * toast and returns false. Fields already set on the shared CreditCard before that failure
	 * stay set. The optional "or" field, state and country are never rejected.
	 */
	public boolean setCreditCardInfo() {
		boolean flag = true;
		String hoolder_name = null;
		String valid_card_number = null;
		String expiration_date_invalid = null;
		String valid_cvv_number = null;
		String street_name = null;
		String city_name = null;
		String zipcode = null;
		String agree_contidition = null;
		// The error texts come from the same source as the labels, matching the branch chosen in
		// findView.
		if(isQuareVel){
			hoolder_name = this.getResourcesStringByResId(this, "hoolder_name", language);
			valid_card_number = this.getResourcesStringByResId(this, "valid_card_number", language);
			expiration_date_invalid = this.getResourcesStringByResId(this, "expiration_date_invalid", language);
			valid_cvv_number = this.getResourcesStringByResId(this, "valid_cvv_number", language);
			street_name = this.getResourcesStringByResId(this, "street_name", language);
			city_name = this.getResourcesStringByResId(this, "city_name", language);
			zipcode = this.getResourcesStringByResId(this, "zipcode", language);
			agree_contidition = this.getResourcesStringByResId(this, "agree_contidition", language);
		}else{
			hoolder_name = getString(R.string.hoolder_name);
			valid_card_number = getString(R.string.valid_card_number);
			expiration_date_invalid = getString(R.string.expiration_date_invalid);
			valid_cvv_number = getString(R.string.valid_cvv_number);
			street_name = getString(R.string.street_name);
			city_name = getString(R.string.city_name);
			zipcode = getString(R.string.zipcode);
			agree_contidition = getString(R.string.agree_contidition);
		}
		CreditCard credit_card = CreditCard.getInstance();
		// Any type other than "1" or "2" requires 15 characters. Only the length is checked here,
		// not whether the characters are digits.
		cardNumberLength = (credit_card.getCard_type().equals("1") || credit_card.getCard_type().equals("2"))?16:15;
		if(tools.isEmpty(holderE.getText())) {
			creatPleaseEnterDialog(hoolder_name);
			return false;
		}
		credit_card.setName_on_card(holderE.getText().toString());
		// An empty field or a wrong length both give the same card-number message. For type "3", a
		// 16-character entry fails.
		if(tools.isEmpty(cardNumberE.getText()) || cardNumberE.getText().toString().length()!=cardNumberLength) {
			creatPleaseEnterDialog(valid_card_number);
			return false;
		}
		credit_card.setCard_number(cardNumberE.getText().toString());
		// Fails while the picker has never been confirmed, because the label starts empty.
		if(tools.isEmpty(expirationTextView.getText().toString())) {
			CompanyUtils.showCenterToast(this,expiration_date_invalid+"!",Toast.LENGTH_LONG);
			return false;
		}
		// Parsing assumes a two-character month, then one separator character, then the year. With
		// the pattern "MM/YYYY", substring(0,2) gives the month and substring(3) gives the year.
		String expireDate = expirationTextView.getText().toString();
		credit_card.setExpire_year(expireDate.substring(3));			   
		credit_card.setExpire_month(expireDate.substring(0, 2));
		if(isNeedXCardCode){
			// The code must be exactly 3 or 4 characters long. Nothing is checked or stored when
			// isNeedXCardCode is false.
			if(tools.isEmpty(cVVE.getText()) || (cVVE.getText().toString().length()!=3 && cVVE.getText().toString().length()!=4)) {
				creatPleaseEnterDialog(valid_cvv_number);
				return false;
			}
			credit_card.setX_card_code(cVVE.getText().toString());
		}
		if(tools.isEmpty(streetE.getText())) {
			creatPleaseEnterDialog(street_name);
			return false;
		}
		credit_card.setStreet(streetE.getText().toString());
		if(tools.isEmpty(cityE.getText())) {
			creatPleaseEnterDialog(city_name);
			return false;
		}
		credit_card.setCity(cityE.getText().toString());

		if(tools.isEmpty(zipcodeE.getText())) {
			creatPleaseEnterDialog(zipcode);
			return false;
		}
		credit_card.setZipcode(zipcodeE.getText().toString());
		// Agreement is checked only after all address fields are valid. Its message is shown
		// without the "please enter" prefix.
		if(!agree){
			CompanyUtils.showCenterToast(this,agree_contidition, Toast.LENGTH_SHORT);
			return false;
		}
		// The alternate-state field is optional and is stored only when non-empty.
		if(!tools.isEmpty(orE.getText())){
			credit_card.setOther_state(orE.getText().toString());
		}
		// State and country are copied from the view text as-is. If the user never opened a
		// dialog, that is whatever the layout initially shows.
		credit_card.setState(book3_state_value.getText().toString());
		credit_card.setCountry(book3_country_value.getText().toString());
		// The filled singleton is attached to the payment info together with the credit-card
		// payment-type constant. Callers read the result through getBasePaymentInfo.
		mBasePaymentInfo.setCredit_card(credit_card);
		mBasePaymentInfo.setPayment_type(Constants.CREDIT_CARD_PAYMENT_TYPE);

		return flag;
	}
	
	/**
	 * Despite its name, this shows a short centered toast, not a dialog. The text is the localized
	 * "please enter" prefix, then the field name, then " !".
	 */
	public void creatPleaseEnterDialog(String message){
		CompanyUtils.showCenterToast(this,pleaseEnter+message+" !",Toast.LENGTH_SHORT);
	}
	
	/**
	 * Shows the terms title and agreement text loaded in findView. The OK button has no listener,
	 * so it only closes the dialog.
	 */
	public void ShowTermsAndConditions(View view){
		new AlertDialog.Builder(this).setTitle(termsAndConditions).setMessage(agreement)
		.setPositiveButton(getString(R.string.ok), null).show();
	}
}
