/*
 * Lets the user view and edit the passport or ID details of one passenger taken from a shared
 * traveler list, then writes the edits back on save. getData picks the passenger and its passport
 * using the indexes in the launching intent. initView fills the form from either the US-citizen or
 * the non-US fields of that passport, and setSegment and the id-type dialog show or hide rows to
 * match. Selection fields cannot be typed into and open list or date dialogs through onClick. The
 * toolbar check button runs check, which validates the form, copies it into passenger and
 * passport, and returns the passenger as the activity result.
 */
package com.quarevel.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.quarevel.R;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.Passport;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.widget.MySegmentedGroup;
import com.quarevel.widget.Toolbar;
import com.aldenex.common.util.Constants;
import com.aldenex.common.widget.CustomDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Three flags drive the form: isUsCitizen picks which passport fields are read and written,
 * isUSPassport decides whether check demands the four passport-only fields, and isIDOrPassport
 * decides whether the citizen switch is shown at all.
 */
public class BookPassPortActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in getData; PASSENGER is the key under which the edited passenger is
     * returned to the caller.
     */
    public static final String PASSENGER_INDEX = "PassengerIndex";
    public static final String ROOM_INDEX = "RoomIndex";
    public static final String ISROOMTYPE = "isRoomType";
    public static String PASSENGER = "PASSENGER";

    /**
     * Last chosen row in the id-type, country and gender dialogs, preselected when each dialog
     * opens again; all start at 0 whatever value the form was prefilled with.
     */
    private int IdCheckedItem = 0;
    private int CityCheckedItem = 0;
    private int sexCheckedItem = 0;

    private boolean isUsCitizen = false;
    /**
     * Becomes true when the prefilled US id type is empty or "Passport", or when "Passport" is
     * picked in the id-type dialog; check requires the expiration, issuing and emergency fields
     * only while it is true.
     */
    private boolean isUSPassport;
    /**
     * Copied from the passport in getData; when false the citizen switch is hidden and the form
     * stays in non-US mode.
     */
    private boolean isIDOrPassport;

    private int passengerIndex;
    private int roomIndex;

    private RelativeLayout relGender;
    private RelativeLayout relIdType;
    private RelativeLayout relCountry;
    private RelativeLayout relBirthDate;
    private RelativeLayout relExpirationDate;
    private RelativeLayout relIssuingDate;

    private MySegmentedGroup segmentCitizen;

    // 获取当前日期的格式为 YYYY-MM-dd
    final private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Shared by the three date pickers; each opener loads it from its stored date string just
     * before showing its dialog.
     */
    final private Calendar calendar = Calendar.getInstance(Locale.US);


    //View
    private RelativeLayout relEmergencyPerson, relEmergencyPhone;
    /**
     * Captured once in getData and handed to both date picker dialogs.
     */
    private long currentTime;

    //data
    private Passport passport;
    private Passenger passenger;
    private String womenStr, manStr;

    /**
     * Starting dates for the pickers, set to today by getData rather than to the prefilled text;
     * after a pick they hold the unpadded form built by the listeners, e.g. 2 March 1990 becomes
     * "1990-3-2", which lenient parsing with sdf still accepts.
     */
    private String birthDateTime;//出生日期
    private String expirationDateTime;//过期日期
    private String issuingDateTime;//签发日期
    /**
     * Tells updateTime whether the shared dateListener result belongs to the issuing date or the
     * birth date; onClick sets it before opening the picker.
     */
    private boolean isGetIssuingTime = false;

    /**
     * Fixed English values stored in us_id_type; the id-type dialog maps the picked row index into
     * this array, so both localized idType arrays must list the three types in this same order.
     */
    private String[] IdTypes = {"Passport", "Driver License", "State ID"};
    /**
     * Index 0 is male and index 1 is female; genderClickListener maps row 0 to "Mr." and any other
     * row to "Ms.".
     */
    private String[] sexStr = new String[2];

    private String firstNameStr;//护照第一名字的内容
    private String issuingCityStr;//签发城市
    private String idTypeStr;//证件类型

    private TextInputLayout firstName, middleName, lastName, gender, birthDate, issuingCountry, idType,
            passportNo, expirationDate, issuingDate, emergencyPerson, emergencyPhone;

    private EditText tv_middleName, tv_firstName, tv_lastName, tv_Gender, tv_BirthDate, tv_IssuingCountry,
            tv_IdType, tv_PassportNo, tv_ExpirationDate, tv_IssuingDate, tv_EmergencyPerson, tv_EmergencyPhone;


    /**
     * Holds the last country picked in the list dialog; check reads the country from the text
     * field instead.
     */
    private String issuing_city; // 签发国家
    /**
     * One of IdTypes or the value stored in the passport; null or empty is treated as Passport
     * wherever rows are shown or hidden.
     */
    String us_id_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport);
        // getData must run before initView, because the view setup reads passenger, passport and
        // isUsCitizen.
        getData();
        initView();
    }

    /**
     * Locates the passenger being edited, derives the citizen flags from its passport, and seeds
     * the date strings and gender labels.
     */
    private void getData() {
        // 要对应的乘客的索引值
        Intent intent = getIntent();
        // Both indexes default to 0 when the extra is absent; a wrong index fails on the list get
        // below.
        passengerIndex = intent.getIntExtra(PASSENGER_INDEX, 0);
        roomIndex = intent.getIntExtra(ROOM_INDEX, 0);
        boolean isRoomType = intent.getBooleanExtra(ISROOMTYPE, false);

        LinkedList<Room> rooms = RoomTravelerDetailEntry.getInstance().getRooms();

        // Room bookings nest passengers inside rooms, so both indexes are needed; otherwise the
        // flat passenger list is indexed by passengerIndex alone.
        if (isRoomType) {
            passenger = rooms.get(roomIndex).getPassengers().get(passengerIndex);
        } else {
            passenger = PeopleTravelerDetailEntry.getInstance().getPassengers().get(passengerIndex);
        }

        passport = passenger.getPassport();

        isIDOrPassport = passport.isDistinguish_passport();
        // US-citizen mode starts only when the passport supports the citizen split and is itself
        // marked as a US citizen.
        if (isIDOrPassport) {
            if (passport.isIs_us_citizen()) {
                //是美国人
                isUsCitizen = true;
            }
        }


        currentTime = new Date().getTime();

        // Today's date as yyyy-MM-dd, e.g. "2020-05-09", so the first picker opens on the current
        // day.
        birthDateTime = sdf.format(new Date());
        expirationDateTime = birthDateTime;
        issuingDateTime = birthDateTime;


        /***获取性别***/
        manStr = getResourcesStringByResId(this, "male");
        womenStr = getResourcesStringByResId(this, "female");
        sexStr[0] = manStr;
        sexStr[1] = womenStr;

    }

    /**
     * Binds the form views, fills them from the passport, and wires the toolbar save action and
     * the click handlers for the selection fields.
     */
    private void initView() {
        Drawable drawable = DrawableTools.getIconsDrawable(this, CommunityMaterial.Icon.cmd_check, Color.parseColor("#6787dd"),
                (int) getResources().getDimension(R.dimen.space10));
        setToolbar(drawable);

        toolbar.setOnToolbarRightClickListener(new Toolbar.OnToolbarRightClickListener() {
            @Override
            public void onToolbarRightClick() {
                // Save only succeeds when check passes, and check has already written the form
                // into passenger and passport before the result is set.
                if (check()) {
                    Intent intent = new Intent();
                    intent.putExtra(PASSENGER, passenger);
                    setResult(QuareVelConfig.DONE, intent);
                    finish();
                }
            }
        });

        relGender = (RelativeLayout) findViewById(R.id.relGender);
        relIdType = (RelativeLayout) findViewById(R.id.relIdType);
        relCountry = (RelativeLayout) findViewById(R.id.relCountry);
        relBirthDate = (RelativeLayout) findViewById(R.id.relBirthDate);
        relExpirationDate = (RelativeLayout) findViewById(R.id.relExpirationDate);
        relIssuingDate = (RelativeLayout) findViewById(R.id.relIssuingDate);
        relEmergencyPerson = (RelativeLayout) findViewById(R.id.relEmergencyPerson);
        relEmergencyPhone = (RelativeLayout) findViewById(R.id.relEmergencyPhone);

        firstName = (TextInputLayout) findViewById(R.id.firstName);
        middleName = (TextInputLayout) findViewById(R.id.middleName);
        lastName = (TextInputLayout) findViewById(R.id.lastName);
        gender = (TextInputLayout) findViewById(R.id.gender);
        birthDate = (TextInputLayout) findViewById(R.id.birthDate);
        issuingCountry = (TextInputLayout) findViewById(R.id.issuingCountry);
        idType = (TextInputLayout) findViewById(R.id.idType);
        passportNo = (TextInputLayout) findViewById(R.id.passportNo);
        expirationDate = (TextInputLayout) findViewById(R.id.expirationDate);
        issuingDate = (TextInputLayout) findViewById(R.id.issuingDate);
        emergencyPerson = (TextInputLayout) findViewById(R.id.emergencyPerson);
        emergencyPhone = (TextInputLayout) findViewById(R.id.emergencyPhone);


        // Runs after the row layouts and passportNo are found, because its initial selection
        // changes their visibility and hint; the EditTexts are not yet bound here, and that
        // listener does not touch them.
        setSegment();

        firstNameStr = getResourcesStringByResId(this, "firstName");
        issuingCityStr = getResourcesStringByResId(this, "issuingCountry");
        idTypeStr = getResourcesStringByResId(this, "idType");

        firstName.setHint(firstNameStr);
        middleName.setHint(getResourcesStringByResId(this, "middleName"));
        lastName.setHint(getResourcesStringByResId(this, "lastName"));
        gender.setHint(getResourcesStringByResId(this, "gender"));
        birthDate.setHint(getResourcesStringByResId(this, "birthDate"));
        issuingCountry.setHint(issuingCityStr);
        idType.setHint(idTypeStr);
        expirationDate.setHint(getResourcesStringByResId(this, "expirationDate"));
        issuingDate.setHint(getResourcesStringByResId(this, "issuingDate"));
        emergencyPerson.setHint(getResourcesStringByResId(this, "emergencyPerson"));
        emergencyPhone.setHint(getResourcesStringByResId(this, "emergencyPhone"));


        tv_firstName = firstName.getEditText();
        tv_middleName = middleName.getEditText();
        tv_lastName = lastName.getEditText();
        tv_Gender = gender.getEditText();
        tv_BirthDate = birthDate.getEditText();
        tv_IssuingCountry = issuingCountry.getEditText();
        tv_IdType = idType.getEditText();
        tv_PassportNo = passportNo.getEditText();
        tv_ExpirationDate = expirationDate.getEditText();
        tv_IssuingDate = issuingDate.getEditText();

        // 不可编辑
        tv_Gender.setKeyListener(null);
        tv_BirthDate.setKeyListener(null);
        tv_IdType.setKeyListener(null);
        tv_IssuingCountry.setKeyListener(null);
        tv_ExpirationDate.setKeyListener(null);
        tv_IssuingDate.setKeyListener(null);

        tv_EmergencyPerson = emergencyPerson.getEditText();
        tv_EmergencyPhone = emergencyPhone.getEditText();

        // US citizens are filled from the us_* passport fields and their country field stays
        // empty, since that row is hidden in US mode.
        if (isUsCitizen) {
            //美国公民
            tv_firstName.setText(passport.getUs_name());
            tv_middleName.setText(passport.getUs_mid_name());
            tv_lastName.setText(passport.getUs_last_name());
            tv_BirthDate.setText(passport.getUs_birth_date());

            us_id_type = passport.getUs_id_type();//证件类型

            setUsCitizen();

            // A stored gender other than "Mr." or "Ms." leaves the field blank, so check will ask
            // for a choice.
            if ("Mr.".equals(passport.getUs_gender())) {
                tv_Gender.setText(manStr);
            } else if ("Ms.".equals(passport.getUs_gender())) {
                tv_Gender.setText(womenStr);
            }

            tv_PassportNo.setText(passport.getUs_id_number());

            // An empty stored type is normalized to "Passport", which also sets isUSPassport so
            // check enforces the passport-only fields.
            if (TextUtils.isEmpty(us_id_type) || us_id_type.equals("Passport")) {
                //护照
                us_id_type = "Passport";
                isUSPassport = true;

                setIDTypePassport();

                tv_ExpirationDate.setText(passport.getUs_expiration_date());
                tv_IssuingDate.setText(passport.getUs_issue_date());
                tv_EmergencyPerson.setText(passport.getUs_emergency_contact_person());
                tv_EmergencyPhone.setText(passport.getUs_emergency_phone());

            } else {
                //不是护照

                setIDTypeNoPassport(us_id_type);
            }
            // The field shows the English IdTypes value even when the dialog listed localized
            // labels.
            tv_IdType.setText(us_id_type);

        } else {
            //非美国公民

            passportNo.setHint(getResourcesStringByResId(this, "passportNo"));

            // Non-US gender is read from the passenger, while US gender is read from the passport.
            if ("Mr.".equals(passenger.getGender())) {
                tv_Gender.setText(manStr);
            } else if ("Ms.".equals(passenger.getGender())) {
                tv_Gender.setText(womenStr);
            }

            tv_firstName.setText(passport.getName());
            tv_middleName.setText(passport.getMid_name());
            tv_lastName.setText(passport.getLast_name());
            tv_BirthDate.setText(passport.getBirth_date());
            tv_IssuingCountry.setText(passport.getCountry());
            tv_PassportNo.setText(passport.getPassport_number());
            tv_ExpirationDate.setText(passport.getExpiration_date());
            tv_IssuingDate.setText(passport.getIssue_date());
            tv_EmergencyPerson.setText(passport.getEmergency_contact_person());
            tv_EmergencyPhone.setText(passport.getEmergency_phone());

        }


        // Both the EditText and its TextInputLayout forward taps here, so onClick handles both ids
        // for each selection field.
        tv_Gender.setOnClickListener(this);
        tv_IdType.setOnClickListener(this);
        tv_IssuingCountry.setOnClickListener(this);
        tv_BirthDate.setOnClickListener(this);
        tv_ExpirationDate.setOnClickListener(this);
        tv_IssuingDate.setOnClickListener(this);

        gender.setOnClickListener(this);
        idType.setOnClickListener(this);
        issuingCountry.setOnClickListener(this);
        birthDate.setOnClickListener(this);
        expirationDate.setOnClickListener(this);
        issuingDate.setOnClickListener(this);
    }

    /**
     * Shows the US or non-US switch only when the passport supports it, and lets its selection
     * decide which rows are shown.
     */
    private void setSegment() {
        segmentCitizen = (MySegmentedGroup) findViewById(R.id.passport_segment);

        if (isIDOrPassport) {
            //区别美国公民和非美国公民
            RadioButton rBtnOne = (RadioButton) findViewById(R.id.button_one);
            RadioButton rBtnTwo = (RadioButton) findViewById(R.id.button_two);

            rBtnOne.setText(getResourcesStringByResId(this, "us_citizen"));
            rBtnTwo.setText(getResourcesStringByResId(this, "Nus_citizen"));

            segmentCitizen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // Switching to US re-applies the rows for the current us_id_type; switching to
                    // non-US always restores the passport rows, because non-US holders enter a
                    // passport number with its dates.
                    if (checkedId == R.id.button_one) {
                        if (TextUtils.isEmpty(us_id_type) || us_id_type.equals("Passport")) {
                            setIDTypePassport();
                        } else {
                            setIDTypeNoPassport(us_id_type);
                        }
                        setUsCitizen();

                    } else if (checkedId == R.id.button_two) {
                        setIDTypePassport();
                        setNonUsCitizen();
                    }
                }
            });

            // The listener is attached before this call, so the initial selection lays out the
            // rows through the same path as a user tap.
            if (isUsCitizen) {
                segmentCitizen.check(R.id.button_one);
            } else {
                segmentCitizen.check(R.id.button_two);
            }

        } else {
            // Without the split the form is always non-US: the id-type row is hidden and the
            // country row shown.
            segmentCitizen.setVisibility(View.GONE);
            setNonUsCitizen();
        }
    }

    /**
     * Flips the mode flag that check uses and swaps the id-type row in for the country row;
     * setNonUsCitizen does the reverse.
     */
    private void setUsCitizen() {
        isUsCitizen = true;
        relIdType.setVisibility(View.VISIBLE);
        relCountry.setVisibility(View.GONE);
    }

    private void setNonUsCitizen() {
        isUsCitizen = false;
        relIdType.setVisibility(View.GONE);
        relCountry.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the passport-number hint and the four passport-only rows hidden by
     * setIDTypeNoPassport.
     */
    private void setIDTypePassport() {
        passportNo.setHint(getResourcesStringByResId(this, "passportNo"));
        relExpirationDate.setVisibility(View.VISIBLE);
        relIssuingDate.setVisibility(View.VISIBLE);
        relEmergencyPerson.setVisibility(View.VISIBLE);
        relEmergencyPhone.setVisibility(View.VISIBLE);

    }

    private void setIDTypeNoPassport(String us_id_type) {

        // Any type other than "Driver License" gets the state-ID hint; the four passport-only rows
        // are hidden in both cases.
        if (us_id_type.equals("Driver License")) {
            passportNo.setHint(getResourcesStringByResId(this, "driverLicenseNo"));
        } else {
            passportNo.setHint(getResourcesStringByResId(this, "stateIdNo"));
        }

        relExpirationDate.setVisibility(View.GONE);
        relIssuingDate.setVisibility(View.GONE);
        relEmergencyPerson.setVisibility(View.GONE);
        relEmergencyPhone.setVisibility(View.GONE);
    }


    /**
     * Whitespace-only input becomes empty, so check treats it as not filled.
     */
    private String getStringTrim(TextView textview) {
        return textview.getText().toString().trim();
    }


    /**
     * 点击保存时，先检查输入的信息是否完善
     */
    private boolean check() {
        // Validates fields in a fixed order and stops at the first gap with a toast naming it;
        // middle and last names are never required.
        boolean result = false;


        String fName = getStringTrim(tv_firstName);
        String mName = getStringTrim(tv_middleName);
        String lName = getStringTrim(tv_lastName);
        String bDate = getStringTrim(tv_BirthDate);
        String country = getStringTrim(tv_IssuingCountry);
        String expirationDate = getStringTrim(tv_ExpirationDate);
        String issuingDate = getStringTrim(tv_IssuingDate);
        String passport_no = getStringTrim(tv_PassportNo);
        String emergencyPerson = getStringTrim(tv_EmergencyPerson);
        String emergencyPhone = getStringTrim(tv_EmergencyPhone);


        String edt_gender = getStringTrim(tv_Gender);

        String fill_out = getResourcesStringByResId(this, "fill_out") + " ";
        // Common fields come first: first name, then gender, then birth date.
        if (TextUtils.isEmpty(fName)) {
            AppTools.showCenterToast(this, fill_out + firstNameStr, Toast.LENGTH_SHORT);

        } else if (TextUtils.isEmpty(edt_gender)) {
            AppTools.showCenterToast(this, getResourcesStringByResId(this, "selectGender"), Toast.LENGTH_SHORT);

        } else if (TextUtils.isEmpty(bDate)) {
            AppTools.showCenterToast(this, fill_out + getResourcesStringByResId(this, "birthDate"), Toast.LENGTH_SHORT);

        } else {
            // US mode requires an id type and skips the country; non-US mode requires the country
            // instead.
            if (isUsCitizen) {
                if (TextUtils.isEmpty(us_id_type)) {
                    AppTools.showCenterToast(this, fill_out + getResourcesStringByResId(this, "idType"), Toast.LENGTH_SHORT);
                    return result;
                }

            } else if (TextUtils.isEmpty(country)) {
                AppTools.showCenterToast(this, fill_out + getResourcesStringByResId(this, "issuingCountry"), Toast.LENGTH_SHORT);
                return result;
            }

            // The message always names the passport number, even when the hint shows a license or
            // state ID label.
            if (TextUtils.isEmpty(passport_no)) {
                AppTools.showCenterToast(this, fill_out + getResourcesStringByResId(this, "passportNo"), Toast.LENGTH_SHORT);

            } else {
                // The extra fields are required only when isUSPassport is set, which happens only
                // in the paths noted on that field.
                if (isUSPassport) {
                    if (TextUtils.isEmpty(expirationDate)) {
                        AppTools.showCenterToast(this, fill_out + getResourcesStringByResId(this, "expirationDate"), Toast.LENGTH_SHORT);
                        return result;
                    }

                    if (TextUtils.isEmpty(issuingDate)) {
                        AppTools.showCenterToast(this, fill_out + getResourcesStringByResId(this, "issuingDate"), Toast.LENGTH_SHORT);
                        return result;
                    }

                    if (TextUtils.isEmpty(emergencyPerson)) {
                        AppTools.showCenterToast(this, fill_out + getResourcesStringByResId(this, "emergencyPerson"), Toast.LENGTH_SHORT);
                        return result;
                    }

                    if (TextUtils.isEmpty(emergencyPhone)) {
                        AppTools.showCenterToast(this, fill_out + getResourcesStringByResId(this, "emergencyPhone"), Toast.LENGTH_SHORT);
                        return result;
                    }
                }
                //能够点击保存的情况
                passenger.setName(fName + " " + mName + " " + lName);
                // Any text other than the male label is saved as "Ms.", which is safe here because
                // the gender field cannot be typed into.
                passenger.setGender(manStr.equals(edt_gender) ? "Mr." : "Ms.");

                // Writes only the us_* fields and marks the passport "1"; the non-US fields are
                // left as they were.
                if (isUsCitizen) {
                    passport.setIs_us_citizen("1");
                    passport.setUs_name(fName);
                    passport.setUs_mid_name(mName);
                    passport.setUs_last_name(lName);
                    // Gender is taken from passenger, set above to "Mr." or "Ms." from the gender
                    // field as shown, whether the dialog or the prefill filled it.
                    passport.setUs_gender(passenger.getGender());
                    passport.setUs_birth_date(bDate);
                    passport.setUs_id_type(us_id_type);
                    passport.setUs_id_number(passport_no);

                    // us_id_type is non-empty here because of the earlier check; non-passport
                    // types clear the four passport-only fields so stale values are not kept.
                    if (us_id_type.equals("Passport")) {
                        passport.setUs_expiration_date(expirationDate);
                        passport.setUs_issue_date(issuingDate);
                        passport.setUs_emergency_contact_person(emergencyPerson);
                        passport.setUs_emergency_phone(emergencyPhone);
                    } else {
                        passport.setUs_expiration_date("");
                        passport.setUs_issue_date("");
                        passport.setUs_emergency_contact_person("");
                        passport.setUs_emergency_phone("");
                    }

                } else {
                    // Marks the passport "0" and writes the non-US fields, including dates and
                    // emergency contacts, which may be empty since they were not validated in this
                    // mode.
                    passport.setIs_us_citizen("0");
                    passport.setName(fName);
                    passport.setMid_name(mName);
                    passport.setLast_name(lName);
                    passport.setGender(passenger.getGender());
                    passport.setBirth_date(bDate);
                    passport.setCountry(country);
                    passport.setPassport_number(passport_no);
                    passport.setExpiration_date(expirationDate);
                    passport.setIssue_date(issuingDate);


                    passport.setEmergency_contact_person(emergencyPerson);
                    passport.setEmergency_phone(emergencyPhone);
                }
                result = true;

            }
        }


        return result;
    }

    /*选择 签发城市*/
    private void issuingCityClickListener() {
        // Opens the shared list dialog on the issuingCountry array; isIdType false routes the pick
        // to the country field.
        createListDialog(this, issuingCityStr, getResources().getStringArray(R.array.issuingCountry), false);
    }

    /*选择 证件类型*/
    private void idTypeClickListener() {
        // Only the labels differ by language; the picked index is mapped into IdTypes either way.
        if (QuareVelConfig.getLanguage(this).equals(Constants.ENGLISH)) {
            createListDialog(this, idTypeStr, getResources().getStringArray(R.array.idType_en), true);
        } else {
            createListDialog(this, idTypeStr, getResources().getStringArray(R.array.idType_zh), true);
        }
    }


    /**
     * Single-choice gender dialog; a pick updates the passenger gender at once, before check runs,
     * and dismisses the dialog.
     */
    private void genderClickListener() {
        new AlertDialog.Builder(this)
                .setTitle(getResourcesStringByResId(this, "selectGender"))
                .setSingleChoiceItems(sexStr, sexCheckedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sexCheckedItem = which;

                        if (which == 0) {
                            passenger.setGender("Mr.");
                            tv_Gender.setText(manStr);
                        } else {
                            passenger.setGender("Ms.");
                            tv_Gender.setText(womenStr);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResourcesStringByResId(BookPassPortActivity.this, "cancel"), null)
                .show();
    }


    /**
     * Create simple list dialog.
     * 用来展示选择证件类型和签发城市的dialog
     *
     * @param context       dialog 是基于此 activity
     * @param title         dialog 的 标题
     * @param stringsArray  dialog 中 用来展示的 数组
     * @param isIdType      是否是证件类型
     */
    public void createListDialog(Context context, String title, final String[] stringsArray,
                                 final boolean isIdType) {
        // Serves both the id-type and country pickers, keeping a separate remembered row for each.
        int checkedItem;
        if (isIdType) {
            checkedItem = IdCheckedItem;
        } else {
            checkedItem = CityCheckedItem;
        }

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(stringsArray, checkedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isIdType) {
                                    IdCheckedItem = which;

                                    // Maps the index into IdTypes, not into the shown array, so a
                                    // localized label still yields an English value such as
                                    // "Driver License".
                                    us_id_type = IdTypes[which];

                                    if (us_id_type.equals("Passport")) {
                                        isUSPassport = true;
                                        setIDTypePassport();

                                    } else {
                                        isUSPassport = false;
                                        setIDTypeNoPassport(us_id_type);
                                    }

                                    tv_IdType.setText(us_id_type);

                                } else {
                                    CityCheckedItem = which;

                                    // The country is stored as the shown array text, so it follows
                                    // the array's language.
                                    issuing_city = stringsArray[which];
                                    tv_IssuingCountry.setText(issuing_city);
                                }

                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getResourcesStringByResId(BookPassPortActivity.this, "cancel"), null)
                .show();
    }


    /**
     * The parameter only picks the starting date; the destination is chosen by the
     * isGetIssuingTime field, so callers must set both to the same value.
     */
    public void getBirthDate(boolean isGetIssuingTime) {
        try {

            //如果 isGetIssuingTime 为 True 是选择签发时间,否则选择出生时间
            if (isGetIssuingTime) {
                // If parsing fails, the calendar keeps whatever time the previous picker left in
                // it.
                calendar.setTime(sdf.parse(issuingDateTime));
            } else {
                calendar.setTime(sdf.parse(birthDateTime));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        new CustomDatePickerDialog(this, dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                0L,
                currentTime)
                .show();
    }

    // 出生时间 设置日期
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) { // 修改日历控件的年,月,日
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // DatePicker months are zero-based, so March arrives as 2 and is stored as "3".
            updateTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        }
    };

    /**
     * Writes the picked date to the issuing or birth field depending on the flag that onClick set.
     */
    private void updateTime(String s) {
        if (isGetIssuingTime) {
            this.issuingDateTime = s;
            tv_IssuingDate.setText(issuingDateTime);

        } else {
            this.birthDateTime = s;
            tv_BirthDate.setText(birthDateTime);
        }
    }


    /**
     * 获取有效期
     */
    private void getExpirationDate() {
        // Opens the expiration date picker starting from expirationDateTime, which is today until
        // a date is picked.
        try {
            calendar.setTime(sdf.parse(expirationDateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        new CustomDatePickerDialog(this, expirationdateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                currentTime)
                .show();
    }

    // 有效期 设置日期
    DatePickerDialog.OnDateSetListener expirationdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // Built the same unpadded way as the other dates, e.g. "2030-1-5".
            expirationDateTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            updateExpirationTime();
        }
    };


    private void updateExpirationTime() {
        tv_ExpirationDate.setText(expirationDateTime);
    }

    @Override
    public void onClick(View view) {
        // Each selection field is matched by both its layout id and its inner EditText id, so a
        // tap on either opens the same dialog.
        switch (view.getId()) {
            case R.id.edt_gender:
            case R.id.gender:
                genderClickListener();
                break;
            case R.id.edt_birthDate:
            case R.id.birthDate:
                // The flag must be set before opening the picker, because updateTime reads it when
                // the shared listener fires.
                isGetIssuingTime = false;
                getBirthDate(false);
                break;
            case R.id.issuingCountry:
            case R.id.edt_issuingCountry:
                issuingCityClickListener();
                break;
            case R.id.edt_idType:
            case R.id.idType:
                idTypeClickListener();
                break;
            case R.id.expirationDate:
            case R.id.edt_expirationDate:
                getExpirationDate();
                break;
            case R.id.issuingDate:
            case R.id.edt_issuingDate:
                isGetIssuingTime = true;
                getBirthDate(true);
                break;

        }
    }
}
