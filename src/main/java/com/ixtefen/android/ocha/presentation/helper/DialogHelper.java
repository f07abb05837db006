/*
 * Builds and shows modal input dialogs for amounts, unit prices, weights, percentages and starting
 * cash. The amount, unit-price and weight dialogs share one AddCustomAmountView configured in
 * different ways, and the percentage dialog uses AddCustomPercentageView. Each view's container is
 * sized to the screen, and its listener is wired to a caller callback. The view reports back
 * through its listener, which forwards the value and dismisses the dialog. Every dialog is shown
 * through DialogHelper2.showDialog.
 */
package com.ixtefen.android.ocha.presentation.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ochapos.th.R;

import cashdrawer.StartDrawerListener;
import cashdrawer.StartDrawerView;
import cashdrawer.StartDrawerViewImpl;
import app.customamount.AddCustomAmountView;
import app.customamount.AddCustomPercentageView;

import java.math.BigDecimal;

public class DialogHelper {
	/**
	 * Receives the value the user submitted. The percentage dialog also delivers through this
	 * interface, so the BigDecimal may be a percentage rather than money.
	 */
	public interface AmountCallback {
		void onAmount(BigDecimal amount);
	}

	/**
	 * Opens the amount dialog with zero as the starting value.
	 */
	public static void showAmountDialog(Context context, String title, AmountCallback callback) {
		showAmountDialogWithInit(context, title, BigDecimal.ZERO, callback);
	}

