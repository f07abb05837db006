/*
 * Binds the tax invoice screen's views, wires its print button to validation, and builds the
 * intent that opens the screen from a fragment. Setting the content view notifies the listeners
 * registered during onCreate. That runs onViewChanged, which looks up the three input rows and
 * attaches the click handler before calling init.
 */
package com.ixtefen.android.ocha.presentation.view.now.vat;

import app.intent.Launcher;
import app.intent.LaunchBuilder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NowVATActivity_ extends NowVATActivity
    implements HasViews, OnViewChangedListener {
  /**
   * Holds the listeners registered while it is the current notifier, and is told about every
   * content view change.
   */
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> components = new HashMap();

  public void onViewChanged(HasViews finder) {
    nameInput = (OcTitleEditRowView)finder.internalFindViewById(R.id.oc_now_vat_customer_name);
    addressInput = (OcTitleEditRowView)finder.internalFindViewById(R.id.oc_now_vat_customer_address);
    taxIdInput = (OcTitleEditRowView)finder.internalFindViewById(R.id.oc_now_vat_customer_id);
    View view = finder.internalFindViewById(R.id.oc_bill_now_print_tax_invoice);
    // The print button may be absent from the layout, so the listener is attached only when the
    // view is found.
    if(view != null) {
      view.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          NowVATActivity_.this.showValidationError();
        }
      });
    }
    this.init();
  }

  public void onCreate(Bundle bundle) {
    // This notifier is current only around super.onCreate, so the registration in injectState
    // lands here; the previous notifier is restored afterwards.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    injectState(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previous);
    // Setting the layout last triggers onViewChanged, so the input fields stay null until this
    // call returns.
    this.setContentView(R.layout.oc_activity_now_vat);
  }

  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.lifecycleHelper.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.lifecycleHelper.notifyViewChanged(this);
  }

  public void setContentView(View view) {
    super.setContentView(view);
    this.lifecycleHelper.notifyViewChanged(this);
  }

  private void injectState(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static NowVATActivity_.NowVATActivityBuilder createBuilder(Fragment resumeFragment) {
    return new NowVATActivity_.NowVATActivityBuilder(resumeFragment);
  }

  public static class NowVATActivityBuilder extends LaunchBuilder<NowVATActivity_.NowVATActivityBuilder> {
    private android.app.Fragment fragment;
    private Fragment supportFragment;

    /**
     * resumeFragment must not be null, because its activity is read at once and used as the launch
     * context.
     */
    public NowVATActivityBuilder(Fragment resumeFragment) {
      super(resumeFragment.getActivity(), NowVATActivity_.class);
      this.supportFragment = resumeFragment;
    }

    /**
     * Starts the screen from the fragment kept by the constructor, falling back to the activity or
     * plain context only when no fragment is stored. A non-Activity context starts without a
     * request code, so no result comes back.
     */
    public Launcher createLauncher(int requestCode) {
      if(this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if(this.fragment != null){
        this.fragment.startActivityForResult(this.intent, requestCode, this.extras);
      } else if(this.context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.extras);
      } else {
        this.context.startActivity(this.intent, this.extras);
      }

      return new Launcher(this.context);
    }
  }
}
