/*
 * Hosts a web page for delivery settings and lets that page drive native screens through a
 * JavaScript bridge. init builds the page URL from the base API address, selectedPage, the session
 * user id and a language code, then loads it and hides the spinner when the page finishes. Bridge
 * methods open native screens with request codes 23 and 2011. Their results come back through
 * notifyTimeRangeSelected and onDeliveryItemCompleted, which call the page back with javascript:
 * URLs. presenter2 is created in init and used by the bridge for mode and sound-setting calls, so
 * those calls depend on init having run.
 */
package com.ixtefen.android.ocha.presentation.view.now.setting;

import app.common.ApiConfig;
import app.report.SessionState;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.JsLoginBridge;
import com.ixtefen.android.ocha.domain.interactor.permission.UserAction;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.BasePresenterActivity;
import com.ixtefen.android.ocha.presentation.view.item.EditItemActivity_;
import com.ixtefen.android.ocha.presentation.view.item.UpdateItemAvailableActivity_;
import com.ixtefen.android.ocha.presentation.view.now.bill.SetTimeRangeActivity_;

import permission.PermissionChecker;

import settings.SettingsPresenter;
import settings.SettingsView;

public class NowIntegrationActivity extends BasePresenterActivity<SettingsPresenter> implements SettingsView {
    /**
     * Path appended to the base URL; the empty default loads the base URL itself.
     */
    String selectedPage = "";
    View loadingView;
    WebView webView;

    protected boolean isWebScreen() {
        return true;
    }

    /**
     * item is placed into the script unchanged, so it must already be a valid JavaScript
     * expression such as a JSON object. For a deleted item {..} the call is
     * onCompletedCreateOrUpdateDeliveryItem(1,{..});. A non-OK result or an empty item calls the
     * function with no arguments.
     */
    void onDeliveryItemCompleted(int resultCode, String item, boolean isDeleted) {
        String url;
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(item)) {
            url = "javascript:onCompletedCreateOrUpdateDeliveryItem(" + (isDeleted ? 1 : 0) + "," + item + ");";
        } else {
            url = "javascript:onCompletedCreateOrUpdateDeliveryItem();";
        }
        webView.loadUrl(url);
    }

    /**
     * Both branches pass the times on, and only the boolean differs. When the picker returned no
     * data, the page gets (0, false, 0, 0), because the subclass reads defaults from an empty
     * Bundle.
     */
    void notifyTimeRangeSelected(int resultCode, long startTime, long endTime, int statusType) {
        String url;
        if (resultCode == RESULT_OK) {
            url = "javascript:onDeliveryStatusTimeRangeSelected(" + statusType + ", true, " + startTime + ", " + endTime + ");";
        } else {
            url = "javascript:onDeliveryStatusTimeRangeSelected(" + statusType + ", false, " + startTime + ", " + endTime + ");";
        }
        webView.loadUrl(url);
    }

    protected void init() {
        // With no host component nothing is set up: no presenter, no bridge and no page load.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }
        presenter2 = new SettingsPresenter(this);
        OchaApp.getInstance().getHostComponent().inject(presenter2);
        String lang = OchaApp.getInstance().getLanguage();
        loadingView.setVisibility(View.VISIBLE);
        CommonHelper.setupWebView(webView);

        // Page scripts reach this object as window.Android.
        webView.addJavascriptInterface(new NowJavascriptBridge(), "Android");
        // For example, selectedPage "p" and user 5 give base + "p?shop_id=5"; the language
        // parameter is then appended.
        String url = ApiConfig.getBaseUrl() + selectedPage + "?shop_id=" + SessionState.getUserId();

        switch (lang) {
            case "en":
                url += "&lang=en";
                break;
            case "vi":
                // The app's vi language code is sent as vn in the query.
                url += "&lang=vn";
                break;
            case "th":
                url += "&lang=th";
                break;
            // Any other language falls back to English.
            default:
                url += "&lang=en";
                break;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
                // Forward the page's time range callback to the window object
                webView.loadUrl("javascript:function onDeliveryStatusTimeRangeSelected(statusType, isSelected, startTime, endTime) {\n" +
                        "                            window.onDeliveryStatusTimeRangeSelected(statusType, isSelected, startTime, endTime);\n" +
                        "                    }");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures go to the error helper; failed subresources are
                // ignored.
                if (request.isForMainFrame()) {
                    DialogHelper2.loadWebViewOrShowError(view);
                }
            }
        });
        if (!url.startsWith("http")) {
            url = "https://" + url;
        }
        webView.loadUrl(url);
        // Runs only on API 24 (Android N) and later, after the load has started.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            OchaApp.getInstance().refreshLocaleContext();
        }
    }

    private class NowJavascriptBridge extends JsLoginBridge {

        @JavascriptInterface
        public void showTalraNoTab(int tab) {

            presenter2.setMode(tab);
        }

        @JavascriptInterface
        public void setDeliveryStatusTimeRange(int status, long startTime, long endTime) {
            // Request code 23 sends the picker's result to onResult23 and from there to
            // notifyTimeRangeSelected.
            SetTimeRangeActivity_.intentBuilder(NowIntegrationActivity.this).setStatusType(status).setStartTime(startTime).setEndTime(endTime).createLauncher(23);
        }

        @JavascriptInterface
        public void createDeliveryItem(String sessionId, String item) {
            // Without the edit permission the call does nothing, and the page gets no completion
            // callback.
            if (PermissionChecker.hasPermission(UserAction.ACTION_MEMBER_EDIT_NOW_ITEM)) {
                EditItemActivity_.createIntentBuilder(NowIntegrationActivity.this)
                        .setFromDeliveryPage(true)
                        .setSessionId(sessionId)
                        .setNewItem(item)
                        .createLauncher(2011);
            }
        }

        @JavascriptInterface
        public void updateDeliveryItem(String item) {
            // Users without edit permission get the availability screen instead. Both screens use
            // request code 2011, so either result reaches onDeliveryItemCompleted.
            if (PermissionChecker.hasPermission(UserAction.ACTION_MEMBER_EDIT_NOW_ITEM)) {
                EditItemActivity_.createIntentBuilder(NowIntegrationActivity.this)
                        .setItemId(item)
                        .setFromDeliveryPage(true)
                        .createLauncher(2011);
            } else {
                UpdateItemAvailableActivity_.newIntentBuilder(NowIntegrationActivity.this).setItemId(item).createLauncher(2011);
            }
        }

        @JavascriptInterface
        public void saveSoundSetting(String json) {
            presenter2.setSettingJson(json);
        }

        @JavascriptInterface
        public void testSoundSetting(String json) {
            presenter2.loadFromJson(json);
        }
    }

    /**
     * The subclass binds this to the oc_btn_back click.
     */
    void goBack() {
        onBackPressed();
    }


}
