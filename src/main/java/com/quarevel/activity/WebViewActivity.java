/*
 * Shows the HTML fragment that TourDetailActivity passes under WEBVIEW_DATA, with the toolbar
 * titled from WEBVIEW_TITLE. Its Book Now button forwards the same intent, extras included, to
 * TourOptionsBookNowActivity.
 */
package com.quarevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.aldenex.common.widget.CustomWebView;

public class WebViewActivity extends BaseActivity {
    private CustomWebView wv_wv_data;
    private Button webview_bookNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webview_bookNow = (Button) findViewById(R.id.webview_bookNow);
        webview_bookNow.setText(getResourcesIdByResId(this, "book_now"));
        String extra = getIntent().getStringExtra(TourDetailActivity.WEBVIEW_DATA);
        String title = getIntent().getStringExtra(TourDetailActivity.WEBVIEW_TITLE);
        setToolbarTitle(title);
        // The web view is looked up and loaded only when the data is non-empty; otherwise the page
        // shows just the title and the button.
        if (!tools.isEmpty(extra)) {
            wv_wv_data = ((CustomWebView) findViewById(R.id.wv_wv_data));
            wv_wv_data.loadDataWithBaseURL("", extra, "text/html", "utf-8", "");
        }
    }

    public void BookNow(View view) {
        startActivity(getIntent().setClass(this, TourOptionsBookNowActivity.class));
    }
}
