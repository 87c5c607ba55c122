/*
 * A WebView whose three constructors each install one client. After every page load, that client
 * makes the background transparent, moves the view to a software layer on API 11 and up, and draws
 * the scrollbars inside the content. Every link navigation is handed to an ACTION_VIEW intent
 * instead of loading in this view. onMeasure invalidates the view before measuring.
 */
package com.aldenex.common.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
        setWebViewClient();
    }

    private void setWebViewClient() {
        this.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // background transparent
                CustomWebView.this.setBackgroundColor(0x00000000);
                // Disable hardware acceleration
                CustomWebView.this.closeHardwareAC();
                CustomWebView.this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Directly open link
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(Uri.parse(url).getScheme() == null ? "http://" + url : url);
                intent.setData(content_url);
                // The context is cast to Activity, so this view must be created with an Activity
                // context. Returning true stops the WebView from loading the URL itself.
                Context context = CustomWebView.this.getContext();
                ((Activity) context).startActivity(intent);
                return true;
            }
        });
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWebViewClient();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeHardwareAC() {
        // SDK_INT above GINGERBREAD_MR1 (API 10) means API 11 and up, the level where setLayerType
        // exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
