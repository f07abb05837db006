/*
 * Loads the staff management page from ServerUrls into a web view with JavaScript and DOM storage
 * on. The loading spinner is hidden once the page finishes or fails. webView must be set before
 * init runs, and onDestroy tears the web view down.
 */
package com.ixtefen.android.ocha.presentation.view.login;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.model.version.ServerUrls;

import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ochapos.th.R;

/**
 * Shows the staff management guide page, opened from the sign-in screen's "learn more" link.
 */
public class StaffManagementTutorialActivity extends BaseActivity {

    /**
     * Read straight away by init; onDestroy sets it to null after destroying it.
     */
    WebView webView;

    void init() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden on both outcomes, so a failed load does not leave the spinner showing.
                findViewById(R.id.oc_loading_spinner).setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                findViewById(R.id.oc_loading_spinner).setVisibility(View.GONE);
                DialogHelper2.loadWebViewOrShowError(view);
            }
        });
        webView.loadUrl(ServerUrls.UrlConfig.staffManagementUrl);
    }

    /**
     * Opened before any shop has signed in.
     */
    @Override
    protected boolean requiresSession() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the field is then nulled so a second pass
        // skips this block.
        if (webView != null) {
            ((ViewGroup) webView).removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
