/*
 * Loads one web page in a WebView with JavaScript and DOM storage on. The spinner covers the load
 * until the page finishes or fails. url, title and noActionBar must be filled in before init runs;
 * WebviewActivity_ reads them from the intent and calls init once the layout's views are bound.
 * The WebView is destroyed with the activity.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;

/**
 * Shows the web page at url under an action bar titled title (none when noActionBar is set); the
 * spinner shows until the page has loaded, and the back arrow closes the screen.
 */
public class WebviewActivity extends BaseActivity {

    protected String url;
    protected String title;
    protected boolean noActionBar;

    protected WebView webView;
    protected OcActionBar actionBar;
    protected View loadingSpinner;

    /**
     * Pages such as the terms of service open from the sign-in screen, before any session exists.
     */
    @Override
    protected boolean requiresSession() {
        return false;
    }

    /**
     * Runs after the views are bound; with noActionBar the bar is hidden, but its back listener is
     * still set.
     */
    protected void init() {
        if (noActionBar) {
            actionBar.setVisibility(View.GONE);
        } else {
            actionBar.setTitle(title);
        }
        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                onBackPressed();
            }

            @Override
            public void onActionClick() {
            }
        });

        WebSettings settings = webView.getSettings();
        // DOM storage lets pages that keep state in local storage run in the view.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished load, including one that failed, so the spinner never
                // stays up after a load ends.
                loadingSpinner.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadingSpinner.setVisibility(View.GONE);
                // The spinner is hidden first so it does not cover whatever DialogHelper2 shows in
                // its place.
                DialogHelper2.loadWebViewOrShowError(view);
            }
        });
        // Shown before loadUrl so it covers the whole load; onPageFinished or onReceivedError
        // hides it.
        loadingSpinner.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Cleared after destroy so later code sees null rather than a dead view. The null
            // check covers an activity destroyed before its views were bound.
            webView.destroy();
            webView = null;
        }
    }
}
