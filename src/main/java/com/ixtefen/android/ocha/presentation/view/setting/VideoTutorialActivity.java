/*
 * Shows a tutorial web page in a WebView, choosing the page's language from the app's current
 * language. init stops with a dialog when the network is unavailable; otherwise it configures the
 * WebView, registers a JavaScript bridge and loads the URL. When the first page finishes, a script
 * binds the page's header close button to the bridge, which calls onBackPressed on the UI thread.
 * onBackPressed refreshes the app's locale context on newer platform levels, and onDestroy tears
 * the WebView down.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import app.model.version.ServerUrls;
import app.common.NetworkUtils2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ochapos.th.R;

public class VideoTutorialActivity extends BaseActivity {

    WebView webView;

    void init() {
        // With no network nothing is loaded, and closing the OK dialog finishes the activity.
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialogWithListener(this, R.string.oc_error_network, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    finish();
                }
            });
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Exposes CloseClickBridge to page scripts as window.ClickEvent; the script injected in
        // onPageFinished calls it by that name.
        webView.addJavascriptInterface(new CloseClickBridge(), "ClickEvent");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The injected script relies on the page providing a jQuery-style $ function and
                // an element matching .header .close.
                webView.loadUrl("javascript:$('.header .close').click(function() { window.ClickEvent.onCloseClick() });");
                // Removing the client means the script injection and the spinner hiding happen
                // only for the first page that finishes loading.
                webView.setWebViewClient(null);
                findViewById(R.id.oc_loading_spinner).setVisibility(View.GONE);
            }
        });

        String language = OchaApp.getInstance().getLanguage();
        String url;
        // The codes "en", "th" and "vi" add a lang query parameter; any other language loads the
        // bare tutorial URL.
        switch (language) {
            case "en":
                url = ServerUrls.HintStrings.tutorialUrl + "?lang=en";
                break;
            case "th":
                url = ServerUrls.HintStrings.tutorialUrl + "?lang=th";
                break;
            case "vi":
                url = ServerUrls.HintStrings.tutorialUrl + "?lang=vi";
                break;
            default:
                url = ServerUrls.HintStrings.tutorialUrl;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The locale context is refreshed only on API level 24 and above, after the superclass has
        // handled the back press.
        if (Build.VERSION.SDK_INT >= 24) {
            OchaApp.getInstance().refreshLocaleContext();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            ((ViewGroup) webView).removeAllViews();
            // The WebView is destroyed after its child views are removed, and the field is set to
            // null so a second pass through onDestroy skips this block.
            webView.destroy();
            webView = null;
        }
    }

    private class CloseClickBridge {
        @JavascriptInterface
        public void onCloseClick() {
            // JavascriptInterface methods are called off the main thread, so the back press is
            // posted to the UI thread.
            VideoTutorialActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoTutorialActivity.this.onBackPressed();
                }
            });
        }
    }
}
