/*
 * Order-completed screen that sets SearchActivity as the search class before calling the base
 * onCreate, so the value is already in place there.
 */
package com.quarevel.activity;

import android.os.Bundle;

import com.galvalix.common.activity.BaseOrderCompeltedActivity;

public class OrderCompeltedActivity extends BaseOrderCompeltedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSearchCls(SearchActivity.class);
		super.onCreate(savedInstanceState);
	}

}
