/*
 * Keeps one shared payment record that getInstance creates lazily and destroy clears. It also
 * supplies the async task used for the last booking step.
 */
package com.quarevel.entry;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.entry.BasePaymentInfo;
import com.quarevel.asynchronous.BookStepThreeAsyncTask;

/**
 * user payment info
 * */
public final class PaymentInfo extends BasePaymentInfo {

	static private PaymentInfo instance = null;// To return the single instance

	static public PaymentInfo getInstance() {
		if (instance == null) {
			instance = new PaymentInfo();
		}
		return instance;
	}

	/**
	 * After this call the next getInstance returns a new, empty payment record.
	 */
	static public void destroy() {
		instance = null;
	}

	private PaymentInfo() {
		super();
	}
	/**
	 * Each call builds a new BookStepThreeAsyncTask bound to the given activity.
	 */
	@Override
	public BaseAsyncTask getNewBookFinalStepAsyncTask(
			CompanyBaseActivity companyBaseActivity) {
		return new BookStepThreeAsyncTask(companyBaseActivity);
	}
}
