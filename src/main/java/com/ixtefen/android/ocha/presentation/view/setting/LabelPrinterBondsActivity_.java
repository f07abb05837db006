/*
 * Wraps the label printer bonds activity the same way as the other setting screens. The base
 * onCreate runs under this class's notifier, and the bonds layout is set afterwards. Setting
 * content calls onViewChanged, which looks up the pager, search field, select-all views, spinner
 * and container, wires the select-all click and then calls init. Because init reads these fields,
 * it must come after them. The nested builder starts this activity, with or without a result.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LabelPrinterBondsActivity_ extends LabelPrinterBondsActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier component = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> extras = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The activity registers in inject while its own notifier is current, so only it is told when
    // this layout is set.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(component);
        inject(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
    // Setting the layout here triggers onViewChanged and init, which loads the category bonds once
    // page 0 is created.
    setContentView(R.layout.ocha_activity_label_printer_bonds);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    component.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    component.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    component.notifyViewChanged(this);
  }

  private void inject(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    actionBar = finder.internalFindViewById(R.id.oc_action_bar);
    viewPager = finder.internalFindViewById(R.id.oc_viewpager_category);
    searchInput = finder.internalFindViewById(R.id.oc_search_input);
    selectAllView = finder.internalFindViewById(R.id.oc_select_all);
    selectAllImage = finder.internalFindViewById(R.id.oc_image_select_all);
    // The select-all state is kept on both this row and the image view; toggleSelectAll treats the
    // pair as selected only when both are selected.
    selectAllRow = finder.internalFindViewById(R.id.oc_text_title_all);
    topDivider = finder.internalFindViewById(R.id.top_divider);
    loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
    bondContainer = finder.internalFindViewById(R.id.label_printer_bond_container);
    // Only the select-all row gets a click handler here; every other control is wired in init.
    if (selectAllView != null) {
      selectAllView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          toggleSelectAll();
        }
      }
      );
    }
    // init runs after every field is assigned, because it uses the action bar, pager and search
    // field directly.
    init();
  }

  public static LabelPrinterBondsActivityBuilder builder(Context context) {
      return new LabelPrinterBondsActivityBuilder(context);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static class LabelPrinterBondsActivityBuilder extends LaunchBuilder<LabelPrinterBondsActivityBuilder> {

      private Fragment fragment;

      private androidx.fragment.app.Fragment supportFragment;

      public LabelPrinterBondsActivityBuilder(Context context) {
          super(context, LabelPrinterBondsActivity_.class);
      }

      /**
       * Same precedence as the other builders: support fragment, then platform fragment, then an
       * Activity context; a plain context starts the activity without a result.
       */
      @Override
      public Launcher createLauncher(int requestCode) {
          if (supportFragment != null) {
              supportFragment.startActivityForResult(intent, requestCode);
          } else if (fragment != null) {
              fragment.startActivityForResult(intent, requestCode, extras);
          } else if (context instanceof Activity) {
              ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, extras);
          } else {
              context.startActivity(intent, extras);
          }
          return new Launcher(context);
      }
  }
}
