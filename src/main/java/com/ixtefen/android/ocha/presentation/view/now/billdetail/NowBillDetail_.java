/*
 * Binds the bill detail fragment's views and click handlers on top of NowBillDetail. onCreate
 * registers the fragment with its own OnViewChangedNotifier, and onCreateView inflates
 * oc_view_now_bill_detail when the superclass returns no view. onViewCreated then fires that
 * notifier, which calls onViewChanged to look up every field and attach listeners before
 * initPresenter runs. onDestroyView drops the root and every bound view, so lookups return null
 * until the next onCreateView. onActivityResult routes results by request code to the matching
 * handler.
 */
package com.ixtefen.android.ocha.presentation.view.now.billdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.CartValidationResult;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NowBillDetail_ extends NowBillDetail
    implements HasViews, OnViewChangedListener {

    /**
     * The notifier that reaches this fragment; onViewCreated fires it.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    private View rootView;
    private final Map<Class<?>, Object> componentCache = new HashMap<>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Fields are assigned whether or not the id is found, so any of them can be null if the
        // layout lacks that id.
        emptyView = viewFinder.internalFindViewById(R.id.now_bill_detail_empty);
        contentView = viewFinder.internalFindViewById(R.id.oc_now_bill_content);
        menuAnchorView = viewFinder.internalFindViewById(R.id.now_bill_detail_header);
        statusIcon = (ImageView) viewFinder.internalFindViewById(R.id.oc_now_order_item_status_icon);
        statusText = (OcTextView) viewFinder.internalFindViewById(R.id.oc_now_order_item_status);
        orderNumberText = (OcTextView) viewFinder.internalFindViewById(R.id.oc_now_order_item_name);
        customerNoteText = (OcTextView) viewFinder.internalFindViewById(R.id.oc_now_bill_customer_note);
        foodyNoteText = (OcTextView) viewFinder.internalFindViewById(R.id.oc_now_bill_foody_note);
        riderText = (OcTextView) viewFinder.internalFindViewById(R.id.oc_bill_rider);
        totalPriceText = (OcTextView) viewFinder.internalFindViewById(R.id.oc_bill_total_value);
        primaryButtonText = (OcTextView) viewFinder.internalFindViewById(R.id.oc_bill_positive_btn);
        secondaryButtonText = (OcTextView) viewFinder.internalFindViewById(R.id.oc_bill_negative_btn);
        itemsContainer = (ViewGroup) viewFinder.internalFindViewById(R.id.oc_now_bill_detail_content);
        timeText = (TextView) viewFinder.internalFindViewById(R.id.oc_bill_pickup_time_value);
        cancelledPanel = viewFinder.internalFindViewById(R.id.oc_now_order_detail_changed);
        cancelledText = (OcTextView) viewFinder.internalFindViewById(R.id.oc_now_order_detail_changed_text);
        cancelledIcon = (ImageView) viewFinder.internalFindViewById(R.id.oc_now_order_detail_changed_icon);
        userPrinterText = (OcTextView) viewFinder.internalFindViewById(R.id.now_bill_send_note_and_user_printer);
        // These three are held only in locals: they get click listeners but no field.
        View view = viewFinder.internalFindViewById(R.id.oc_now_bill_more);
        View view2 = viewFinder.internalFindViewById(R.id.oc_bill_pickup_time);
        View view3 = viewFinder.internalFindViewById(R.id.oc_bill_shop_printer);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrderMenu();
                }
            });
        }
        if (riderText != null) {
            riderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEmptyAction();
                }
            });
        }
        if (primaryButtonText != null) {
            primaryButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAcceptClick();
                }
            });
        }
        if (secondaryButtonText != null) {
            secondaryButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRejectClick();
                }
            });
        }
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePicker();
                }
            });
        }
        if (userPrinterText != null) {
            userPrinterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendToKitchenWithPermission();
                }
            });
        }
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    printBillWithPermission();
                }
            });
        }
        // Runs after every lookup and listener, so initPresenter sees all fields bound.
        initPresenter();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 22) {
            switch (requestCode) {
                case 2009:
                    onTimeSelected(resultCode, (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
                            .getLong("SELECTED_TIME"));
                    break;
                case 2010: {
                    Bundle bundle;
                    if (data != null && data.getExtras() != null) {
                        bundle = data.getExtras();
                    } else {
                        bundle = new Bundle();
                    }
                    onItemTimeChanged(resultCode, bundle.getBoolean("ITEM_UNAVAILABLE"), bundle.getLong("START_TIME"),
                            bundle.getLong("END_TIME"));
                    break;
                }
                case 2011:
                    onNoteEntered(resultCode, (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
                            .getString("NEW_NOTE"));
                    break;
                default:
                    break;
            }
        } else {
            // A missing extra yields null; a Serializable of another type would throw
            // ClassCastException at this cast.
            onCancelReasonPicked(resultCode, (CartValidationResult) (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
                    .getSerializable("EXTRA_REJECT_REASON"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this fragment's injector current while dependencies register, then restore the previous one
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        // Registration happens while lifecycleHelper is current, so this fragment's own notifier
        // is the one that later calls onViewChanged.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the superclass view if one is returned; otherwise the layout is inflated into
        // container without attaching, as Fragment.onCreateView expects.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.oc_view_now_bill_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these releases the destroyed view hierarchy; onViewChanged binds them again for
        // the next view.
        rootView = null;
        emptyView = null;
        contentView = null;
        menuAnchorView = null;
        statusIcon = null;
        statusText = null;
        orderNumberText = null;
        customerNoteText = null;
        foodyNoteText = null;
        riderText = null;
        totalPriceText = null;
        primaryButtonText = null;
        secondaryButtonText = null;
        itemsContainer = null;
        timeText = null;
        cancelledPanel = null;
        cancelledText = null;
        cancelledIcon = null;
        userPrinterText = null;
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        // Fires onViewChanged once the view exists, which binds the fields and starts the
        // presenter.
        lifecycleHelper.notifyViewChanged(this);
    }

    /**
     * Adds this fragment to whichever notifier is current, which onCreate makes lifecycleHelper.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
}
