/*
 * Shows a web page in a WebView under an action bar whose title and back button are set up in
 * init. init needs url, title, webView and actionBar already filled; it loads the page, syncs
 * cookies after each page finishes and passes main-frame load errors to DialogHelper2. On API 24
 * and above it saves the app language before touching the WebView and sets it back at the end.
 * onDestroy releases the WebView.
 */
package com.ixtefen.android.ocha.presentation.view.paperordering;

import android.os.Build;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;

public class ShopeeWebview extends AppCompatActivity {

  String url;

  String title;

  WebView webView;

  OcActionBar actionBar;

  /**
   * Holds the app language saved at the start of init, not a cookie.
   */
  String sessionCookie;

  void init() {
    if (Build.VERSION.SDK_INT >= 24) {
      sessionCookie = OchaApp.getInstance().getLanguage();
    }
    actionBar.setTitle(title);
    actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
      @Override
      public void onNavClick() {
        onBackPressed();
      }

      // The action button does nothing; only the navigation button acts, going back.
      @Override
      public void onActionClick() {

      }
    });

    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(false);
    settings.setSupportZoom(false);
    settings.setDisplayZoomControls(false);
    settings.setBuiltInZoomControls(false);
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/72.0.3626.121 Safari/537.36");
    webView.loadUrl(url);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Writes the cookies gathered by the page to storage after each finished load.
        CookieSyncManager.getInstance().sync();
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request,
                                  WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only an error on the main page triggers the helper.
        if (request.isForMainFrame()) {
          DialogHelper2.loadWebViewOrShowError(view);
        }
      }
    });
    // creating the WebView may reset the app language, so it is restored here
    if (Build.VERSION.SDK_INT >= 24) {
      OchaApp.getInstance().setLanguage(sessionCookie);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Children are removed before destroy, and the field is nulled so the destroyed WebView is not
    // used again.
    if (webView != null) {
      webView.removeAllViews();
      webView.destroy();
      webView = null;
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
