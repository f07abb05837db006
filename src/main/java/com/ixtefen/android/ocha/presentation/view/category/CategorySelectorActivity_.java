/*
 * Wires CategorySelectorActivity to its launch extras and its views through androidannotations
 * view notification. onCreate installs its own notifier so that this activity registers as the
 * listener, reads the extras before the parent's onCreate, restores the previous notifier and then
 * sets the layout. Each setContentView then fires onViewChanged, which looks up the list and
 * action bar and calls init. IntentBuilder writes the same extra keys that readExtras reads.
 */
package com.ixtefen.android.ocha.presentation.view.category;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.intent.LaunchBuilder;
import app.intent.Launcher;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategorySelectorActivity_ extends CategorySelectorActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> components = new HashMap<>();

  private void injectInstanceState(Bundle savedInstanceState) {
    // Registers with whichever notifier is current, which onCreate has just swapped for this
    // instance's injector.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Extras are read here, before init runs, so the flags and ids decide how the list is first
    // built.
    readExtras();
  }

  private void readExtras() {
    final Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      // Each field is overwritten only when its key is present; missing keys keep the field
      // defaults, such as allowCreateNew and allowNoneType being true.
      if (extras_.containsKey("CATEGORY_ID")) {
        this.categoryId = extras_.getString("CATEGORY_ID");
      }
      if (extras_.containsKey("CATEGORY_NAME")) {
        this.typedName = extras_.getString("CATEGORY_NAME");
      }
      if (extras_.containsKey("CATEGORY_ID_LIST")) {
        this.categoryIds = (ArrayList<String>) extras_.getStringArrayList("CATEGORY_ID_LIST");
      }
      if (extras_.containsKey("CATEGORY_MULTI_CHOICE")) {
        this.multiChoice = extras_.getBoolean("CATEGORY_MULTI_CHOICE");
      }
      if (extras_.containsKey("CATEGORY_ALLOW_CREATE_NEW")) {
        this.allowCreateNew = extras_.getBoolean("CATEGORY_ALLOW_CREATE_NEW");
      }
      if (extras_.containsKey("CATEGORY_ALLOW_NONE_TYPE")) {
        this.allowNoneType = extras_.getBoolean("CATEGORY_ALLOW_NONE_TYPE");
      }
    }
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
      recyclerView = (RecyclerView) viewFinder.internalFindViewById(R.id.oc_recycler_view_category);
      actionBar = (OcActionBar) viewFinder.internalFindViewById(R.id.oc_action_bar);
      // Runs after both views are found, and runs again on every setContentView.
      init();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap keeps the registration in injectInstanceState bound to this activity's injector,
    // and the old notifier is restored right after.
    final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectInstanceState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // The layout is set after super.onCreate, and this is what triggers view lookup and init.
    setContentView(R.layout.ocha_activity_category_selector);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent rereads the extras but does not rebuild the list.
    readExtras();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }

  public static CategorySelectorActivity_.IntentBuilder intentBuilder(Context context) {
    return new CategorySelectorActivity_.IntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static class IntentBuilder extends LaunchBuilder<CategorySelectorActivity_.IntentBuilder> {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    @Override
    public Launcher createLauncher(int REQUEST_CODE) {
      // Launch targets are tried in order: support fragment, then framework fragment, then an
      // Activity context.
      if(supportFragment != null) {
        supportFragment.startActivityForResult(intent, REQUEST_CODE);
      } else if(fragment != null) {
        fragment.startActivityForResult(intent, REQUEST_CODE, extras);
      } else {
        if(context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, intent, REQUEST_CODE, extras);
        } else {
          // A non-Activity context starts without a request code, so no result comes back.
          context.startActivity(intent, extras);
        }
      }
      return new Launcher(context);
    }

    public IntentBuilder(Context context) {
      super(context, CategorySelectorActivity_.class);
    }

    public CategorySelectorActivity_.IntentBuilder setAllowCreateNew(boolean allowCreateNew) {
      return super.putBoolean("CATEGORY_ALLOW_CREATE_NEW", allowCreateNew);
    }

    public CategorySelectorActivity_.IntentBuilder setAllowNoneType(boolean allowNoneType) {
      return super.putBoolean("CATEGORY_ALLOW_NONE_TYPE", allowNoneType);
    }

    public CategorySelectorActivity_.IntentBuilder setCategoryId(String categoryId) {
      return super.putString("CATEGORY_ID", categoryId);
    }

    public CategorySelectorActivity_.IntentBuilder setCategoryIdList(ArrayList<String> categoryIds) {
      return super.putSerializable("CATEGORY_ID_LIST", categoryIds);
    }

    public CategorySelectorActivity_.IntentBuilder setMultiChoice(boolean multiChoice) {
      return super.putBoolean("CATEGORY_MULTI_CHOICE", multiChoice);
    }

    public CategorySelectorActivity_.IntentBuilder setCategoryName(String categoryName) {
      return super.putString("CATEGORY_NAME", categoryName);
    }
  }
}
