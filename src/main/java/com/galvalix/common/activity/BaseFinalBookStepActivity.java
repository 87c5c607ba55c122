/*
 * Collects contact details on the last booking step, checks them together with the card data
 * handled by the payment base class, and submits the order. A subclass must call
 * initFinalStepActivity before onCreate reaches init, because init reads appName and
 * mBaseLoginInfo to pick label texts and to prefill the fields from the logged-in account or from
 * the shared ContactInfo singleton. CompleteOrder runs setCustomerInfo, then setCreditCardInfo,
 * then the booking task. onTaskSucceed parses the reply and hands a completed order to the
 * supplied listener.
 */
package com.galvalix.common.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.BasePaymentInfo;
import com.galvalix.common.entry.ContactInfo;
import com.galvalix.common.utils.CompanyUtils;

import java.util.HashMap;

public class BaseFinalBookStepActivity extends BasePaymentActivity {
	protected String responseXml;
	private Button book4__complete_my_order;
	/**
	 * Called with a null view once a reply holds both an order code and a payment flag; the caller
	 * decides what success does.
	 */
	private View.OnClickListener orderSuccessEvent;
	private BaseLoginInfo mBaseLoginInfo;
	private EditText first_value, last_value, email_value, phone_value;
	private String appName;
	/**
	 * Raw text between the payment_accepted tags of the last booking reply; set in onTaskSucceed
	 * and null before any reply.
	 */
	private String paymentAccepted;

	public String getPaymentAccepted() {
		return paymentAccepted;
	}

