/*
 * Inflates ocha_view_bill_panel into this view once, binds the panel's buttons, labels and list by
 * id, attaches click handlers, and then calls initViews. Binding goes through an
 * OnViewChangedNotifier: the constructor registers this view with its own notifier, and
 * onFinishInflate inflates the layout and notifies it, which leads to onViewChanged. Each click
 * handler only forwards to a BillPanel method, so the behaviour lives in the superclass. This
 * class only decides which view triggers which method.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;


import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.view.setting.SettingViewUtils;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillPanel_ extends BillPanel
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    /**
     * Guards against inflating the layout twice when onFinishInflate is called again, which would
     * add the children a second time and rebind the handlers.
     */
    private boolean inflated = false;

    /**
     * The only constructor, taking the attributes passed when the view is inflated from a layout.
     * Registration happens here, before onFinishInflate can notify.
     */
    public BillPanel_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjections();
    }

    private void initInjections() {
        // The instance notifier is made current just long enough to register this view on it, and
        // then the previous notifier is restored, so this view stays tied to viewInjector alone.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Field names and ids don't line up one to one; for example, oc_btn_bills is bound to
        // splitHeader and oc_btn_charge to payButton, so check the id when tracing a view. Any
        // lookup may return null if the layout lacks that id.
        splitHeader = (OcTextView)finder.internalFindViewById(R.id.oc_btn_bills);
        saveBillButton = (OcTextView)finder.internalFindViewById(R.id.oc_btn_save);
        saveAndPrintButton = (OcTextView)finder.internalFindViewById(R.id.oc_btn_save_with_qr);
        payButton = (OcTextView)finder.internalFindViewById(R.id.oc_btn_charge);
        tableLabel = (OcTextView)finder.internalFindViewById(R.id.oc_title_bill);
        takeAwayLabel = (OcTextView)finder.internalFindViewById(R.id.oc_tv_take_away);
        takeAwayIcon = finder.internalFindViewById(R.id.oc_btn_take_away_edit);
        takeAwayView = finder.internalFindViewById(R.id.oc_take_away_title_layout);
        billList = (RecyclerView)finder.internalFindViewById(R.id.oc_recyclerview_cart);
        noteLabel = (OcTextView)finder.internalFindViewById(R.id.oc_cart_notes);
        dineTypeIcon = (ImageView)finder.internalFindViewById(R.id.dine_type);
        totalPrice = (OcPriceTextView)finder.internalFindViewById(R.id.oc_text_total_price);
        dineTypeView = finder.internalFindViewById(R.id.oc_layout_dine_type);
        dineTypeAnchor = finder.internalFindViewById(R.id.oc_layout_no_customer);
        customerCountView = (OcTextView)finder.internalFindViewById(R.id.no_customer);
        dividerTwo = finder.internalFindViewById(R.id.oc_no_customer_divider);
        actionView = finder.internalFindViewById(R.id.oc_home_panel_print);
        dropdownArrow = (ImageView)finder.internalFindViewById(R.id.dine_type_selector);
        dividerView = finder.internalFindViewById(R.id.oc_dine_type_divider);
        splitModeView = (OcTextView)finder.internalFindViewById(R.id.oc_btn_split_cancel);
        moreButton = (ImageView)finder.internalFindViewById(R.id.oc_home_bill_more);
        splitView = finder.internalFindViewById(R.id.oc_price_and_print_container);
        bottomActionLayout = finder.internalFindViewById(R.id.oc_cart_more_container);
        memberButton = (OcTextView)finder.internalFindViewById(R.id.oc_cart_member);
        clearAllButton = (OcTextView)finder.internalFindViewById(R.id.oc_cart_revert);
        itemQtyLabel = (OcTextView)finder.internalFindViewById(R.id.oc_text_total_item_qty);
        // Each listener below is attached only to a non-null view, so a view missing from the
        // layout is skipped without error.
        if (splitModeView!= null) {
            splitModeView.setOnClickListener(new OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     exitSplitMode();
                                                 }

                                             });
        }
        if (takeAwayView!= null) {
            takeAwayView.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    openTakeAway();
                                                }

                                            });
        }
        if (moreButton!= null) {
            moreButton.setOnClickListener(new OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  toggleBillMenu();
                                              }

                                          });
        }
        if (dineTypeView!= null) {
            dineTypeView.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    toggleDineTypeMenu();
                                                }

                                            });
        }
        // The oc_layout_no_customer area, bound as dineTypeAnchor, opens the customer popup rather
        // than the dine type menu.
        if (dineTypeAnchor!= null) {
            dineTypeAnchor.setOnClickListener(new OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      toggleCustomerPopup();
                                                  }

                                              });
        }
        // A tap on the oc_btn_bills view, bound as splitHeader, calls onSendClick.
        if (splitHeader!= null) {
            splitHeader.setOnClickListener(new OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   onSendClick();
                                               }

                                           });
        }
        // The oc_home_panel_print area calls onTakeAwayTap. This is separate from takeAwayView,
        // which calls openTakeAway.
        if (actionView!= null) {
            actionView.setOnClickListener(new OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  onTakeAwayTap();
                                              }

                                          });
        }
        if (memberButton!= null) {
            memberButton.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    openMemberSelection();
                                                }

                                            });
        }
        if (clearAllButton!= null) {
            clearAllButton.setOnClickListener(new OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      revertAll();
                                                  }

                                              });
        }
        if (noteLabel!= null) {
            noteLabel.setOnClickListener(new OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 openBillNotes();
                                             }

                                         });
        }
        // Charging goes through submitCart. The save and save-and-print buttons and the other
        // bound views get no handler here.
        if (payButton!= null) {
            payButton.setOnClickListener(new OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 submitCart();
                                             }

                                         });
        }
        // initViews runs last, once every field above is bound and every listener is attached.
        initViews();
    }

    @Override
    public void onFinishInflate() {
        // The layout is inflated into this view on the first call only. The notifier fires right
        // after, so the fields are bound before super.onFinishInflate runs.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.ocha_view_bill_panel, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setInProgress(boolean inProgress) {
        // Hands the whole panel and the in-progress flag to SettingViewUtils.setFeatureState.
        SettingViewUtils.setFeatureState(this, inProgress);
    }

}
