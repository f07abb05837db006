/*
 * Concrete EditAreaActivity that fills the parent's fields from the intent and the layout, then
 * starts it. onCreate loads the "areaId" and "defaultName" extras before the parent's onCreate,
 * then sets the layout. That layout change makes onViewChanged bind every view, attach the
 * add-button clicks and call init, so init always sees bound views. Results for request code 4099
 * are unpacked and passed to onTableAddResult. IntentBuilder starts this screen from a fragment,
 * an activity or another context.
 */
package com.ixtefen.android.ocha.presentation.view.table;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;


import tableinfo.TableData;

import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.view.table.view.TablesLayout;
import com.ixtefen.android.ocha.presentation.view.table.view.TablesScrollView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class EditAreaActivity_ extends EditAreaActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> instances = new HashMap<>();

  /**
   * Registers this as the view listener on the notifier currently installed, which onCreate has
   * just swapped in, and reads the extras.
   */
  private void injectState(Bundle icicle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadIntentExtras();
  }

  /**
   * Only keys that are present overwrite the fields; with no extras, areaId stays null and init
   * treats the screen as a new area.
   */
  private void loadIntentExtras() {
    Intent intent = getIntent();
    android.os.Bundle extras_ = intent.getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("areaId")) {
        areaId = extras_.getString("areaId");
      }
      if (extras_.containsKey("defaultName")) {
        defaultName = extras_.getString("defaultName");
      }
    }
  }

  /**
   * Runs after each setContentView. Views must be looked up before the click listeners and init
   * use them.
   */
  @Override
  public void onViewChanged(HasViews finder_) {
    actionBar = (OcActionBar)finder_.internalFindViewById(R.id.oc_action_bar);
    titleEditRow = (OcTitleEditRowView)finder_.internalFindViewById(R.id.oc_edit_area_name);
    emptyView = finder_.internalFindViewById(R.id.oc_layout_empty);
    loadingSpinner = finder_.internalFindViewById(R.id.oc_loading_spinner);
    tablesLayout = (TablesLayout)finder_.internalFindViewById(R.id.oc_tables_container);
    editAreaContainer = finder_.internalFindViewById(R.id.oc_edit_area_container);
    tablesScrollView = (TablesScrollView)finder_.internalFindViewById(R.id.oc_scrollview_container);
    bulkAddButton = finder_.internalFindViewById(R.id.oc_btn_bulk_add);
    addTableButton = finder_.internalFindViewById(R.id.oc_image_add_table);
    View view_addTableButton = addTableButton;
    if (view_addTableButton != null) {
      view_addTableButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          EditAreaActivity_.this.onAddTableClicked();
        }

      });
    }
    View view_bulkAddButton = bulkAddButton;
    if (view_bulkAddButton != null) {
      view_bulkAddButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          EditAreaActivity_.this.onBulkAddClicked();
        }

      });
    }
    // init runs here rather than in onCreate because it needs the bound views.
    this.init();
  }

  @Override
  public void onActivityResult(int requestCode_, int resultCode_, Intent data_) {
    super.onActivityResult(requestCode_, resultCode_, data_);
    switch (requestCode_) {
      // A missing result intent becomes an empty Bundle: both lookups return null, and
      // onTableAddResult then returns early on the null TableData.
      case 4099: 
        Bundle extras_;
        if (data_ != null && data_.getExtras() != null) {
          extras_ = data_.getExtras();
        } else {
          extras_ = new Bundle();
        }
        this.onTableAddResult(resultCode_, extras_.getString("EDIT_TABLE_ID"), ((TableData) extras_.getSerializable("EDIT_TABLE_INFO")));
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this screen's notifier only while the parent's onCreate runs, then restores the
    // previous one. Extras are loaded before the parent code starts.
    OnViewChangedNotifier prevInjector_ = OnViewChangedNotifier.replaceNotifier(viewInjector);
    injectState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(prevInjector_);
    setContentView(R.layout.ocha_activity_edit_area);
  }

  /**
   * Each setContentView overload notifies the listener, so any layout change rebinds the views and
   * calls init again.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewInjector.notifyViewChanged(this);
  }

  /**
   * Keeps areaId and defaultName in step with a replacement intent.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    loadIntentExtras();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewInjector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewInjector.notifyViewChanged(this);
  }

  public static EditAreaActivity_.IntentBuilder createBuilder(Context context) {
    return new EditAreaActivity_.IntentBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) (findViewById(id)));
  }

  public static class IntentBuilder extends ActivityIntentBuilder<EditAreaActivity_.IntentBuilder> {

    private android.app.Fragment fragment;

    private androidx.fragment.app.Fragment supportFragment;

    /**
     * Prefers a support fragment, then a platform fragment, then an activity. A plain context can
     * only start the screen without a result.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode_) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode_);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode_, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode_, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder(Context context) {
      super(context, EditAreaActivity_.class);
    }

    public EditAreaActivity_.IntentBuilder areaId(String areaId) {
      return super.extra("areaId", areaId);
    }

    public EditAreaActivity_.IntentBuilder defaultName(String defaultName) {
      return super.extra("defaultName", defaultName);
    }

  }

}
