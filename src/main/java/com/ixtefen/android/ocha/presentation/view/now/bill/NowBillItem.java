/*
 * A card that renders one delivery order in a list: status text and icon, delivery or pick-up
 * times, minutes left styled by urgency, a seconds countdown while status is 1, VAT and Airpay
 * markers, rider, customer, distance, dish count and price. bind resets per-card state, reads the
 * delivery data, may time the order out, fills the views through updateStatus and finally calls
 * updateCountdown once. updateCountdown is public for repeated calls, and each call that reaches
 * its countdown branch lowers remainingSeconds by one. The tag on timeLeftValue records which
 * style is applied (-1 none, 0 overdue, 1 under ten minutes, 2 normal, 3 pick-up), so colours and
 * labels are set only when that state changes.
 */
package com.ixtefen.android.ocha.presentation.view.now.bill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.talrano.CartItemCallback;
import app.report.TimeUtils;

import com.ixtefen.android.ocha.commonui.helper.AirpayIconHelper;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.CircleProgressBar;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.common.model.DeliveryData;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentType;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.util.Locale;

public class NowBillItem extends CardView implements OcViewWrapper.ItemBinder<IxreVex> {
    ImageView statusIcon;
    OcTextView statusText;
    OcTextView nameText;
    OcTextView orderTime;
    OcTextView timeLeftLabel;
    OcTextView timeLeftValue;
    OcTextView timeLeftExtra;
    OcTextView countdownText;
    OcTextView deliveryLabel;
    OcTextView deliveryValue;
    OcTextView deliveryExtra;
    OcTextView dishesValue;
    OcTextView distanceValue;
    OcTextView priceText;
    OcTextView riderText;
    CircleProgressBar timeProgress;
    View vatLabel;
    ImageView airpayIcon;
    View changedContainer;
    OcTextView changedText;


    /**
     * Set by bind; isDeliverable is the only method that checks it for null.
     */
    private IxreVex cartItem;
    /**
     * Delivery data of the bound cart, or null when it has none. updateStatus and updateCountdown
     * return early on null, which keeps handleTimeout from running without it.
     */
    private DeliveryData deliveryOrder;
    private CartItemCallback cartChangeListener;

    /**
     * Seconds left until the confirmation deadline, computed as deadline minus now. It stays 0
     * when bind computes no status-1 countdown.
     */
    private int remainingSeconds;
    /**
     * Last minute value drawn by updateCountdown. bind sets it to Integer.MIN_VALUE so the first
     * call always redraws.
     */
    private int lastMinute;

    public NowBillItem(@NonNull Context context) {
        this(context, null);
    }

