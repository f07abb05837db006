/*
 * Builds a view in code, inflates its payment layout once, looks up the summary rows and lists
 * into inherited fields, and wires the expandable rows' clicks to the inherited toggle methods.
 * The constructor registers this object as a listener on its own viewInjector. onFinishInflate
 * then inflates the layout and makes viewInjector call onViewChanged with this view as the finder.
 * create runs both steps, so a view made by the constructor alone stays empty until
 * onFinishInflate is called.
 */
package app.order.ui;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderPaymentView extends OrderSummaryView implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate so that a second call does not inflate the layout again and
     * duplicate the children and listeners.
     */
    private boolean inflated = false;

    public OrderPaymentView(Context context) {
        super(context);
        bindListeners();
    }

    public static OrderSummaryView create(Context context) {
        OrderPaymentView payment = new OrderPaymentView(context);
        payment.onFinishInflate();
        return payment;
    }


    private void bindListeners() {
        // Swaps in this view's injector while registering, then puts the previous one back, so the
        // registration goes to viewInjector and nothing else is left changed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup returns null when the inflated layout has no view with that id; the click
        // bindings below skip such rows, but the other fields stay null.
        paymentSection = finder.internalFindViewById(R.id.oc_section_title);

        receiptRow = finder.internalFindViewById(R.id.oc_row_receipt_number);

        itemsRow = finder.internalFindViewById(R.id.oc_row_items);
        itemsList = finder.internalFindViewById(R.id.oc_order_items_container);

        detailsRow = finder.internalFindViewById(R.id.oc_row_details);
        detailsList = finder.internalFindViewById(R.id.oc_order_detail_container);

        paymentsRow = finder.internalFindViewById(R.id.oc_row_payment);
        paymentsList = finder.internalFindViewById(R.id.oc_layout_payment_detail);

        refundDivider = finder.internalFindViewById(R.id.oc_layout_refund);
        refundsRow = finder.internalFindViewById(R.id.oc_row_refund_detail);
        refundsList = finder.internalFindViewById(R.id.oc_order_refund_container);

        if(paymentsRow != null) {
            paymentsRow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePayments();
                }
            });
        }

        if(itemsRow != null) {
            itemsRow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleItems();
                }
            });
        }

        if(detailsRow != null) {
            detailsRow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleDetails();
                }
            });
        }

        if(refundsRow != null) {
            refundsRow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleRefunds();
                }
            });
        }
    }

    @Override
    public void onFinishInflate() {
        if(inflated == false) {
            inflated = true;
            View.inflate(getContext(), R.layout.ocha_item_order_payment, this);
            // Must follow inflation: onViewChanged finds views through findViewById, which only
            // sees the children added by the line above.
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Unchecked cast to whatever type the caller assigns to, so a mismatch between an id and its
     * field type fails with ClassCastException at the assignment in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
