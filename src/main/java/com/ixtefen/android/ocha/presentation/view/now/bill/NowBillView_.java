/*
 * A view subclass for the orders screen that inflates its layout into itself and binds child views
 * and click handlers. The attribute-set constructor registers the view with its own notifier. When
 * inflation from XML finishes, onFinishInflate inflates the orders layout once and fires the
 * notifier. onViewChanged then looks up the list, status selector, search, status tabs, refresh,
 * filter and auto-accept views, hooks the clear-search, settings and status-selector clicks, and
 * calls initView last, once every field is assigned.
 */
package com.ixtefen.android.ocha.presentation.view.now.bill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NowBillView_ extends NowBillView implements HasViews, OnViewChangedListener {
  /**
   * Repeated onFinishInflate calls skip inflation, so the layout's children are added only once.
   */
  private boolean viewInflated = false;
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public NowBillView_(Context context, AttributeSet attrs) {
    super(context, attrs);
  initInjector();
  }

  private void initInjector() {
    // Registration targets whichever notifier is current, so this notifier is swapped in only for
    // registration and the previous one is then restored.
    OnViewChangedNotifier lastInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(lastInjector);
  }

    @Override
  public void onViewChanged(HasViews finder) {
    final View mView;recyclerView= (RecyclerView) finder.internalFindViewById(R.id.oc_now_orders_list);
    statusText= (OcTextView) finder.internalFindViewById(R.id.oc_now_select_status_value);
arrowView= finder.internalFindViewById(R.id.oc_now_select_status_arrow);
loadingView= finder.internalFindViewById(R.id.oc_loading_spinner);
    searchInput= (OcEditText) finder.internalFindViewById(R.id.oc_search_input);
clearSearchButton= finder.internalFindViewById(R.id.oc_clear_search);
searchLayout= finder.internalFindViewById(R.id.oc_search_holder);
    pendingTab= (OcTextView) finder.internalFindViewById(R.id.oc_now_status_pending);
confirmedTab= (OcTextView) finder.internalFindViewById(R.id.oc_now_status_confirmed);
completedTab= (OcTextView) finder.internalFindViewById(R.id.oc_now_status_completed);
cancelledTab= (OcTextView) finder.internalFindViewById(R.id.oc_now_status_cancelled);
refreshLayout= (SwipeRefreshLayout) finder.internalFindViewById(R.id.oc_swipe_refresh);
filterBadge= finder.internalFindViewById(R.id.oc_pending_red_dot);
autoAcceptSwitch= (SwitchCompat) finder.internalFindViewById(R.id.auto_accept_switch);
contentView= finder.internalFindViewById(R.id.group_auto_accept);
shopInfoStub= (ViewStub) finder.internalFindViewById(R.id.oc_start_use_now_delivery_container);
statusLayout= finder.internalFindViewById(R.id.oc_divider);
filterLayout= finder.internalFindViewById(R.id.oc_now_filter_container);
filterView= finder.internalFindViewById(R.id.oc_view_now_pendding);

    // The settings button is looked up into a local rather than a field and is used only to attach
    // its click handler.
    mView = finder.internalFindViewById(R.id.oc_now_setting);
    // Each handler is attached only if its view exists in the layout, so a missing view is skipped
    // instead of failing.
    if(clearSearchButton != null) {
      clearSearchButton.setOnClickListener(new OnClickListener() {
        
        @Override
        public void onClick(View view) {
        clearSearch();
      }
    });
    }

    if(mView != null) {
            mView.setOnClickListener(new OnClickListener() {
        
        @Override
        public void onClick(View view) {
          openSettings();
        }
      });
    }

    if(statusText != null) {
            statusText.setOnClickListener(new OnClickListener() {
        
        @Override
        public void onClick(View view) {
          showStatusPopup();
        }
      });
    }
    // initView runs after all lookups and listeners, so it can use any bound field.
    initView();  }


    @Override
  public void onFinishInflate() {
    if (!viewInflated) {
      viewInflated = true;
                  // Inflating with this as the root attaches the layout's children directly to
                  // this view before the lookup.
                  View.inflate(getContext(), R.layout.oc_view_now_orders, this);
      viewInjector.notifyViewChanged(this);
    }
    super.onFinishInflate();  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

}