    public NowBillItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NowBillItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Compat padding makes CardView reserve room for its shadow on every API level, so the
        // cards keep a consistent size.
        this.setUseCompatPadding(true);
    }

    public boolean isDeliverable() {
        return cartItem != null && cartItem.enabled;
    }

    /**
     * Marks the order as status 4 and notifies the listener with the cart, but only for an enabled
     * cart. Callers reach it only once deliveryOrder is set.
     */
    private void handleTimeout() {
        if (cartItem.enabled) {
            deliveryOrder.setDeliveryStatus(4);
            if (cartChangeListener != null) {
                cartChangeListener.onItemChanged(cartItem);
            }
        }
    }

    private void updateStatus() {
        if (deliveryOrder == null) {
            return;
        }

        // The display status comes from the cart, not from deliveryOrder.getDeliveryStatus(),
        // which bind and updateCountdown test instead.
        int status = cartItem.getDisplayStatus();
        statusText.setText(CommonHelper.getPaymentMethodLabel(getContext(), status));
        switch (status) {
            case 1:
                timeLeftLabel.setVisibility(VISIBLE);
                timeLeftValue.setVisibility(VISIBLE);
                long now = TimeUtils.nowSeconds();
                // Recomputed from a fresh clock read. For example, a deadline of 1000 and now of
                // 970 give 30, which is shown below as "30s".
                remainingSeconds = (int) (deliveryOrder.getConfirmationDeadline() - now);
                showNow(deliveryOrder.getDeliveryTimeMillis());
                timeLeftExtra.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.oc_img_tag_foody_card_pending);
                break;

            case 2:
                timeLeftLabel.setVisibility(VISIBLE);
                timeLeftValue.setVisibility(VISIBLE);
                showNow(deliveryOrder.getDeliveryTimeMillis());
                timeLeftExtra.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.oc_img_tag_foody_card_confirming);
                break;

            case 3:
                timeLeftLabel.setVisibility(VISIBLE);
                timeLeftValue.setVisibility(VISIBLE);
                showNow(deliveryOrder.getDeliveryTimeMillis());
                timeLeftExtra.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.oc_img_tag_foody_card_confirmed);
                break;

            case 4:
                timeLeftLabel.setVisibility(VISIBLE);
                timeLeftValue.setVisibility(VISIBLE);
                showNow(deliveryOrder.getDeliveryTimeMillis());
                timeLeftExtra.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.oc_img_tag_foody_card_timeout);
                break;
            case 5:
                timeLeftLabel.setVisibility(View.GONE);
                timeLeftValue.setVisibility(View.GONE);
                deliveryExtra.setVisibility(View.GONE);
                // Cancelled statuses replace the delivery row with the cancellation time, which is
                // scaled by 1000, from seconds to milliseconds, before formatting.
                deliveryLabel.setText(R.string.oc_label_cancelled_at);
                deliveryValue.setText(DialogHelper2.timeFormat.format(deliveryOrder.getCancellationTime() * 1000L));
                timeLeftExtra.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.oc_img_tag_foody_card_canceled);
                break;
            case 6:
                timeLeftLabel.setVisibility(View.GONE);
                timeLeftValue.setVisibility(View.GONE);
                deliveryExtra.setVisibility(View.GONE);
                deliveryLabel.setText(R.string.oc_label_cancelled_at);
                deliveryValue.setText(DialogHelper2.timeFormat.format(deliveryOrder.getCancellationTime() * 1000L));
                timeLeftExtra.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.oc_img_tag_foody_card_canceled);
                break;
            case 7:
                // Statuses 7 and 8 reuse the time-left row for the pick-up time and keep the
                // delivery row for the delivery time.
                showPickUp(deliveryOrder.getPickupTimeMillis());
                showNow(deliveryOrder.getDeliveryTimeMillis());
                statusIcon.setImageResource(R.drawable.oc_img_tag_foody_card_confirmed);
                break;
            case 8:
                showPickUp(deliveryOrder.getPickupTimeMillis());
                showNow(deliveryOrder.getDeliveryTimeMillis());
                statusIcon.setImageResource(R.drawable.oc_img_tag_foody_card_confirmed);
                break;
        }
        // A status with no case leaves the rows as they were and only updates the status text. The
        // seconds counter is shown only for status 1.
        if (status == 1) {
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(String.format(Locale.getDefault(), "%ds", remainingSeconds));
        } else {
            countdownText.setVisibility(View.GONE);
        }
    }

    private void showNow(long deliveryTime) {
        deliveryLabel.setText(R.string.oc_label_now);
        deliveryValue.setText(DialogHelper2.timeFormat.format(deliveryTime));
        // A positive result is shown as "+N" beside the time, so 5 gives "+5"; zero or less hides
        // the extra label.
        int extraMinutes = TimeUtils.extraMinutes(deliveryTime);
        if (extraMinutes > 0) {
            deliveryExtra.setVisibility(View.VISIBLE);
            deliveryExtra.setText(String.format("+%d", extraMinutes));
        } else {
            deliveryExtra.setVisibility(View.GONE);
        }
    }

    private void showPickUp(long pickupTime) {
        timeLeftLabel.setVisibility(View.VISIBLE);
        timeLeftValue.setVisibility(View.VISIBLE);

        // the time-left row shows the pick-up time instead
        timeLeftLabel.setText(R.string.oc_label_pick_up);
        timeLeftValue.setText(DialogHelper2.timeFormat.format(pickupTime));
        // The tag is read as an int, so resetViews must have set it first. Tag 3 means the dark
        // pick-up colour is already applied.
        if ((int) timeLeftValue.getTag() != 3) {
            timeLeftValue.setTextColor(getContext().getResources().getColor(R.color.oc_text_dark));
            timeLeftValue.setTag(3);
        }
        int extraMinutes = TimeUtils.extraMinutes(pickupTime);
        if (extraMinutes > 0) {
            timeLeftExtra.setVisibility(View.VISIBLE);
            timeLeftExtra.setText(String.format("+%d", extraMinutes));
        } else {
            timeLeftExtra.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds a recycled card. deliveryOrder is cleared first and set only when the cart has
     * delivery data.
     */
    @Override
    public void bind(IxreVex cartItem, int position) {
        this.cartItem = cartItem;
        // Reset so a recycled card does not carry over the previous cart's order or countdown.
        this.deliveryOrder = null;
        remainingSeconds = 0;
        lastMinute = Integer.MIN_VALUE;
        // A disabled cart shows the changed banner, labelled from the cart's position value.
        if (cartItem.enabled) {
            changedContainer.setVisibility(GONE);
        } else {
            changedContainer.setVisibility(VISIBLE);
            changedText.setText(CommonHelper.getPaymentStatusLabel(getContext(), cartItem.getPosition()));
        }

        long now = TimeUtils.nowSeconds();

        if (cartItem.getIxreVexData() != null) {
            this.deliveryOrder = cartItem.getIxreVexData().getDeliveryData();
            if (deliveryOrder != null) {
                // The deadline is checked once at bind time. An enabled status-1 order already
                // past it, for example with -5 seconds remaining, is timed out before the views
                // are filled.
                if (deliveryOrder.getDeliveryStatus() == 1 && cartItem.enabled) {
                    remainingSeconds = (int) (deliveryOrder.getConfirmationDeadline() - now);
                    if (remainingSeconds <= 0) {
                        handleTimeout();
                    }
                }
                updateStatus();

                // Missing extra data counts as no VAT, so the VAT marker is hidden.
                int tax = cartItem.getIxreVexData().getExtraFoodyData() != null ? cartItem.getIxreVexData().getExtraFoodyData().getFdVatStatus() : 0;
                vatLabel.setVisibility(tax > 0 ? View.VISIBLE : View.GONE);
                // Only the first payment's type is tested; a null or empty list means no Airpay
                // icon.
                boolean isAirpay = cartItem.getIxreVexData().getPayments() != null && !cartItem.getIxreVexData().getPayments().isEmpty() &&
                        cartItem.getIxreVexData().getPayments().get(0).type == OrderPaymentType.PAY_FOODY_SETTLEMENT.id;
                airpayIcon.setVisibility(isAirpay ? VISIBLE : GONE);

                if (deliveryOrder.hasShipper()) {
                    riderText.setVisibility(View.VISIBLE);
                    // The shipper name is trimmed and compared with a fixed English phrase. On a
                    // match, the localized label is shown instead of the raw name.
                    if (!deliveryOrder.getShipperName().trim().equals("Delivery by merchant")) {
                        riderText.setText(deliveryOrder.getShipperName());
                    } else {
                        riderText.setText(getContext().getString(R.string.oc_label_delivery_by_merchant));
                    }
                } else {
                    riderText.setVisibility(View.GONE);
                }

                String name =  "";
                if (cartItem.getIxreVexData().getExtraFoodyData() != null) {
                    // The reference code is added only when invoice data is present; the trailing
                    // spaces separate it from the customer name.
                    name = "#" + cartItem.getIxreVexData().getDeliveryData().getProviderReferenceCode() + "    ";
                }
                // For example, reference R1 and customer name C give "#R1    C"; without extra
                // data only the customer name is shown.
                name += deliveryOrder.getCustomerName();
                nameText.setText(name);

                distanceValue.setText(deliveryOrder.getCustomerDistance());
                dishesValue.setText(String.format(Locale.getDefault(), "%d", cartItem.getTotalQuantity()));
            }
        }

        // The price and the countdown call run even with no delivery data; in that case
        // updateCountdown returns at once.
        priceText.setText(MoneyFormatter.formatMoneyWithSymbol(cartItem.totalPrice));
        updateCountdown(now);
    }

    /**
     * Called once the child views are bound. Tag -1 matches no style state, so the first colour
     * update always applies. The Airpay drawable is also loaded here.
     */
    void resetViews() {
        timeLeftValue.setTag(-1);
        airpayIcon.setImageDrawable(AirpayIconHelper.getAirpayIcon(getContext()));
    }

    public void updateCountdown(long now) {
        if (deliveryOrder == null) {
            return;
        }

        if (deliveryOrder.isActiveStatus()) {
            // Whole minutes to the delivery time, truncated toward zero. For example, 540 s gives
            // 9 and takes the under-ten branch, 30 s late gives 0, and only 60 s late gives -1,
            // which takes the overdue branch.
            int currentMin = (int) ((deliveryOrder.getDeliveryTime() - now) / 60);
            // Views change only when the minute value changes, so repeated calls within the same
            // minute do nothing here.
            if (currentMin != lastMinute) {
                if (currentMin < 0) {
                    if ((int) timeLeftValue.getTag() != 0) {
                        timeLeftLabel.setText(R.string.oc_label_overdue);
                        timeLeftValue.setTextColor(0xFFDB474D);
                        timeLeftValue.setTag(0);
                    }
                } else if (currentMin < 10) {
                    if ((int) timeLeftValue.getTag() != 1) {
                        timeLeftLabel.setText(R.string.oc_label_time_left);
                        timeLeftValue.setTextColor(0xFFFFA026);
                        timeLeftValue.setTag(1);
                    }
                } else {
                    if ((int) timeLeftValue.getTag() != 2) {
                        timeLeftLabel.setText(R.string.oc_label_time_left);
                        timeLeftValue.setTextColor(0xFF4F5664);
                        timeLeftValue.setTag(2);
                    }
                }
                timeLeftValue.setText(String.format(Locale.getDefault(), "%d%s", currentMin, getContext().getString(R.string.oc_label_min)));
                lastMinute = currentMin;
            }
        }

        // Ticks while status is 1, or while status is 4 with seconds still left, and each tick
        // lowers remainingSeconds first. For example, status 1 with 2 left shows "1s", then times
        // out at 0. Status 4 with 3 left calls handleTimeout on each of the next three ticks.
        if (deliveryOrder.getDeliveryStatus() == 1
                || (deliveryOrder.getDeliveryStatus() == 4 && remainingSeconds > 0)) {
            if (--remainingSeconds > 0 && deliveryOrder.getDeliveryStatus() == 1) {
                countdownText.setText(String.format(Locale.getDefault(), "%ds", remainingSeconds));
            } else {
                handleTimeout();
            }
        }
    }

    /**
     * handleTimeout notifies this listener with the cart. It may be null, in which case timeouts
     * notify nobody.
     */
    public void setDeliverCartChangeListener(CartItemCallback listener) {
        this.cartChangeListener = listener;
    }

}
