/*
 * Hosts a payment web page inside the shared web view screen and connects the page's script to the
 * native screen. init restyles the action bar, registers a JavaScript bridge under the name
 * Android, and installs clients that log page and error events. The bridge's onJsLoaded sets
 * pageLoaded. That flag decides whether the back arrow asks the page to close itself or simply
 * finishes the activity. onPaymentSuccess reports RESULT_OK to the caller before finishing.
 */
package com.ixtefen.android.ocha.presentation.view.purchase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import app.common.Logger2;
import app.common.NetworkUtils2;

import com.ixtefen.android.ocha.commonui.helper.JsLoginBridge;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.setting.WebviewActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

public class AirpayWebviewActivity extends WebviewActivity {

  /**
   * Written by the bridge's onJsLoaded on the JavaScript bridge thread and read by closeWebview on
   * the UI thread. It stays false until the page signals that its script is ready.
   */
  private boolean pageLoaded = false;

  @Override
  protected void init() {
    // The parent set-up runs first. A WebView holds only one chrome client and one web client, so
    // the ones set below replace any that the parent installed.
    super.init();

    findViewById(R.id.webview_container)
        .setBackgroundColor(ContextCompat.getColor(this, R.color.oc_membership_bg));
    actionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.oc_white));
    actionBar.setNavIcon(2131231091);
    actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
      @Override
      public void onActionClick() {
      }

      @Override
      public void onNavClick() {
        closeWebview();
      }
    });

    // Page script reaches the bridge as window.Android, and only methods marked with
    // JavascriptInterface are callable from it.
    webView.addJavascriptInterface(new AirpayJsBridge(), "Android");
    webView.setWebChromeClient(new WebChromeClient() {
      // Works with closeWebview: if pageLoaded is true but the page never defined
      // closeButtonAction, the injected call fails with exactly this console error, and the screen
      // is closed here instead.
      @Override
      public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // the page has no close handler of its own, so close the screen directly
        if (consoleMessage != null && "Uncaught ReferenceError: closeButtonAction is not defined"
            .equals(consoleMessage.message()))
          finish();
        return super.onConsoleMessage(consoleMessage);
      }
    });

    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        Logger2.INSTANCE.info("AirpayWebviewActivity", "onPageFinished. url=" + url);
        super.onPageFinished(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger2.INSTANCE.info("AirpayWebviewActivity", "onPageStarted. url=" + url);
        super.onPageStarted(view, url, favicon);
      }

      // This per-request overload is the one newer platforms call. The older four-argument
      // overload below only logs.
      @TargetApi(23)
      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger2.INSTANCE.errorMessage("AirpayWebviewActivity", "onReceivedError. url=" + request.getUrl()+", errorCode="+error.getErrorCode()+", errorDescription="+error.getDescription());
        super.onReceivedError(view, request, error);

        // It intervenes only when the device is offline. If the spinner is still visible, the page
        // never finished loading, so the view is blanked before the network error dialog is shown.
        if (!NetworkUtils2.isNetworkAvailable()) {
          if (loadingSpinner.getVisibility() == View.VISIBLE) {
            view.loadUrl("about:blank");
          }
          DialogHelper2.showInfoDialog(view.getContext(), R.string.oc_error_network);
        }
        // The spinner is hidden on every reported error, online or not, so a failed load never
        // leaves it spinning.
        loadingSpinner.setVisibility(View.GONE);
      }

      @RequiresApi(21)
      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Logger2.INSTANCE.errorMessage("AirpayWebviewActivity", "onReceivedHttpError. url=" + request.getUrl()+", errorCode="+errorResponse.getStatusCode()+", reasonPhrase="+errorResponse.getReasonPhrase());
        super.onReceivedHttpError(view, request, errorResponse);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger2.INSTANCE.errorMessage("AirpayWebviewActivity", "onReceivedSslError. primaryError="+error.getPrimaryError());
        // After logging it defers to the default handling. This override never calls
        // handler.proceed.
        super.onReceivedSslError(view, handler, error);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger2.INSTANCE.errorMessage("AirpayWebviewActivity", "onReceivedError. url="+failingUrl+", errorCode="+errorCode+", errorDescription="+description);
        super.onReceivedError(view, errorCode, description, failingUrl);
      }
    });
  }

  /**
   * Reached from the action bar's back arrow.
   */
  void closeWebview() {
    // once the page script is loaded, let the page handle closing
    if (pageLoaded) {
      // Hands closing to the page script. If the function is missing, the console error caught in
      // onConsoleMessage finishes the activity instead.
      webView.loadUrl("javascript:closeButtonAction();");
    } else {
      finish();
    }
  }

  private class AirpayJsBridge extends JsLoginBridge {

    @JavascriptInterface
    public void onJsLoaded() {
      // Bridge methods run on a background thread, so the flag is written directly but the view
      // change is posted to the UI thread.
      pageLoaded = true;
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          loadingSpinner.setVisibility(View.GONE);
        }
      });
    }

    @JavascriptInterface
    public void onPaymentSuccess() {
      // This is the only exit that sets a result. Every other path finishes without one, so the
      // caller sees RESULT_CANCELED.
      setResult(Activity.RESULT_OK);
      finish();
    }

    @JavascriptInterface
    public void onClose() {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          finish();
        }
      });
    }

    @JavascriptInterface
    public void setTitle(final String title) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // The title text comes straight from the page, unchecked.
          actionBar.setTitle(title);
        }
      });
    }
  }
}
