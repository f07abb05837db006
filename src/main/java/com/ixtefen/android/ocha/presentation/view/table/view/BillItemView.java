/*
 * Renders one saved bill as a card. Position 0 shows an add placeholder, and every later position
 * shows a cart's name, customer count or queue number, amount, elapsed time, action buttons and a
 * stale-bill warning. Callers set showActions, locked, showNotificationTip and showDuration before
 * bind, because bind reads them. bind runs bindActions, bindHeader, bindNotificationTip and
 * bindDuration, and can start two Rx subscriptions: a repeating duration refresh and a one-shot
 * warning timer. onDetachedFromWindow stops both, and onAttachedToWindow restarts only the
 * refresh, using the Cart kept in the view tag. The view fields stay null until BillItemView_
 * assigns them.
 */
package com.ixtefen.android.ocha.presentation.view.table.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.report.AppLog;
import app.report.StringUtils;
import app.report.TimeUtils;
import app.log5.Logger3;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.presentation.helper.CartNotificationStore;
import com.ixtefen.android.ocha.presentation.helper.CartTableLabels;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.util.concurrent.TimeUnit;

import schedulers.MainSchedulerProvider;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class BillItemView extends CardView implements OcViewWrapper.ItemBinder<Cart> {

    OcTextView nameText;
    OcTextView memberCountText;
    OcTextView durationText;
    OcTextView amountText;
    OcTextView deleteButton;
    OcTextView checkOutButton;
    OcTextView viewBillButton;
    View addIcon;
    View divider1;
    View divider2;
    View warningIcon;
    ConstraintLayout containerLayout;
    View qrCodeView;
    OcTextView notificationTipText;

    /**
     * durationSubscription is set to null whenever no refresh should run. onAttachedToWindow
     * restarts only a subscription that is non-null and already unsubscribed, which means one
     * stopped by detaching.
     */
    private Subscription durationSubscription, updateSubscription;
    private boolean showActions;
    private boolean locked;
    private boolean showNotificationTip;
    private boolean showDuration;

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setShowNotificationTip(boolean showNotificationTip) {
        this.showNotificationTip = showNotificationTip;
    }

    public void setShowDuration(boolean showDuration) {
        this.showDuration = showDuration;
    }

    /**
     * Bills older than one day show a fixed day count and never tick; younger bills get a
     * per-minute timer. Example: a diff of 100000 s gives 1 day and the singular string, and
     * 200000 s gives 2 days and the plural. Exactly 86400 s still goes to the timer.
     */
    private void bindDuration(Cart cart) {
        // Stopping the old refresh first keeps a recycled card from ticking with a previous cart's
        // start time.
        cancelDurationTimer();
        durationSubscription = null;
        if (showDuration) {
            durationText.setVisibility(View.VISIBLE);
            long now = TimeUtils.nowSeconds();
            long startTime = cart.clientTime;
            long diff = now - startTime;
            if (diff > 24 * 3600) {
                int days = (int) (diff / (24 * 3600));
                if (days == 1) {
                    durationText.setText(getContext().getString(R.string.oc_label_x_day_singular, 1));
                } else {
                    durationText.setText(getContext().getString(R.string.oc_label_x_day_plural, days));
                }
            } else {
                startDurationTimer(startTime);
            }
        } else {
            durationText.setVisibility(View.GONE);
        }
    }

    /**
     * The placeholder hides every bill detail except the add icon and stops the duration refresh.
     */
    private void showAddState() {
        cancelDurationTimer();
        durationSubscription = null;

        // this affects the whole card enabled state
        setEnabled(!locked);

        divider1.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        amountText.setVisibility(View.GONE);
        checkOutButton.setVisibility(View.GONE);
        viewBillButton.setVisibility(View.GONE);
        memberCountText.setVisibility(View.GONE);
        qrCodeView.setVisibility(View.GONE);
        notificationTipText.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        warningIcon.setVisibility(View.GONE);

        addIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Feature off gives GONE. Feature on with no label gives INVISIBLE, so the row keeps its
     * height and cards stay aligned.
     */
    private void bindNotificationTip(Cart cart) {
        String notificationTip = CartNotificationStore.getCartLabel(cart.clientId);
        if (!showNotificationTip) {
            notificationTipText.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(notificationTip)) {
            notificationTipText.setVisibility(View.VISIBLE);
            notificationTipText.setText(notificationTip);
        } else {
            notificationTipText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With allowDelete true (an unlocked card), the view-bill button shows and checkout follows
     * showActions. With false (a locked card), those are hidden and only the delete button shows.
     */
    private void bindActions(boolean allowDelete) {
        if (allowDelete) {
            divider2.setVisibility(showActions ? View.VISIBLE : View.GONE);
            checkOutButton.setVisibility(showActions ? View.VISIBLE : View.GONE);
            viewBillButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        } else {
            divider2.setVisibility(View.GONE);
            checkOutButton.setVisibility(View.GONE);
            viewBillButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindHeader(Cart cart, boolean isDineIn) {
        // Dine-in shows the table label and the customer count with a staff icon. Other dine types
        // show the formatted queue number and the cart name with no icon.
        if (isDineIn) {
            nameText.setText(CartTableLabels.getTableLabel(getContext(), cart));
            memberCountText.setText(String.valueOf(cart.customerCount));
            memberCountText.setCompoundDrawablesWithIntrinsicBounds(com.ochapos.th.R.drawable.side_bar_staff_default, 0, 0, 0);
        } else {
            nameText.setText(CommonHelper.formatQueueNumber(getContext(), cart.getQueueNumber(), true));
            memberCountText.setText(cart.name);
            memberCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // dine in: table name takes the remaining width, member count wraps its content
        ConstraintLayout.LayoutParams nameTextParams = (ConstraintLayout.LayoutParams) nameText.getLayoutParams();
        ConstraintLayout.LayoutParams memberCountTextParams = (ConstraintLayout.LayoutParams) memberCountText.getLayoutParams();
        // In a ConstraintLayout a width of 0 means match constraints, so the view given 0
        // stretches between its anchors while the other wraps its content. Take-away swaps the two
        // roles.
        nameTextParams.width = isDineIn ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        memberCountTextParams.width = isDineIn ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        nameText.setLayoutParams(nameTextParams);
        memberCountText.setLayoutParams(memberCountTextParams);

        // update layout params remove the dependency
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning after the width change copies the new widths into the set, so applyTo keeps them
        // and does not restore the old ones.
        constraintSet.clone(containerLayout);
        // Recycled cards can switch dine type, so each branch clears the anchor the other branch
        // adds before adding its own.
        if (isDineIn) {
            constraintSet.clear(R.id.oc_text_member_count, ConstraintSet.START);
            constraintSet.connect(R.id.oc_text_table_name, ConstraintSet.END, R.id.oc_icon_warning, ConstraintSet.START);
        } else {
            constraintSet.clear(R.id.oc_text_table_name, ConstraintSet.END);
            constraintSet.connect(R.id.oc_text_member_count, ConstraintSet.START, R.id.oc_icon_warning, ConstraintSet.END);
        }
        constraintSet.applyTo(containerLayout);
    }

    public BillItemView(Context context) {
        super(context);
    }

    /**
     * Shows the elapsed text at once, then refreshes on minute boundaries counted from the start
     * time. Example: a diff of 3725 s leaves 125 after the hours step and 5 after the minutes
     * step, so the first tick comes after 55 s and later ticks come every 60 s.
     */
    private void startDurationTimer(long startTime) {
        final long clientTime = startTime;
        long now = TimeUtils.nowSeconds();
        long diff = now - clientTime;
        if (diff > 24 * 3600) {
            return; // over one day, no need to refresh
        }
        long seconds = diff;
        // hours
        if (seconds >= 3600) {
            seconds = seconds - ((seconds / 3600) * 3600);
        }
        // minutes
        if (seconds >= 60) {
            seconds = seconds - ((seconds / 60) * 60);
        }
        // 60 - seconds, trigger after 60 seconds align to minutes
        cancelDurationTimer();
        durationText.setText(DateTimeUtils.formatElapsed(getContext(), clientTime));
        // onBackpressureDrop discards ticks the main thread cannot take yet, and observeOn moves
        // setText onto the main scheduler.
        durationSubscription = Observable.interval(60 - seconds, 60, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(MainSchedulerProvider.getMainScheduler())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        durationText.setText(DateTimeUtils.formatElapsed(getContext(), clientTime));
                    }
                });
    }

    /**
     * The field is left set after unsubscribing; onAttachedToWindow relies on this to know that a
     * refresh had been running.
     */
    private void cancelDurationTimer() {
        if (durationSubscription != null && !durationSubscription.isUnsubscribed()) {
            durationSubscription.unsubscribe();
        }
    }

    /**
     * Checkout needs at least one enabled item and no zero-weight item. A null cart, a null item
     * list or an empty item list all give false.
     */
    public boolean isCheckOutEnabled(Cart cart) {
        if (cart == null) {
            return false;
        }

        if (cart.hasZeroWeightItem()) {
            return false;
        }

        if (cart.cartItems == null || cart.cartItems.isEmpty()) {
            return false;
        }

        for (CartItem item : cart.cartItems) {
            if (item.enabled) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void bind(Cart cart, int position) {
        // Position 0 is reserved for the add placeholder whatever cart is passed.
        if (position == 0) {
            Logger3.debug("BillItemView", "bind, position == 0");
            showAddState();
            return;
        }
        // A null cart at a later position stops the duration refresh but leaves every other view
        // as the previous bind left it.
        if (cart == null) {
            AppLog.info("BillItemView bind cartItem position " + position + " cart is null");
            cancelDurationTimer();
            durationSubscription = null;
            return;
        }
        AppLog.info("BillItemView bind cartItem position " + position + " cart clientId" + cart.clientId);
        Logger3.debug("BillItemView", "bind cartItem position " + position + " cart" + cart);

        setEnabled(true);
        divider1.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.VISIBLE);
        amountText.setVisibility(View.VISIBLE);
        viewBillButton.setVisibility(View.VISIBLE);
        memberCountText.setVisibility(View.VISIBLE);
        addIcon.setVisibility(View.GONE);
        divider2.setVisibility(showActions ? View.VISIBLE : View.GONE);
        checkOutButton.setVisibility(showActions ? View.VISIBLE : View.GONE);
        checkOutButton.setEnabled(isCheckOutEnabled(cart));
        // Runs after the visibility lines above, so for a locked card it overrides divider2,
        // checkOutButton and viewBillButton.
        bindActions(!locked);

        // name, count
        nameText.setText("");
        boolean isDineIn = cart.dineType == DineType.DINE_IN.id;
        bindHeader(cart, isDineIn);

        // bill type icon and issued icon
        int billTypeDrawable = isDineIn ? R.drawable.icon_bill_dine : R.drawable.icon_bill_take_away;
        // A positive first-issue time adds the issued icon at the end. The relative drawable calls
        // keep start and end correct in right-to-left layouts.
        if (cart.getFirstIssueBillTime() > 0) {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(billTypeDrawable, 0, R.drawable.bills_ic_issued, 0);
        } else {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(billTypeDrawable, 0, 0, 0);
        }

        // The QR view shows only when notification tips are on, the cart is dine-in and its
        // qrCodeUrl is not empty.
        boolean showQrCode = showNotificationTip && isDineIn && !StringUtils.isEmpty(cart.qrCodeUrl);
        qrCodeView.setVisibility(showQrCode ? View.VISIBLE : View.GONE);

        // bill notification tip
        bindNotificationTip(cart);

        // price
        amountText.setText(MoneyFormatter.formatMoneyWithSymbol(cart.totalPrice));

        // timer
        bindDuration(cart);

        // warning message
        if (updateSubscription != null) {
            // Dropping the last warning timer keeps a recycled card from showing the icon because
            // of a previous cart.
            updateSubscription.unsubscribe();
        }
        boolean warningProcessed = false;
        if (cart.updTime > 0) {
            // 80 * 24 * 3600 fits in an int, and multiplying by 1000L makes the product a long
            // before it passes the int range: 6,912,000,000 ms. updTime is compared in
            // milliseconds against server time.
            if (TimeUtils.serverNowMillis() - cart.updTime >= 80 * 24 * 3600 * 1000L) { // 80 days
                warningProcessed = true;
                warningIcon.setVisibility(View.VISIBLE);
            } else {
                warningProcessed = true;
                warningIcon.setVisibility(View.GONE);
                long interval = cart.updTime + 80 * 24 * 3600 * 1000L - TimeUtils.serverNowMillis();
                // Example: a cart updated 75 days ago has about 5 days left, so a timer shows the
                // icon when they run out. A cart updated 30 days ago has 50 days left, so no timer
                // is set and the icon waits for a later bind.
                if (interval < 10 * 24 * 3600 * 1000L) { // only schedule when due within 10 days
                    updateSubscription = Observable.timer(interval, TimeUnit.MILLISECONDS)
                            .observeOn(MainSchedulerProvider.getMainScheduler())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    warningIcon.setVisibility(View.VISIBLE);
                                }
                            });
                }
            }
        }
        // An updTime of 0 or less never shows the warning.
        if (!warningProcessed) {
            warningIcon.setVisibility(View.GONE);
        }

        // onAttachedToWindow reads this tag to find the start time for restarting the refresh.
        setTag(cart);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getTag() instanceof Cart) {
            // A card with no running refresh keeps a null subscription and is not restarted. That
            // covers duration turned off, the placeholder, and bills older than a day.
            if (showDuration && durationSubscription != null && durationSubscription.isUnsubscribed()) {
                startDurationTimer(((Cart) getTag()).clientTime);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The warning timer is not restarted when the card is reattached; the icon only changes on
        // the next bind.
        cancelDurationTimer();
        if (updateSubscription != null) {
            updateSubscription.unsubscribe();
        }
    }
}
