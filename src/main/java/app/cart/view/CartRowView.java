/*
 * Binds a Cart to a list row. Dine-in carts show their table number or virtual-table name and a
 * customer count, and take-away carts show their name with a formatted queue number. Rows
 * alternate background by position, and the checkbox icon follows the selected state. A warning
 * triangle appears on the title once the cart's update time is 80 days old. When that point is
 * less than ten days away, bind starts a one-shot timer that turns the triangle on later, and the
 * timer is cancelled on rebind and on detach.
 */
package app.cart.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.report.TimeUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import schedulers.MainSchedulerProvider;

/**
 * A cart row that displays the table or queue name, dine type, customer count and total price.
 *
 */
public class CartRowView extends LinearLayout implements OcViewWrapper.ItemBinder<Cart> {

    @Override
    public void bind(Cart cart, int position) {

        if (cart.dineType == DineType.DINE_IN.id) {

            typeText.setText(R.string.oc_label_dine_in);

            // A positive table number takes priority over a virtual table's name.
            if (cart.tableNumber > 0) {
                titleText.setText(getContext().getString(R.string.oc_label_table_x, cart.tableNumber));
            } else if (cart.isVirtualTable()) {
                titleText.setText(getContext().getString(R.string.oc_label_table_name_x, cart.getActiveTableOrder().tableName));
            }

            customerText.setText(String.valueOf(cart.customerCount));

        } else {
            typeText.setText(R.string.oc_label_take_away);
            titleText.setText(String.format("%s (%s)", cart.name, CommonHelper.formatQueueNumber(getContext(), cart.getQueueNumber(), true)));
            customerText.setText("-");
        }

        priceText.setPrice(cart.totalPrice);

        // Even positions such as 0, 2 and 4 get the highlight colour, and odd ones are reset to
        // transparent so a recycled row does not keep an old colour.
        if (position % 2 == 0) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.oc_table_highlight));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }

        // A recycled row may still hold a timer from an earlier cart, and cancelling it stops that
        // timer from marking this cart.
        if (warningSubscription != null) {
            warningSubscription.unsubscribe();
        }

        if (cart.updTime > 0) {
            // warn once the cart has been open for 80 days
            if (TimeUtils.now() - cart.updTime >= 80L * 24 * 60 * 60 * 1000) {
                setWaringIcon(true);
            } else {
                setWaringIcon(false);

                // Milliseconds until the 80-day mark. For example, a cart updated 75 days ago
                // gives 5 days, so the timer below is scheduled, while one updated 60 days ago
                // gives 20 days and gets no timer until it is bound again.
                long remainingTime = (cart.updTime + (80L * 24 * 60 * 60 * 1000)) - TimeUtils.now();

                // The limit is ten days, 864,000,000 ms, which still fits in int arithmetic.
                if (remainingTime < 24 * 10 * 60 * 60 * 1000) {
                    warningSubscription =
                            Observable.timer(remainingTime, TimeUnit.MILLISECONDS)
                                    .observeOn(MainSchedulerProvider.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            setWaringIcon(true);
                                        }
                                    });
                }
            }
        } else {
            setWaringIcon(false);
        }

        // This separate warning view depends only on whether a bill has been issued, not on the
        // age check above.
        warningIcon.setVisibility(cart.getFirstIssueBillTime() > 0 ? View.VISIBLE : View.GONE);
    }

    OcTextView titleText;

    OcTextView typeText;

    OcTextView customerText;

    OcPriceTextView priceText;

    ImageView checkboxImage;

    View warningIcon;

    private Subscription warningSubscription;


    public CartRowView(Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (warningSubscription != null && !warningSubscription.isUnsubscribed()) {
            warningSubscription.unsubscribe();
        }

    }
    /**
     * The flag only swaps the title's left compound drawable between the orange triangle and none.
     */
    private void setWaringIcon(boolean shouldShow) {
        titleText.setCompoundDrawablesWithIntrinsicBounds(shouldShow ? R.drawable.notification_ic_triangle_orange : 0, 0, 0, 0);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        checkboxImage.setImageResource(selected ? R.drawable.ic_pos2_checked_white : R.drawable.ic_pos2_unchecked_white);
    }
}
