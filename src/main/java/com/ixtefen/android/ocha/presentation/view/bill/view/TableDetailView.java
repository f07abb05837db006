/*
 * Fills one open-bill row: dine type, table or take-away name with queue number, customer count,
 * total price and an alternating background. It also runs two timers. One refreshes the duration
 * label each minute, aligned to whole minutes of elapsed time, while the bill is under a day old.
 * The other turns on an orange icon beside the table label when the cart reaches 80 days since its
 * last update. bind cancels the earlier timers before starting new ones and onDetachedFromWindow
 * cancels both, so a reused or removed row stops updating; setShowDuration only affects later
 * binds.
 */
package com.ixtefen.android.ocha.presentation.view.bill.view;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.report.TimeUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.widget.OcPriceTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.presentation.view.bill.data.BillsPageMode;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.util.concurrent.TimeUnit;

import schedulers.MainSchedulerProvider;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class TableDetailView extends ConstraintLayout implements OcViewWrapper.ItemBinder<Cart> {

    OcTextView tableLabel;

    OcTextView durationLabel;

    OcTextView typeLabel;

    OcTextView countLabel;

    OcPriceTextView priceView;

    View sinceView;

    private Subscription timerSubscription;
    private Subscription warningSubscription;
    /**
     * Off by default, so the duration label stays hidden until setShowDuration(true) is called
     * before bind.
     */
    private boolean showDuration = false;

    /**
     * Decides whether take-away rows are enabled: they stay enabled in OPEN_BILL and are disabled
     * in SAVE_BILL.
     */
    BillsPageMode pageMode;

    public TableDetailView(Context context, BillsPageMode mode) {
        super(context);
        pageMode = mode;
    }

    /**
     * Works out the wait until the next whole minute of elapsed time, so the label changes on the
     * minute. For example, 3725 s elapsed (1 h 2 min 5 s) drops the hour to leave 125, then drops
     * the minutes to leave 5, giving a first tick after 55 s and then one every 60 s. Bills over a
     * day old return early and get neither label text nor timer here.
     */
    private void updateElapsedTime(final long clientTime) {
        long elapsedTime = TimeUtils.nowSeconds() - clientTime;
        if (elapsedTime > 24 * 3600L) {
            return;
        }
        if (elapsedTime >= 3600L) {
            elapsedTime = elapsedTime - elapsedTime / 3600L * 3600L; // cut the hours
        }
        long secondsLeft = 60L; //default delay is 1 min
        if (elapsedTime >= 60L) {
            elapsedTime = elapsedTime - elapsedTime / 60L * 60L; // cut the mins
            secondsLeft = secondsLeft - elapsedTime;
        } else {
            secondsLeft -= elapsedTime;
        }

        durationLabel.setText(DateTimeUtils.formatElapsedTime(getContext(), clientTime));
        // onBackpressureDrop discards ticks that pile up, and observeOn moves the label update
        // onto the main thread.
        timerSubscription = Observable.interval(secondsLeft, 60L, TimeUnit.SECONDS).onBackpressureDrop().observeOn(MainSchedulerProvider.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                durationLabel.setText(DateTimeUtils.formatElapsedTime(getContext(), clientTime));
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        if (warningSubscription != null && !warningSubscription.isUnsubscribed()) {
            warningSubscription.unsubscribe();
        }
    }

    @Override
    public void bind(Cart cart, int position) {
        // Re-enabled first, because a reused row may have been disabled by an earlier take-away
        // bind in SAVE_BILL mode.
        typeLabel.setEnabled(true);
        tableLabel.setEnabled(true);
        countLabel.setEnabled(true);
        priceView.setEnabled(true);
        durationLabel.setEnabled(true);


        if (cart.dineType == DineType.DINE_IN.id) { //DINE IN
            typeLabel.setText(R.string.oc_label_dine_in);
            if (cart.tableNumber > 0) {
                tableLabel.setText(getContext().getString(R.string.oc_label_table_x, cart.tableNumber));
            } else if (cart.isVirtualTable()) {// split virtual table show area and table
                tableLabel.setText(getContext().getString(R.string.oc_label_table_name_w_area_x, cart.getActiveTableOrder().areaName, cart.getActiveTableOrder().tableName));
            }
            countLabel.setText(String.valueOf(cart.customerCount));
            this.setEnabled(true);
        } else {  //TAKE AWAY
            typeLabel.setText(R.string.oc_label_take_away);
            tableLabel.setText(String.format("%s (%s)", cart.name, CommonHelper.formatQueueNumber(getContext(), cart.getQueueNumber(), true)));
            countLabel.setText("-");
            if (pageMode == BillsPageMode.OPEN_BILL) {
                this.setEnabled(true);
            } else if (pageMode == BillsPageMode.SAVE_BILL) {
                this.setEnabled(false);
                typeLabel.setEnabled(false);
                tableLabel.setEnabled(false);
                countLabel.setEnabled(false);
                priceView.setEnabled(false);
                durationLabel.setEnabled(false);
            }
        }

        priceView.setPrice(cart.totalPrice);
        // Even positions get the highlight colour and odd ones are transparent; for example, rows
        // 0, 2 and 4 are shaded.
        if (position % 2 == 0) {
            this.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.oc_table_highlight));
        } else {
            this.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }

        // The previous timer is cancelled first, so a recycled row never runs two, nor lets the
        // previous cart's timer overwrite a day label or run behind a hidden duration.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        if (showDuration) {
            durationLabel.setVisibility(VISIBLE);

            long elapsedTime = TimeUtils.nowSeconds() - cart.clientTime;
            // For example, 90000 s elapsed is over 86400, so day is 1 and the singular text shows,
            // while 200000 s gives day 2 and the plural text. No timer is started in this branch.
            if (elapsedTime > 24 * 3600L) { //> 1 day
                int day = (int) (elapsedTime / (24 * 3600L));
                if (day == 1) {
                    durationLabel.setText(getContext().getString(R.string.oc_label_x_day_singular, 1));
                } else {
                    durationLabel.setText(getContext().getString(R.string.oc_label_x_day_plural, day));
                }
            } else {
                updateElapsedTime(cart.clientTime);
            }

        } else {
            durationLabel.setVisibility(GONE);
        }

        // Always cancelled here, so a reused row never gets the icon from an earlier cart's timer.
        if (warningSubscription != null) {
            warningSubscription.unsubscribe();
        }
        if (cart.updTime > 0) {
            // 6912000000 ms is 80 days, so a cart not updated for that long gets the warning icon
            // at once.
            if (TimeUtils.nowMillis() - cart.updTime >= 6912000000L) { //old than 80 days
                setWaringIconForTextName(true);
            } else {
                setWaringIconForTextName(false);
                // This is the time left until the 80-day mark. Only delays under 864000000 ms (10
                // days) get a timer, so a cart updated 75 days ago fires in 5 days, while a newer
                // cart is left for a later bind to check.
                long delayInMs = cart.updTime + 6912000000L - TimeUtils.nowMillis(); //6912000000
                if (delayInMs < 864000000L) {//delay < 10 days
                    warningSubscription = Observable.timer(delayInMs, TimeUnit.MILLISECONDS).observeOn(MainSchedulerProvider.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            setWaringIconForTextName(true);
                        }
                    });
                }
            }
        } else {
            setWaringIconForTextName(false);
        }

        // The since marker shows only when a first bill issue time above zero is recorded.
        sinceView.setVisibility(cart.getFirstIssueBillTime() <= 0 ? View.GONE : View.VISIBLE);
    }

    private void setWaringIconForTextName(boolean show) {
        // Puts the icon at the start of the table label, or clears all of its compound drawables
        // when show is false.
        tableLabel.setCompoundDrawablesWithIntrinsicBounds(show ? R.drawable.notification_ic_triangle_orange : 0, 0, 0, 0);
    }

    public void setShowDuration(boolean showDuration) {
        this.showDuration = showDuration;
    }
}
