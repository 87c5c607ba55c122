/*
 * Shows the details of one passport or ID document, passed in through the launching intent under
 * the key "PASSPORT", as read-only label and value rows. initView reads the passport, works out
 * whether it should be shown as a US citizen's document, then sets the field labels from string
 * resources looked up by key. It then fills the value views from either the US-specific getters or
 * the general passport getters, hiding the rows that do not apply. The passport-number label is
 * chosen last because it depends on which ID type is shown.
 */
package com.quarevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarevel.entry.xmlModel.Passport;

public class MyBookingPassportActivity extends BaseActivity {

	private TextView citizen, fullName, gender, birthDate, passportNo,
			expirationDate, issuingDate, emergencyPerson, emergencyPhone,
			issuingCountry, idType, tv_fullName, tv_sex, tv_BirthDate,
			tv_PassportNo, tv_ExpirationDate, tv_IssuingDate,
			tv_EmergencyPerson, tv_EmergencyPhone, tv_IssuingCountry,tv_IdType;
	private RelativeLayout relIdType,relCountry,relExpirationDate,relIssuingDate,relEmergencyPerson,relEmergencyPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybooking_passport);
		initView();
	}

	/**
	 * Must run after setContentView, since every view is looked up in the mybooking_passport
	 * layout; the intent must carry a Passport under "PASSPORT" or the call on the next lines
	 * fails.
	 */
	private void initView() {
		Passport passport = (Passport) getIntent().getSerializableExtra(
				"PASSPORT");
		// The US-citizen path is taken only when both flags are true: for example, distinguish
		// false with is_us_citizen true still gives false, so the document is shown as a regular
		// passport.
		boolean dist = passport.isDistinguish_passport();
		boolean isUScitizen = false;
		if (dist) {
			if (passport.isIs_us_citizen()) {
				isUScitizen = true;
			} else {
				isUScitizen = false;
			}
		} else {
			isUScitizen = false;
		}
		citizen = (TextView) findViewById(R.id.citizen);
		// The citizen line's visibility and text are changed only when the passport distinguishes
		// citizenship; otherwise the view keeps whatever the layout sets.
		if (dist) {
			citizen.setVisibility(View.VISIBLE);
			if (isUScitizen) {
				citizen.setText(getResourcesStringByResId(
						MyBookingPassportActivity.this, "us_citizen"));
			} else {
				citizen.setText(getResourcesStringByResId(
						MyBookingPassportActivity.this, "Nus_citizen"));
			}
		}
		fullName = (TextView) findViewById(R.id.fullName);
		gender = (TextView) findViewById(R.id.gender);
		birthDate = (TextView) findViewById(R.id.birthDate);
		issuingCountry = (TextView) findViewById(R.id.issuingCountry);
		idType = (TextView) findViewById(R.id.idType);
		passportNo = (TextView) findViewById(R.id.passportNo);
		expirationDate = (TextView) findViewById(R.id.expirationDate);
		issuingDate = (TextView) findViewById(R.id.issuingDate);
		emergencyPerson = (TextView) findViewById(R.id.emergencyPerson);
		emergencyPhone = (TextView) findViewById(R.id.emergencyPhone);

		// These labels are the same for both paths; the label for passportNo is set later, once
		// the ID type is known.
		fullName.setText(getResourcesStringByResId(
				MyBookingPassportActivity.this, "fullName"));
		gender
				.setText(getResourcesStringByResId(
						MyBookingPassportActivity.this, "gender"));
		birthDate.setText(getResourcesStringByResId(
				MyBookingPassportActivity.this, "birthDate"));
		issuingCountry.setText(getResourcesStringByResId(
				MyBookingPassportActivity.this, "issuingCountry"));
		idType.setText(getResourcesStringByResId(
				MyBookingPassportActivity.this, "idType"));
		expirationDate.setText(getResourcesStringByResId(
				MyBookingPassportActivity.this, "expirationDate"));
		issuingDate.setText(getResourcesStringByResId(
				MyBookingPassportActivity.this, "issuingDate"));
		emergencyPerson.setText(getResourcesStringByResId(
				MyBookingPassportActivity.this, "emergencyPerson"));
		emergencyPhone.setText(getResourcesStringByResId(
				MyBookingPassportActivity.this, "emergencyPhone"));
		tv_fullName = (TextView) findViewById(R.id.tv_fullName);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_BirthDate = (TextView) findViewById(R.id.tv_BirthDate);
		tv_IssuingCountry = (TextView) findViewById(R.id.tv_IssuingCountry);
		tv_IdType = (TextView) findViewById(R.id.tv_IdType);
		tv_PassportNo = (TextView) findViewById(R.id.tv_PassportNo);
		tv_ExpirationDate = (TextView) findViewById(R.id.tv_ExpirationDate);
		tv_IssuingDate = (TextView) findViewById(R.id.tv_IssuingDate);
		tv_EmergencyPerson = (TextView) findViewById(R.id.tv_EmergencyPerson);
		tv_EmergencyPhone = (TextView) findViewById(R.id.tv_EmergencyPhone);
		relIdType=(RelativeLayout) findViewById(R.id.relIdType);
		relCountry=(RelativeLayout) findViewById(R.id.relCountry);
		relExpirationDate=(RelativeLayout) findViewById(R.id.relExpirationDate);
		relIssuingDate=(RelativeLayout) findViewById(R.id.relIssuingDate);
		relEmergencyPerson=(RelativeLayout) findViewById(R.id.relEmergencyPerson);
		relEmergencyPhone=(RelativeLayout) findViewById(R.id.relEmergencyPhone);

		// The else branch covers both non-US citizens and passports that do not distinguish
		// citizenship, so it must handle every record without US fields.
		if (isUScitizen) {
			// US records have no issuing country, so tv_IssuingCountry is never filled here and
			// its row is hidden instead.
			relCountry.setVisibility(View.GONE);
			tv_fullName.setText(passport.getName());
			tv_sex.setText(passport.getUs_gender());
			tv_BirthDate.setText(passport.getUs_birth_date());
			String usidType = passport.getUs_id_type();
			tv_IdType.setText(usidType);
			tv_PassportNo.setText(passport.getUs_id_number());
			// matches both "Passport" and "passport"
			if (usidType.contains("assport")) {
				passportNo.setText(getResourcesStringByResId(
						MyBookingPassportActivity.this, "passportNo"));
				tv_ExpirationDate.setText(passport.getUs_expiration_date());
				tv_IssuingDate.setText(passport.getUs_issue_date());
				tv_EmergencyPerson.setText(passport
						.getUs_emergency_contact_person());
				tv_EmergencyPhone.setText(passport.getUs_emergency_phone());
			}else{
				// For non-passport US IDs, the date and emergency-contact values are never set, so
				// their rows are removed rather than left blank.
				relExpirationDate.setVisibility(View.GONE);
				relIssuingDate.setVisibility(View.GONE);
				relEmergencyPerson.setVisibility(View.GONE);
				relEmergencyPhone.setVisibility(View.GONE);
				
				// Only the exact string "Driver License" gets the licence label; every other
				// non-passport type, whatever its spelling, is labelled as a state ID number.
				if(usidType.equals("Driver License")){
					passportNo.setText(getResourcesStringByResId(
							MyBookingPassportActivity.this, "driverLicenseNo"));
				}else{
					passportNo.setText(getResourcesStringByResId(
							MyBookingPassportActivity.this, "stateIdNo"));
				}
				
			}
			
		} else {
			// General passports carry no ID type, so that row is hidden and the number is always
			// labelled as a passport number.
			relIdType.setVisibility(View.GONE);
			passportNo.setText(getResourcesStringByResId(
					MyBookingPassportActivity.this, "passportNo"));
			tv_fullName.setText(passport.getName());
			tv_sex.setText(passport.getGender());
			tv_BirthDate.setText(passport.getBirth_date());
			tv_IssuingCountry.setText(passport.getCountry());
			tv_PassportNo.setText(passport.getPassport_number());
			tv_ExpirationDate.setText(passport.getExpiration_date());
			tv_IssuingDate.setText(passport.getIssue_date());
			tv_EmergencyPerson.setText(passport.getEmergency_contact_person());
			tv_EmergencyPhone.setText(passport.getEmergency_phone());
		}
	}
}
