/*
 * Fetches the order summary for the tour code passed under "tourCode" and shows it in a web view.
 * getData enters the shared loading state and runs orderSummeryTask, which calls OrderWebService
 * in the background. onPostExecute ends the loading state, cuts out the order_summary element,
 * takes the text of its html element and loads that markup. An empty extract loads nothing.
 */
package com.quarevel.activity;

import android.os.Bundle;
import android.util.Xml;

import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.tools.AppTools;
import com.quarevel.webservice.OrderWebService;
import com.aldenex.common.widget.CustomWebView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class OrderSummeryActivity extends BaseActivity {
	private CustomWebView customWebView;
	private String tourcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordersummery);
		setToolbarTitle(getResourcesStringByResId(this, "orderSummery"));
		getData();
	}

	private void getData() {
		// This key matches the TOURCODE extra set by the booking detail screen.
		tourcode = getIntent().getStringExtra("tourCode");
		orderSummeryTask task = new orderSummeryTask();
		asynTaskBeforeSend();
		task.execute();
	}

	class orderSummeryTask extends BaseAsyncTask {

		@Override
		protected String doInBackground(Integer... params) {
			OrderWebService orderWebService = new OrderWebService();
			return orderWebService.getOrderSummary(tourcode,
					OrderSummeryActivity.this);

		}

		@Override
		protected void onPostExecute(String result) {
			OrderSummeryActivity.this.asynTaskComplete();
			// Keeps only the text between the order_summary tags; an empty result skips parsing
			// and loading.
			result = AppTools.getXmlContent(result, "<order_summary>",
					"</order_summary>");
			if (!tools.isEmpty(result)) {
				InputStream in = new ByteArrayInputStream(result.getBytes());
				XmlPullParser parser = Xml.newPullParser();
				try {
					int type = parser.getEventType();
					parser.setInput(in, "UTF-8");
					// Walks the parser events to the end of the document. An html start tag
					// replaces result with that element's text; without one, the extracted
					// order_summary content is loaded unchanged.
					while (type != XmlPullParser.END_DOCUMENT) {

						String nodeName = parser.getName();
						switch (type) {
						case XmlPullParser.START_TAG:
							if (nodeName.equals("html")) {
								result = parser.nextText();
							}

							break;
						case XmlPullParser.END_TAG:
							break;
						}
						type = parser.next();
					}
				} catch (Exception e) {
					// On a parse failure the exception is printed and whatever result holds at
					// that point is still loaded below.
					e.printStackTrace();
				}
				customWebView = (CustomWebView) findViewById(R.id.webView);
				// The HTML is loaded as text/html in utf-8 with an empty base URL and history URL.
				customWebView.loadDataWithBaseURL("", result, "text/html",
						"utf-8", "");
			}

		}
	}

}
