/*
 * Concrete subclass that reads selectedPage from the launching intent, binds the spinner, web view
 * and back button once the layout is set, and then runs init. It routes activity results by
 * request code. Code 23 carries a start time, an end time and a status type, and code 2011 carries
 * an item string and a deletion flag. Each is unpacked and passed to the matching method in
 * NowIntegrationActivity. The nested builder launches this screen from any Context and stores
 * selectedPage under the same key that readExtras reads.
 */
package com.ixtefen.android.ocha.presentation.view.now.setting;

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


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NowIntegrationActivity_
  extends NowIntegrationActivity
  implements HasViews, OnViewChangedListener
{
  
  /**
   * Holds this activity as its listener after inject; each setContentView overload fires it, which
   * rebinds the views and runs init again.
   */
  private final OnViewChangedNotifier componentHelper = new OnViewChangedNotifier();
  
  private final Map<Class<?>, Object> components = new HashMap<>();
  
  private void inject(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readExtras();
  }
  
  /**
   * A missing key keeps the "" default, so init still builds a URL.
   */
  private void readExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("selectedPage")) {
        selectedPage = extras_.getString("selectedPage");
      }
    }
  }
  
  @Override
  public void onViewChanged(HasViews finder) {
    
    View view;
    // Both views must be bound before init, which uses them right away.
    loadingView = finder.internalFindViewById(R.id.oc_loading_spinner);
    webView = ((WebView) finder.internalFindViewById(R.id.oc_now_integration_webview));
    view = finder.internalFindViewById(R.id.oc_btn_back);
    // The back button may be absent from the layout; in that case no click listener is set.
    if (view!= null) {
      view.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View p) {
          goBack();
        }
        
      }
      );
    }
    init();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // These codes match the ones used by the bridge's launches; any other code is ignored.
    switch (requestCode) {
      case 23:
        onResult23(resultCode, data);
        break;
      case 2011:
        onResultNOW_INTEGRATION_ITEM(resultCode, data);
        break;
      default:
        break;
    }
  }
  
  private void onResult23(int resultCode, Intent data) {
    long startTime;
    long endTime;
    int statusType;
    // With no data the values come from an empty Bundle, so startTime, endTime and statusType are
    // all 0, and the page is still notified.
    if (data!= null &&data.getExtras() != null) {
      Bundle _extras = data.getExtras();
      startTime = (_extras.getLong("START_TIME"));
      endTime = (_extras.getLong("END_TIME"));
      statusType = (_extras.getInt("STATUS_TYPE"));
    } else {
      Bundle _extras = new Bundle();
      startTime = (_extras.getLong("START_TIME"));
      endTime = (_extras.getLong("END_TIME"));
      statusType = (_extras.getInt("STATUS_TYPE"));
    }
    notifyTimeRangeSelected(resultCode, startTime, endTime, statusType);
  }
  
  private void onResultNOW_INTEGRATION_ITEM(int resultCode, Intent data) {
    String item;
    boolean isDeleted;
    // With no data, item is null and isDeleted is false, so onDeliveryItemCompleted sends the
    // callback with no arguments.
    if (data!= null&&data.getExtras() != null) {
      Bundle _extras = data.getExtras();
      item = (_extras.getString("EXTRA_ITEM"));
      isDeleted = (_extras.getBoolean("EXTRA_IS_DELETED"));
    } else {
      Bundle _extras = new Bundle();
      item = (_extras.getString("EXTRA_ITEM"));
      isDeleted = (_extras.getBoolean("EXTRA_IS_DELETED"));
    }
    onDeliveryItemCompleted(resultCode, item, isDeleted);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener attaches to the current notifier, so componentHelper is made
    // current for inject and the previous one is restored afterwards.
    final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(componentHelper);
    inject(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // Set last so selectedPage is already read when onViewChanged runs init.
    setContentView(R.layout.oc_activity_now_integration);
  }
  
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    componentHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent newIntent) {
    // Reads selectedPage again for a new intent but does not reload the page.
    super.setIntent(newIntent);
    readExtras();
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    componentHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    componentHelper.notifyViewChanged(this);
  }
  
  public static NowIntegrationActivityBuilder builderForContext(Context context) {
    return new NowIntegrationActivityBuilder(context);
  }
  
  @Override
  @SuppressWarnings({
      "TypeParameterUnusedInFormals"
  })
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }
  
  public static class NowIntegrationActivityBuilder
    extends LaunchBuilder<NowIntegrationActivityBuilder> {
    
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    
    /**
     * Only this context-based constructor exists, so createLauncher goes by the context: an
     * Activity starts the screen for a result, and any other context starts it with no result.
     */
    public NowIntegrationActivityBuilder(Context context) {
      super(context,NowIntegrationActivity_.class);
    }

    @Override
    public Launcher createLauncher(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent,requestCode);
      } else if (fragment!= null) {
        fragment.startActivityForResult(intent,requestCode, extras);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context),intent,requestCode, extras);
        } else {
          context.startActivity(intent, extras);
        }
      }
      return new Launcher(context);
    }
    
    public NowIntegrationActivityBuilder setSelectedPage(String selectedPage) {
      // The key must match the one readExtras checks.
      return super.putString("selectedPage", selectedPage);
    }
  }
}
