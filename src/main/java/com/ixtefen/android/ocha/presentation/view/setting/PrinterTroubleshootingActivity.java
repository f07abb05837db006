/*
 * Shows a troubleshooting guide page in a WebView, localized to the app language, with a spinner
 * until the page finishes. init sets up the action bar and WebView settings, then builds the URL
 * by appending a lang parameter and loads it. It also installs a client that hides the spinner,
 * passes main-frame load errors to DialogHelper2, and opens PDF and form links in a separate
 * WebviewActivity screen. onDestroy tears the WebView down.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.model.version.ServerUrls;

import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BaseActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

public class PrinterTroubleshootingActivity extends BaseActivity {

	WebView webView;
	OcActionBar actionBar;
	View loadingSpinner;

	void init() {
		actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
			@Override
			public void onActionClick() {
			}

			@Override
			public void onNavClick() {
				onBackPressed();
			}
		});
		actionBar.setNavIcon(R.drawable.oc_action_me_m_back);
		actionBar.setTitle(R.string.oc_label_printer_troubleshooting_guide);

		// Shown before loading starts and hidden again in onPageFinished.
		loadingSpinner.setVisibility(View.VISIBLE);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		String language = OchaApp.getInstance().getLanguage();
		String param;
		// Only en, th and vi map to their own lang value. Any other language falls back to
		// English, so fr gives lang=en.
		switch (language) {
			case "en":
				param = "lang=en";
				break;
			case "th":
				param = "lang=th";
				break;
			case "vi":
				param = "lang=vi";
				break;
			default:
				param = "lang=en";
				break;
		}
		String url = ServerUrls.HintStrings.troubleshootingUrl;
		// Picks the separator by whether the URL already has a query. A URL containing ? gets
		// &lang=th appended, and one without gets ?lang=th.
		if (url.contains("?")) {
			url += "&" + param;
		} else {
			url += "?" + param;
		}
		webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingSpinner.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Failures of subresources such as images are ignored; only a failed main page
				// triggers the error handling.
				if (request.isForMainFrame()) {
					DialogHelper2.loadWebViewOrShowError(view);
				}
			}

			// PDF links are opened in a separate screen through the Google Docs viewer
			@Nullable
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// Plain substring match, so a URL with .pdf anywhere, including in its query,
				// opens the viewer screen. The request is still passed on to the default handling
				// afterwards.
				if (url.contains(".pdf")) {
					WebviewActivity_.intentBuilder(PrinterTroubleshootingActivity.this)
							.url("http" + "://docs.google.com/gview?embedded=true&url=" + url)
							.start();
				}
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Form links open in their own screen and return true so this WebView does not
				// navigate. Every other link loads here as usual.
				if (isFormUrl(url)) {
					WebviewActivity_.intentBuilder(PrinterTroubleshootingActivity.this)
							.url(url)
							.start();
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				if (isFormUrl(request.getUrl().toString())) {
					WebviewActivity_.intentBuilder(PrinterTroubleshootingActivity.this)
							.url(request.getUrl().toString())
							.start();
					return true;
				}
				return super.shouldOverrideUrlLoading(view, request);
			}

		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check and the reset to null keep a repeated teardown from touching a destroyed
		// WebView. Child views are removed before destroy.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	private boolean isFormUrl(String url) {
		// Null gives false. Otherwise a URL matches when it contains the forms prefix anywhere,
		// not only at its start.
		return url != null && url.contains("https://docs.google.com/forms/");
	}

}
