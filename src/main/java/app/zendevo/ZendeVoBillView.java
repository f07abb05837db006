/*
 * Builds the dual-screen bill view in code. create constructs the view and then calls
 * onFinishInflate itself, which inflates the layout into this view once and notifies the
 * view-changed listener. The constructor registers this object as the listener on its own
 * notifier, swapping the global notifier in only for that registration and restoring it
 * afterwards. onViewChanged then looks up each child through internalFindViewById, which delegates
 * to findViewById. The bare constructor alone neither inflates nor binds, so the fields stay unset
 * until onFinishInflate runs.
 */
package app.zendevo;

import android.content.Context;
import android.view.View;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the bill layout's child views by id after inflation and then calls init.
 */
public final class ZendeVoBillView extends ZendeVoBillLayout implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice. When onFinishInflate runs again, the later call only reaches
     * the super call.
     */
    private boolean inflated = false;

    /**
     * Per-instance notifier that holds this view as its listener once the constructor finishes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public ZendeVoBillView(final Context context) {
        super(context);
        injectDependencies();
    }

    private void injectDependencies() {
        // replaceNotifier returns the notifier that was current, so restoring it two lines later
        // keeps the registration scoped to this instance's notifier.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ZendeVoBillLayout create(final Context context) {
        ZendeVoBillView view = new ZendeVoBillView(context);
        // Called explicitly because a view built in code is not inflated from XML, so nothing else
        // would trigger inflation and binding.
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(final HasViews viewFinder) {
        // findViewById returns null for an id missing from the inflated layout, so such a field
        // reaches init as null.
        billView = viewFinder.internalFindViewById(R.id.oc_view_bill);
        leftScreen = viewFinder.internalFindViewById(R.id.oc_left_screen);
        headerDineIn = viewFinder.internalFindViewById(R.id.oc_header_dine_in);
        headerTakeAway = viewFinder.internalFindViewById(R.id.oc_header_take_away);
        takeAwayNumber = viewFinder.internalFindViewById(R.id.oc_take_away_number);
        tableName = viewFinder.internalFindViewById(R.id.oc_text_table_name);
        customerNumber = viewFinder.internalFindViewById(R.id.oc_text_customer_number);
        subTotalView = viewFinder.internalFindViewById(R.id.oc_subtotal);
        subTotalTextView = viewFinder.internalFindViewById(R.id.oc_text_subtotal);
        subTotalAmount = viewFinder.internalFindViewById(R.id.oc_text_subtotal_amount);
        discountView = viewFinder.internalFindViewById(R.id.oc_discount);
        discountName = viewFinder.internalFindViewById(R.id.oc_text_discount);
        discountAmount = viewFinder.internalFindViewById(R.id.oc_text_discount_amount);
        surchargeView = viewFinder.internalFindViewById(R.id.oc_surcharge);
        surchargeName = viewFinder.internalFindViewById(R.id.oc_text_surcharge);
        surchargeAmount = viewFinder.internalFindViewById(R.id.oc_text_surcharge_amount);
        serviceChargeView = viewFinder.internalFindViewById(R.id.oc_service_charge);
        serviceChargeName = viewFinder.internalFindViewById(R.id.oc_text_service_charge);
        serviceChargeAmount = viewFinder.internalFindViewById(R.id.oc_text_service_charge_amount);
        taxView = viewFinder.internalFindViewById(R.id.oc_tax);
        taxName = viewFinder.internalFindViewById(R.id.oc_text_tax);
        taxAmount = viewFinder.internalFindViewById(R.id.oc_text_tax_amount);
        roundingView = viewFinder.internalFindViewById(R.id.oc_rounding);
        roundingName = viewFinder.internalFindViewById(R.id.oc_text_rounding);
        roundingAmount = viewFinder.internalFindViewById(R.id.oc_text_rounding_amount);
        memberInfoView = viewFinder.internalFindViewById(R.id.oc_member);
        memberInfoName = viewFinder.internalFindViewById(R.id.oc_text_member_name);
        memberInfoId = viewFinder.internalFindViewById(R.id.oc_text_member_id);
        memberInfoPoints = viewFinder.internalFindViewById(R.id.oc_text_member_points);
        memberDiscountView = viewFinder.internalFindViewById(R.id.oc_membership_discount);
        memberDiscountText = viewFinder.internalFindViewById(R.id.oc_text_membership_discount);
        memberDiscountAmount = viewFinder.internalFindViewById(R.id.oc_text_membership_discount_amount);
        totalView = viewFinder.internalFindViewById(R.id.oc_total);
        totalText = viewFinder.internalFindViewById(R.id.oc_text_total);
        totalAmount = viewFinder.internalFindViewById(R.id.oc_text_total_amount);
        itemViewGroup = viewFinder.internalFindViewById(R.id.oc_item_group);
        rightScreenView = viewFinder.internalFindViewById(R.id.oc_right_screen);
        // init runs only after every field above is bound, so it can use any of them.
        init();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Inflates with this view as the root, adding the layout's views as children. This
            // must happen before notifying so that the lookups can find them.
            inflate(getContext(), R.layout.oc_view_dual_screen_bill, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        // super runs on every call, including repeated ones that skip inflation.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // The search covers this view and all of its descendants.
        return findViewById(id);
    }

}
