/*
 * Fills ShopeeWebview from the launching Intent and from its layout, then runs its init. onCreate
 * registers this activity with its own notifier and reads the url and title extras before the
 * super call; setting the content view then notifies, which reaches onViewChanged, finds the
 * WebView and action bar, and calls init. The nested IntentBuilder makes the Intent for this class
 * and starts it from a support fragment, a framework fragment, an activity or a plain context.
 */
package com.ixtefen.android.ocha.presentation.view.paperordering;

import app.intent.Launcher;
import app.intent.LaunchBuilder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;


import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopeeWebview_ extends ShopeeWebview
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> classInstances = new HashMap<Class<?>, Object>();

  /**
   * savedInstanceState is not read here.
   */
  private void injectAndLoadExtras(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }

  private void loadExtras() {
    Bundle extras_ = getIntent().getExtras();
    // A missing bundle or key leaves url or title as it was.
    if (extras_ != null) {
      if (extras_.containsKey("url")) {
        url =  extras_.getString("url");
      }
      if (extras_.containsKey("title")) {
        title =  extras_.getString("title");
      }
    }
  }

  // ---- ViewInjectable interface

  @Override
  public void onViewChanged(HasViews finder) {
    webView = (WebView) finder.internalFindViewById(R.id.oc_webview);
    actionBar = (OcActionBar) finder.internalFindViewById(R.id.oc_action_bar);

    // init runs on every content view change, so calling setContentView again repeats the whole
    // WebView setup and page load.
    init();
  }

  // ---- Activity lifecycle methods

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Extras are read before super.onCreate, so url and title are in place before any view exists.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    injectAndLoadExtras(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // This call is what sets off onViewChanged and so init; without it the page never loads.
    setContentView(R.layout.oc_activity_webview);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // Re-reads extras for a new Intent but does not rerun init, so a new url is not loaded until
    // the content view is set again.
    loadExtras();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.notifyViewChanged(this);
  }

  // ---- IntentBuilder

  public static class IntentBuilder
      extends LaunchBuilder<IntentBuilder> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    /**
     * Tries launch sources in fixed order: support fragment, framework fragment, activity context,
     * then any other context; the last uses startActivity, so requestCode is dropped and no result
     * comes back.
     */
    @Override
    public Launcher createLauncher(int requestCode) {
      if (supportFragment !=  null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment !=  null) {
        fragment.startActivityForResult(intent, requestCode, extras);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
      } else {
        context.startActivity(intent, extras);
      }
      return new Launcher(context);
    }

    public IntentBuilder(Context context) {
      super(context, ShopeeWebview_.class);
    }

    /**
     * Only url has a builder method here; nothing in this builder sets the title extra.
     */
    public IntentBuilder withUrl(String url) {
      return super.putString("url", url);
    }
  }

  public static IntentBuilder createIntentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  // ---- findViewById

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

}