	public static void showAmountDialogWithInit(final Context context, String title, final BigDecimal initAmount, final AmountCallback callback) {
		final AddCustomAmountView amountView = AddCustomAmountView.create(context, title);
		// The height is 90% of the screen height minus the action bar height, and the width is 80%
		// of the screen width. The code multiplies before dividing so integer math keeps
		// precision. For example, a 1080x1920 screen with a 112 px action bar gives a height of
		// 1920*90/100 - 112 = 1616 and a width of 1080*80/100 = 864.
		int height = (context.getResources().getDisplayMetrics().heightPixels * 90 / 100)
				- context.getResources().getDimensionPixelOffset(R.dimen.oc_action_bar_height);
		int width = (context.getResources().getDisplayMetrics().widthPixels * 80 / 100);
		View container = amountView.findViewById(R.id.container);
		container.setLayoutParams(new LinearLayout.LayoutParams(width, height));


		amountView.setInitAmount(initAmount);
		// This runs after the init amount is set, so the view updates its visibility using that
		// value.
		amountView.updateVisibility();
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.OcDialogAppTheme).setView(amountView).create();
		// Touching outside the dialog does not close it. It closes only through the view's submit
		// or finish events.
		dialog.setCanceledOnTouchOutside(false);
		amountView.setListener(new AddCustomAmountView.AmountListener() {
			@Override
			public void onAmountSubmitted(BigDecimal amount) {
				// On submit, the callback runs first and the dialog is dismissed even when no
				// callback was given. onFinish dismisses the dialog without notifying the caller.
				if (callback != null) {
					callback.onAmount(amount);
				}
				dialog.dismiss();
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
		DialogHelper2.showDialog(dialog);
	}

	/**
	 * The title comes from a string resource rather than a parameter. The view is set to show the
	 * unit price and hide the weight, using the given unit.
	 */
	public static void showUnitPriceDialog(Context context, String unit, AmountCallback callback) {
		final AddCustomAmountView amountView = AddCustomAmountView.create(context, context.getString(R.string.oc_label_enter_unit_price));
		int height = (context.getResources().getDisplayMetrics().heightPixels * 90 / 100)
				- context.getResources().getDimensionPixelOffset(R.dimen.oc_action_bar_height);
		int width = (context.getResources().getDisplayMetrics().widthPixels * 80 / 100);
		View container = amountView.findViewById(R.id.container);
		container.setLayoutParams(new LinearLayout.LayoutParams(width, height));

		// The show flags must be set before updateVisibility, because that call applies them.
		amountView.setShowWeight(false);
		amountView.setShowUnitPrice(true);
		amountView.setUnit(unit);
		amountView.updateVisibility();
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.OcDialogAppTheme).setView(amountView).create();
		dialog.setCanceledOnTouchOutside(false);
		amountView.setListener(new AddCustomAmountView.AmountListener() {
			@Override
			public void onAmountSubmitted(BigDecimal amount) {
				if (callback != null) {
					callback.onAmount(amount);
				}
				dialog.dismiss();
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
		DialogHelper2.showDialog(dialog);
	}

	/**
	 * Same layout as the unit-price dialog, but the weight is shown and the unit price hidden. The
	 * title comes from the caller.
	 */
	public static void showWeightDialog(Context context, String title, String unit, AmountCallback callback) {
		final AddCustomAmountView amountView = AddCustomAmountView.create(context, title);
		int height = (context.getResources().getDisplayMetrics().heightPixels * 90 / 100)
				- context.getResources().getDimensionPixelOffset(R.dimen.oc_action_bar_height);
		int width = (context.getResources().getDisplayMetrics().widthPixels * 80 / 100);
		View container = amountView.findViewById(R.id.container);
		container.setLayoutParams(new LinearLayout.LayoutParams(width, height));

		amountView.setShowWeight(true);
		amountView.setShowUnitPrice(false);
		amountView.setUnit(unit);
		amountView.updateVisibility();
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.OcDialogAppTheme).setView(amountView).create();
		dialog.setCanceledOnTouchOutside(false);
		amountView.setListener(new AddCustomAmountView.AmountListener() {
			@Override
			public void onAmountSubmitted(BigDecimal amount) {
				if (callback != null) {
					callback.onAmount(amount);
				}
				dialog.dismiss();
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
		DialogHelper2.showDialog(dialog);
	}

	/**
	 * Uses the percentage view with the same sizing as the amount dialogs. The submitted
	 * percentage is passed to AmountCallback.onAmount.
	 */
	public static void showCustomDialog(Context context, String title, AmountCallback callback) {
		final AddCustomPercentageView percentageView = AddCustomPercentageView.create(context, title);
		int height = (context.getResources().getDisplayMetrics().heightPixels * 90 / 100)
				- context.getResources().getDimensionPixelOffset(R.dimen.oc_action_bar_height);
		int width = (context.getResources().getDisplayMetrics().widthPixels * 80 / 100);
		View container = percentageView.findViewById(R.id.container);
		container.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.OcDialogAppTheme).setView(percentageView).create();
		dialog.setCanceledOnTouchOutside(false);
		percentageView.setListener(new AddCustomPercentageView.PercentageListener() {
			@Override
			public void onPercentageSubmitted(BigDecimal p) {
				if (callback != null) {
					callback.onAmount(p);
				}
				dialog.dismiss();
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
		DialogHelper2.showDialog(dialog);
	}

	/**
	 * Asks for the drawer's starting cash. Unlike the amount dialogs, closing the view also
	 * notifies the listener through close() before the dialog is dismissed.
	 */
	public static void showCashInputDialog(Context context, BigDecimal initialCash, final StartDrawerListener listener) {
		final StartDrawerView drawerView = StartDrawerViewImpl.create(context);
		drawerView.setDefaultStartingCash(initialCash);
		// The autofill exclusion API exists only from Android O, so older devices skip this call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			drawerView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}
		final AlertDialog dialog = new AlertDialog.Builder(context).setView(drawerView).create();
		dialog.setCanceledOnTouchOutside(false);
		drawerView.setDialogListener(new StartDrawerListener() {
			@Override
			public void onConfirm(BigDecimal startingCash) {
				if (listener != null) {
					listener.onConfirm(startingCash);
				}
				dialog.dismiss();
			}

			@Override
			public void close() {
				if (listener != null) {
					listener.close();
				}
				dialog.dismiss();
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// The touch listener is attached on show, because the dialog window and its decor
				// view are in place by then. ACTION_DOWN anywhere in the dialog hides the soft
				// keyboard. Returning false lets the touch still reach the child views.
				dialog.getWindow().getDecorView().getRootView().setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							CommonHelper.hideSoftKeyboard(v);
						}
						return false;
					}
				});
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Removes the touch listener when the dialog is dismissed, so the root view no
				// longer holds the listener.
				dialog.getWindow().getDecorView().getRootView().setOnTouchListener(null);
			}
		});

		DialogHelper2.showDialog(dialog);
	}
}
