/*
 * Card that shows one bill: its table or queue label, customer count or name, price, icons for
 * dine type, issued bill, QR code and overdue status, and optionally how long the bill has been
 * open. bind fills all of this from a Cart and keeps the cart as the view tag. Two RxJava
 * subscriptions keep the duration text and the overdue icon current on the main thread. bind and
 * onDetachedFromWindow cancel both, and onAttachedToWindow restarts only the duration timer.
 * setShowDuration and setShowQrIcon are read during bind, so they must be called before it to take
 * effect.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.common.table.TableRecord;
import app.log5.Logger3;
import app.report.AppLog;
import app.report.StringUtils;
import app.report.TimeUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils;
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

import java.util.concurrent.TimeUnit;

import schedulers.MainSchedulerProvider;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class SelectBillItemView extends CardView implements OcViewWrapper.ItemBinder<Cart> {


  TextView primaryView;
  TextView detailView;
  TextView durationView;
  TextView priceView;
  View overdueIcon;
  ConstraintLayout contentLayout;
  View qrIcon;

  /**
   * Ticks every minute to refresh durationView. It is null when bind chose not to run a timer,
   * which also stops onAttachedToWindow from restarting it.
   */
  private Subscription timerSubscription;
  /**
   * One-shot timer that shows the overdue icon if the bill crosses the overdue age while it is
   * displayed.
   */
  private Subscription warningSubscription;
  private boolean showDuration;
  private boolean showQrIcon;

  public SelectBillItemView(Context context) {
    super(context);
    initLayout();
  }

  /**
   * The two subtractions leave only the seconds past the last full minute. For example, a diff of
   * 3725 s becomes 125, then 5, so the first tick comes after 55 s and later ticks every 60 s,
   * keeping updates on minute boundaries.
   */
  private void startElapsedTimer(final long clientTime) {
    long diff = TimeUtils.nowSeconds() - clientTime;
    if (diff > 86400L) {
      // older than a day: no running timer
      return;
    }

    if (diff >= 3600L) {
      diff = diff - (diff / 3600L * 3600L);
    }
    if (diff >= 60L) {
      diff = diff - (diff / 60L * 60L);
    }
    // Any earlier timer is cancelled first, so a rebound view never runs two timers.
    cancelTimer();
    durationView.setText(DateTimeUtils.formatElapsed(getContext(), clientTime));
    // refresh the text at each full minute
    timerSubscription = Observable
        .interval(60L - diff, 60L, TimeUnit.SECONDS)
        .onBackpressureDrop()
        .observeOn(MainSchedulerProvider.mainThread())
        .subscribe(new Action1<Long>() {
          @Override
          public void call(Long aLong) {
            durationView.setText(DateTimeUtils.formatElapsed(getContext(), clientTime));
          }
        });
  }

  private void cancelTimer() {
    if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
      timerSubscription.unsubscribe();
    }
  }

  @Override
  public void bind(Cart cart, int position) {
    // A null cart clears the tag and the timer field, so onAttachedToWindow has nothing to
    // restart.
    if (cart == null) {
      AppLog.info("SelectBillItemView bind cartItem position " + position + " cart is null");
      cancelTimer();
      setTag(null);
      timerSubscription = null;
      return;
    }
    Logger3.debug("SelectBillItemView", " bind cartItem position " + position + " cart =" + cart);
    detailView.setVisibility(View.VISIBLE);
    primaryView.setText("");
    // Dine-in: a virtual table shows its area and table name, a numbered table shows its number,
    // and table 0 leaves the label blank. The detail shows the customer count with a staff icon.
    if (cart.dineType == DineType.DINE_IN.id) {
      if (cart.isVirtualTable()) {
        TableRecord table = cart.getActiveTableOrder();
        primaryView.setText(getContext().getString(R.string.oc_label_table_name_w_area_x, (table != null ? table.areaName : ""),
            table != null ? table.tableName : ""));
      } else if (cart.tableNumber != 0) {
        primaryView.setText(
            getContext().getString(R.string.oc_label_table_x, cart.tableNumber));
      }
      detailView.setText(String.valueOf(cart.customerCount));
      detailView.setCompoundDrawablesWithIntrinsicBounds(
          R.drawable.side_bar_staff_default, 0, 0, 0);
      // The primary label gets width 0 so it stretches up to the QR icon, and the count wraps its
      // content at the end. The take-away branch below swaps these widths.
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) primaryView.getLayoutParams();
      params.width = 0;
      primaryView.setLayoutParams(params);
      params = (ConstraintLayout.LayoutParams) detailView.getLayoutParams();
      params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      detailView.setLayoutParams(params);
      // set constraint dynamically. primary ends at qr_view, qr_view ends at detail
      ConstraintSet set = new ConstraintSet();
      set.clone(contentLayout);
      set.clear(R.id.oc_text_member_count, ConstraintSet.START);
      set.connect(R.id.oc_text_table_name, ConstraintSet.END, R.id.oc_tv_qrcode, ConstraintSet.START);
      set.connect(R.id.oc_tv_qrcode, ConstraintSet.END, R.id.oc_text_member_count, ConstraintSet.START);
      set.applyTo(contentLayout);
      // The QR icon needs both the flag and a non-empty qrCodeUrl.
      if (showQrIcon && !StringUtils.isEmpty(cart.qrCodeUrl)) {
        qrIcon.setVisibility(View.VISIBLE);
      } else {
        qrIcon.setVisibility(View.GONE);
      }
    } else {
      // Other dine types show the formatted queue number and the cart name, with no icon on the
      // detail.
      primaryView.setText(CommonHelper.formatQueueNumber(getContext(), cart.getQueueNumber(), true));
      detailView.setText(cart.name);
      detailView.setCompoundDrawablesWithIntrinsicBounds(
          0, 0, 0, 0);
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) primaryView.getLayoutParams();
      params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      primaryView.setLayoutParams(params);
      params = (ConstraintLayout.LayoutParams) detailView.getLayoutParams();
      params.width = 0;
      detailView.setLayoutParams(params);
      // set constraint dynamically. detail sit on end of qr_view, qr_view sit on end of primary
      ConstraintSet set = new ConstraintSet();
      set.clone(contentLayout);
      set.clear(R.id.oc_text_table_name, ConstraintSet.END);
      set.connect(R.id.oc_text_member_count, ConstraintSet.START, R.id.oc_tv_qrcode, ConstraintSet.END);
      set.connect(R.id.oc_tv_qrcode, ConstraintSet.START, R.id.oc_text_table_name, ConstraintSet.END);
      set.applyTo(contentLayout);
      // the qr icon is only shown for dine-in bills
      qrIcon.setVisibility(View.GONE);
    }
    // The end icon marks a bill with a first issue time above 0.
    primaryView.setCompoundDrawablesRelativeWithIntrinsicBounds(
        cart.dineType == DineType.DINE_IN.id ? R.drawable.icon_bill_dine
            : R.drawable.icon_bill_take_away, 0,
        cart.getFirstIssueBillTime() > 0 ? R.drawable.bills_ic_issued : 0, 0);
    priceView.setText(MoneyFormatter.formatPrice(cart.totalPrice));
    // The old timer is cancelled and the field set to null before deciding, so a row rebound with
    // showDuration off is not restarted when reattached.
    cancelTimer();
    timerSubscription = null;
    if (showDuration) {
      durationView.setVisibility(View.VISIBLE);
      long diff = TimeUtils.nowSeconds() - cart.clientTime;
      // More than a day shows a fixed day count: 90000 s gives 1 day (singular) and 200000 s gives
      // 2 days (plural). Anything shorter starts the minute timer.
      if (diff > 86400L) {
        int daysAgo = (int) (diff / 86400L);
        if (daysAgo == 1) {
          durationView
              .setText(getContext().getString(R.string.oc_label_x_day_singular, 1));
        } else {
          durationView
              .setText(getContext().getString(R.string.oc_label_x_day_plural, daysAgo));
        }
      } else {
        startElapsedTimer(cart.clientTime);
      }
    } else {
      durationView.setVisibility(View.GONE);
    }
    // Cancels the previous cart's warning timer so it cannot mark this cart as overdue.
    if(null != warningSubscription) {
      warningSubscription.unsubscribe();
    }
    // updTime is compared in milliseconds; 6912000000 ms is 80 days. A bill at least that old
    // shows the icon now, and one that reaches that age within 10 days (864000000 ms) gets a
    // timer. For example, updated 75 days ago leaves 5 days and sets a timer, while 70 days ago
    // leaves exactly 10 days and sets none. An updTime of 0 or less hides the icon.
    if (cart.updTime > 0) {
      if (TimeUtils.nowMillis() - cart.updTime >= 6912000000L) {
        overdueIcon.setVisibility(VISIBLE);
      } else {
        overdueIcon.setVisibility(GONE);
        long warningTime = cart.updTime + 6912000000L - TimeUtils.nowMillis();
        if (warningTime < 864000000L) {
          warningSubscription = Observable.timer(warningTime, TimeUnit.MILLISECONDS)
              .observeOn(MainSchedulerProvider.mainThread())
              .subscribe(new Action1<Long>() {
                @Override
                public void call(Long time) {
                  overdueIcon.setVisibility(VISIBLE);
                }
              });
        }
      }
    } else {
      overdueIcon.setVisibility(GONE);
    }

    // The tag lets onAttachedToWindow find the cart's clientTime again.
    setTag(cart);
  }

  /**
   * Restarts the minute timer only if bind had started one and a detach cancelled it.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (getTag() instanceof Cart && showDuration) {
      // continue timer
      if (timerSubscription != null && timerSubscription.isUnsubscribed()) {
        startElapsedTimer(((Cart) getTag()).clientTime);
      }
    }
  }

  /**
   * Both timers stop while the view is detached. The overdue timer is not restarted on reattach,
   * so the icon only updates on the next bind.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    cancelTimer();
    if(null != warningSubscription) {
      warningSubscription.unsubscribe();
    }
  }

  /**
   * Fills the parent's width and wraps its height.
   */
  private void initLayout() {
    setLayoutParams(new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  public void setShowQrIcon(boolean showQrIcon) {
    this.showQrIcon = showQrIcon;
  }

  public void setShowDuration(boolean showDuration) {
    this.showDuration = showDuration;
  }
}
