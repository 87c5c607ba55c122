/*
 * Shows the result page after a booking and returns the user to the search screen class set
 * through setSearchCls. The paymentaccepted intent extra picks the message: "1" shows a text built
 * with the saved contact email and then clears the ContactInfo singleton, while anything else
 * shows the manual-handling text and hides the book_completed_has view.
 */
package com.galvalix.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.entry.ContactInfo;

public class BaseOrderCompeltedActivity extends CompanyBaseActivity{
	/**
	 * Target of both the button and the back key, so it must be set before either runs.
	 */
	private Class searchCls;
	public Class getSearchCls() {
		return searchCls;
	}

	public void setSearchCls(Class searchCls) {
		this.searchCls = searchCls;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_completed);
		setUpView();
	}
	
	private void setUpView() {
		String paymentaccepted = getIntent().getStringExtra("paymentaccepted");
		String text = "";
		TextView detail = (TextView) findViewById(R.id.book_completed_detail);
		if (!tools.isEmpty(paymentaccepted) && paymentaccepted.equals("1")) {
			try{
				// The email is read before ContactInfo.destroy, which must stay after it; an
				// exception here is only printed, and the page keeps whatever text was set before
				// it.
				text = String.format(this.getString(R.string.please_check), ContactInfo.getInstance().getEmail());
				detail.setText(text);
				ContactInfo.destroy();
			}catch(Exception e){
				e.printStackTrace();
			}
		} else {
			text = this.getString(R.string.guest_account_manual);
			detail.setText(text);
			this.findViewById(R.id.book_completed_has).setVisibility(View.GONE);
		}
		
		
	}
 
	

	
	public void CompletedGoToSearch(View v) {
		Intent intent = new Intent();
		// CLEAR_TOP removes the activities above an existing search screen in the task before it
		// is shown.
		intent.setClass(this,searchCls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * Only the first back press navigates; repeats from a held key are ignored. Back and menu are
	 * consumed; every other key goes on to the default handling.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getRepeatCount() == 0) {
				Intent intent = new Intent();
				intent.setClass(this,searchCls);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
		return keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
}