	public void setPaymentAccepted(String paymentAccepted) {
		this.paymentAccepted = paymentAccepted;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Must run before onCreate calls init, since init reads appName and baseLoginInfo;
	 * baseLoginInfo must not be null, because init calls isLoggedIn on it.
	 */
	public void initFinalStepActivity(String appName, int layoutId,
			boolean isAddXCardCode,BasePaymentInfo basePaymentInfo, BaseLoginInfo baseLoginInfo,
			View.OnClickListener orderSuccessEvent) {
		super.initPaymentActivity(layoutId,isAddXCardCode, basePaymentInfo, appName);
		this.mBaseLoginInfo = baseLoginInfo;
		this.orderSuccessEvent = orderSuccessEvent;
		this.appName = appName;
	}

	private void init() {
		HashMap<Integer, String> tagMaps = new HashMap<Integer, String>();
		// The isEmpty check comes first so equals is never called on null. Only "quarevel" gets
		// language-specific labels and sets isQuareVel, which also changes the button below.
		if (!tools.isEmpty(appName) && appName.equals("quarevel")) {
			TextView contact_title = (TextView) this
					.findViewById(R.id.contact_info_two_title);
			contact_title.setText(getResourcesStringByResId(this,
					"traveler_contact_information", language));
			isQuareVel = true;
			tagMaps.put(R.id.contact_info_first_tag,
					getResourcesStringByResId(this, "first_name", language));
			tagMaps.put(R.id.contact_info_last_tag,
					getResourcesStringByResId(this, "last_name", language));
			tagMaps.put(R.id.contact_info_email_tag,
					getResourcesStringByResId(this, "contact_email", language));
			tagMaps.put(R.id.contact_info_phone_tag,
					getResourcesStringByResId(this, "contact_phone", language));
		} else {
			tagMaps.put(R.id.contact_info_first_tag, getString(R.string.first_name));
			tagMaps.put(R.id.contact_info_last_tag,getString(R.string.last_name));
			tagMaps.put(R.id.contact_info_email_tag, getString(R.string.contact_email));
			tagMaps.put(R.id.contact_info_phone_tag, getString(R.string.contact_phone));
		}
		// Both branches fill the same four label ids, so the same labels reach CompanyUtils
		// whichever text source was used.
		CompanyUtils.setHtmlRedAsteriskTextView(this, tagMaps);
		first_value = (EditText) findViewById(R.id.contact_info_first_value);
		last_value = (EditText) findViewById(R.id.contact_info_last_value);
		email_value = (EditText) findViewById(R.id.contact_info_email_value);
		phone_value = (EditText) findViewById(R.id.contact_info_phone_value);
		book4__complete_my_order = (Button) findViewById(R.id.book4__complete_my_order);
		if (isQuareVel) {
			book4__complete_my_order.setBackgroundResource(R.color.blue_theme);
			book4__complete_my_order.setText(getResourcesStringByResId(this,
					"completeMyOrder", language));

			TextView tvIRead = (TextView) findViewById(R.id.i_read);
			tvIRead.setText(getResourcesStringByResId(this, "i_read", language));
		}

		// A logged-in account fills a field only where it has a non-empty value, so fields it
		// lacks stay as the layout left them; the name and phone fields are skipped when no
		// address is set.
		if (mBaseLoginInfo.isLoggedIn()) {
			if (!tools.isEmpty(mBaseLoginInfo.getEmail())) {
				email_value.setText(mBaseLoginInfo.getEmail());
			}
			

			if (mBaseLoginInfo.getAddress() != null) {
				if (!tools.isEmpty(mBaseLoginInfo.getAddress().getFirstName())) {
					first_value.setText(mBaseLoginInfo.getAddress()
							.getFirstName());
				}
				if (!tools.isEmpty(mBaseLoginInfo.getAddress().getLastName())) {
					last_value
							.setText(mBaseLoginInfo.getAddress().getLastName());
				}
				if (!tools.isEmpty(mBaseLoginInfo.getAddress().getPhone())) {
					phone_value.setText(mBaseLoginInfo.getAddress().getPhone());
				}
			}
		} else {
			ContactInfo contactInfo = ContactInfo.getInstance();
			// Prefill happens only when a first name was saved, and then all four fields are
			// copied even if a later one is empty.
			if (!tools.isEmpty(contactInfo.getFirst_name())) {
				first_value.setText(contactInfo.getFirst_name());
				last_value.setText(contactInfo.getLast_name());
				email_value.setText(contactInfo.getEmail());
				phone_value.setText(contactInfo.getPhone());
			}

		}

	}

	
	/**
	 * Stops at the first failed check, which shows its own dialog, so nothing is sent until both
	 * customer and card data pass.
	 */
	public void CompleteOrder(View v){
		if(!setCustomerInfo()){
			return;
		}
		if(!setCreditCardInfo()){
			return;
		}
		asynTaskBeforeSend(getBasePaymentInfo().getNewBookFinalStepAsyncTask(this));
	}

	
	/**
	 * Checks fields in screen order (first, last, email, phone) and stops at the first empty or
	 * invalid one with a dialog naming it. Each passing value is written into the ContactInfo
	 * singleton at once, so a failure on the phone leaves the new first name, last name and email
	 * already stored.
	 */
	public boolean setCustomerInfo() {
		boolean result = false;
		ContactInfo contactInfo = ContactInfo.getInstance();
		if (tools.isEmpty(first_value.getText())) {
			creatPleaseEnterDialog(getString(R.string.first_name));
			return result;
		} else {
			contactInfo.setFirst_name(first_value.getText().toString());
		}

		if (tools.isEmpty(last_value.getText())) {
			creatPleaseEnterDialog(getString( R.string.last_name));
			return result;
		} else {
			contactInfo.setLast_name(last_value.getText().toString());
		}

		if (tools.isEmpty(email_value.getText())) {
			creatPleaseEnterDialog(getString(R.string.contact_email));
			return result;
		} else {
			// An email that is present but fails CompanyUtils.isEmail is rejected with the
			// valid-email message and not stored.
			if(CompanyUtils.isEmail( email_value.getText().toString())){
				contactInfo.setEmail(email_value.getText().toString());
			}else{
				creatPleaseEnterDialog(getString( R.string.valid_email));
				return result;
			}
		}

		if (tools.isEmpty(phone_value.getText())) {
			creatPleaseEnterDialog(getString(R.string.contact_phone));
			return result;
		} else {
			contactInfo.setPhone(phone_value.getText().toString());
		}

		result = true;
		return result;
	}



	@Override
	public boolean onTaskSucceed(int taskStatus, String... res) {
		boolean result = false;
		// Only replies the base class accepted are parsed; the method then returns true whether or
		// not the order went through, and false otherwise.
		if (super.onTaskSucceed(taskStatus, res)) {
			String responseXml = res[0];
			String orderCode = CompanyUtils.getContent(responseXml,
					"<order_code>", "</order_code>");
			setPaymentAccepted(CompanyUtils.getContent(responseXml,
					"<payment_accepted>", "</payment_accepted>"));
			// Both tags must yield non-empty text; a reply with an order code but an empty
			// payment_accepted element shows the raw reply in a dialog instead of calling the
			// listener.
			if (!tools.isEmpty(orderCode) && !tools.isEmpty(paymentAccepted)) {
				orderSuccessEvent.onClick(null);
			} else {
				new AlertDialog.Builder(this).setMessage(responseXml)
						.setPositiveButton("OK", null).show();
			}
			result = true;
		}
		return result;
	}
}
