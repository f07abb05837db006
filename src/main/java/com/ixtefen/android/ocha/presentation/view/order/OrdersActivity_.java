/*
 * Binds the orders screen's views, reads an optional reference number to search for from the
 * launch intent, and routes the results of child screens back into the base activity. onCreate
 * registers this class with its own notifier, reads extras, runs the base onCreate and then sets
 * the layout. Setting the layout fires onViewChanged, which looks up every view, attaches click
 * handlers and calls init. A builder creates the launching intent, and onActivityResult unpacks
 * the extras for each known request code before handing them on.
 */
package com.ixtefen.android.ocha.presentation.view.order;

import app.intent.Launcher;
import app.intent.LaunchBuilder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcSectionView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.domain.interactor.order.model.RefundPaymentData;
import com.ixtefen.android.ocha.presentation.view.order.view.NowOrderPaymentView;
import com.ixtefen.android.ocha.presentation.widget.SearchInputView;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrdersActivity_ extends OrdersActivity
    implements HasViews, OnViewChangedListener {
  /**
   * Collects the listeners registered during onCreate and notifies them each time a content view
   * is set.
   */
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> components = new HashMap();

  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
    // Extras are read before super.onCreate, so pendingSearch already holds the launch reference
    // number when the base onCreate runs.
    injectState(savedInstanceState);
    super.onCreate(savedInstanceState);
    // The notifier is current only around the base onCreate; the previous one is put back
    // afterwards.
    OnViewChangedNotifier.replaceNotifier(previous);
    // Setting the layout triggers onViewChanged, so the view fields and click handlers exist only
    // after this line.
    this.setContentView(R.layout.ocha_activity_orders);
  }

  /**
   * Each setContentView overload notifies the helper, so the views are looked up again whenever
   * the layout is replaced.
   */
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.lifecycleHelper.notifyViewChanged(this);
  }

  /**
   * A replaced intent is read again, so a new reference number overwrites pendingSearch.
   */
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.lifecycleHelper.notifyViewChanged(this);
  }

  public void setContentView(View view) {
    super.setContentView(view);
    this.lifecycleHelper.notifyViewChanged(this);
  }

  /**
   * Registers this activity with the notifier that onCreate has just made current, which is how
   * onViewChanged later gets called.
   */
  private void injectState(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.readIntentExtras();
  }

  /**
   * pendingSearch is written only when the key is present, so an intent without the key keeps the
   * previous value, and a null extras bundle changes nothing.
   */
  private void readIntentExtras() {
    Bundle extras_ = this.getIntent().getExtras();
    if(extras_ != null) {
      if(extras_.containsKey("mRefNumber")) {
        this.pendingSearch = extras_.getString("mRefNumber");
      }
    }

  }

  /**
   * Lets the notifier find views through this activity when the activity passes itself as the
   * finder.
   */
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * Builds an intent for OrdersActivity_ that uses the given context to launch and, when that
   * context is an Activity, to receive the result.
   */
  public static OrdersActivity_.OrdersActivityBuilder createBuilder(Context context) {
    return new OrdersActivity_.OrdersActivityBuilder(context);
  }

  public static class OrdersActivityBuilder extends LaunchBuilder<OrdersActivity_.OrdersActivityBuilder> {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    public OrdersActivityBuilder(Context context) {
      super(context, OrdersActivity_.class);
    }

    /**
     * Stores under the same key that readIntentExtras reads. For example, setRefNumber with A1
     * leaves pendingSearch as A1 in the opened screen.
     */
    public OrdersActivity_.OrdersActivityBuilder setRefNumber(String refNumber) {
      return super.putString("mRefNumber", refNumber);
    }

    /**
     * Prefers a stored fragment, then an Activity context, so the result returns to
     * onActivityResult with the given request code.
     */
    public Launcher createLauncher(int requestCode) {
      if(this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if(this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode, this.extras);
      } else if(this.context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.extras);
      } else {
        // A Context that isn't an Activity cannot receive results, so the request code goes unused
        // on this path.
        this.context.startActivity(this.intent, this.extras);
      }

      return new Launcher(this.context);
    }
  }

  /**
   * Looks up every view by id and casts it to its field's type; a view missing from the layout
   * leaves its field null.
   */
  public void onViewChanged(HasViews finder) {
    saleAmountText = (OcTextView)finder.internalFindViewById(R.id.oc_text_title_sales);
    this.refundingView = finder.internalFindViewById(R.id.oc_btn_refresh);
    this.refundStatusView = finder.internalFindViewById(R.id.oc_btn_more);
    this.searchBar = finder.internalFindViewById(R.id.oc_search_layout);
    this.searchInputView = (SearchInputView)finder.internalFindViewById(R.id.oc_search_holder);
    this.orderList = (RecyclerView)finder.internalFindViewById(R.id.oc_recyclerview_order);
    this.dateHeader = (OcTextView)finder.internalFindViewById(R.id.sticky_header);
    this.headerLayout = finder.internalFindViewById(R.id.sticky_header_divider);
    this.detailContainer = finder.internalFindViewById(R.id.order_content);
    this.orderSection = (OcSectionView)finder.internalFindViewById(R.id.oc_section_receipt);
    this.dineTypeRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_dinetype);
    this.deliveryProviderRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_pick_up_method);
    this.partySizeRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_queue_number);
    this.cashierRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_serveby);
    this.createdTimeRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_time);
    this.timeInRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_time_in);
    this.timeOutRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_time_out);
    this.customerCountRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_no_of_customer);
    this.memberContainer = finder.internalFindViewById(R.id.oc_row_member);
    this.memberNameText = (OcTextView)finder.internalFindViewById(R.id.oc_row_member_name);
    this.memberPhoneText = (OcTextView)finder.internalFindViewById(R.id.oc_row_member_phone);
    this.paymentList = (RecyclerView)finder.internalFindViewById(R.id.oc_recyclerview_payment);
    this.totalRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_subtotal);
    this.refundRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_refund);
    this.balanceRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_total);
    this.tipRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_tips);
    this.emptyStateView = finder.internalFindViewById(R.id.oc_no_activity_layout);
    this.listFooter = finder.internalFindViewById(R.id.oc_no_activity_layout_title);
    this.loadingView = finder.internalFindViewById(R.id.oc_no_order_matching_layout);
    this.retryView = finder.internalFindViewById(R.id.oc_no_activity_layout_description);
    this.progressView = finder.internalFindViewById(R.id.oc_activity_content_layout);
    this.processingOverlay = finder.internalFindViewById(R.id.oc_loading_spinner);
    this.dineSection = (OcSectionView)finder.internalFindViewById(R.id.oc_total_section);
    this.itemCountRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_now_order_code);
    this.remarkRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_now_cus_name);
    this.startTimeRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_order_time);
    this.endTimeRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_picked_time);
    this.pickupTimeRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_delivered_time);
    this.notesRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_customer_note);
    this.notesText = (OcTextView)finder.internalFindViewById(R.id.oc_text_customer_note);
    this.addressRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_foody_note);
    this.addressText = (OcTextView)finder.internalFindViewById(R.id.oc_text_foody_note);
    this.nowRow = (OcTitleContentRowView)finder.internalFindViewById(R.id.oc_row_operator);
    this.paymentView = (NowOrderPaymentView)finder.internalFindViewById(R.id.oc_now_payment);
    this.shopTab = (OcTextView)finder.internalFindViewById(R.id.oc_order_type_ocha);
    this.deliveryTab = (OcTextView)finder.internalFindViewById(R.id.oc_order_type_delivery);
    this.progressOverlay = finder.internalFindViewById(R.id.oc_loadmore);
    this.calendarIcon = (ImageView)finder.internalFindViewById(R.id.oc_date_filter);
    this.dateFilterView = (SearchInputView)finder.internalFindViewById(R.id.oc_search_date_holder);
    // The back button is held only in a local variable, where it is used for its listener.
    View backButton = finder.internalFindViewById(R.id.oc_btn_back);
    // Each listener is attached only when its view was found, so a layout without that id skips
    // the handler instead of failing.
    View shopTab = this.shopTab;
    if(shopTab != null) {
      shopTab.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          OrdersActivity_.this.switchToOcha();
        }
      });
    }

    View deliveryTab = this.deliveryTab;
    if(deliveryTab != null) {
      deliveryTab.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          OrdersActivity_.this.switchToDelivery();
        }
      });
    }

    View calendarIcon = this.calendarIcon;
    if(calendarIcon != null) {
      calendarIcon.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          OrdersActivity_.this.openDateFilter();
        }
      });
    }

    View refundStatusView = this.refundStatusView;
    if(refundStatusView != null) {
      refundStatusView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          // Unlike the other handlers, this one passes the clicked view on to its target.
          OrdersActivity_.this.showMenuPopup(view);
        }
      });
    }

    if(backButton != null) {
      backButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          OrdersActivity_.this.goBack();
        }
      });
    }

    View notesRow = this.notesRow;
    if(notesRow != null) {
      notesRow.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          OrdersActivity_.this.toggleNotesView();
        }
      });
    }

    View refundingView = this.refundingView;
    if(refundingView != null) {
      refundingView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          OrdersActivity_.this.retryRefund();
        }
      });
    }

    View addressRow = this.addressRow;
    if(addressRow != null) {
      addressRow.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          OrdersActivity_.this.toggleAddressView();
        }
      });
    }

    // init runs last, after all fields are assigned and the click handlers are attached.
    this.init();
  }

  /**
   * Calls the base handler first, then unpacks extras for the request codes it knows; any other
   * code is ignored here.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch(requestCode) {
      case 4835:
        Bundle extras;
        // A missing intent or empty extras falls back to a new Bundle, so both lookups return null
        // instead of failing on a null bundle.
        if(data != null && data.getExtras() != null) {
          extras = data.getExtras();
        } else {
          extras = new Bundle();
        }

        // PAYMENT_SEQUENCE is the same key that PaymentSelectionActivity puts in its result when a
        // payment is picked outside refund mode.
        this.onPaymentSelected(resultCode, (RefundPaymentData)extras.getSerializable("REFUND_DATA"), (Integer)extras.getSerializable("PAYMENT_SEQUENCE"));
        break;
      case 5091:
        // Only the result code is forwarded; any returned data is dropped.
        this.onCancelConfirmed(resultCode);
        break;
      case 5603:
        Bundle refundExtras;
        // Same fallback as above: without data, the refund data passed on is null.
        if(data != null && data.getExtras() != null) {
          refundExtras = data.getExtras();
        } else {
          refundExtras = new Bundle();
        }

        // This is the last case, so no break is needed.
        this.onRefundSelected(resultCode, (RefundPaymentData)refundExtras.getSerializable("REFUND_DATA"));
    }

  }
}
