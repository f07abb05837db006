/*
 * Handles actions on one open cart: loading its staging copy and the cart list, editing customer
 * count and note, changing table, marking it printed and printing kitchen and receipt copies. The
 * print path runs from printOrder or printCarts into markCartPrinted, whose status update reports
 * to ConfirmCartSubscriber. That subscriber prints only when the kitchen and receipt carts differ,
 * and hands the print result to PrintResultSubscriber. Failed prints come back here through
 * showPrintRetryDialog or showPrintCartsDialog, whose dialogs request Bluetooth scan permission
 * again before retrying. The task fields are package-private so those subscriber classes can read
 * the printers and the view.
 */
package app.cart4;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartGroup;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.helper.ReceiptSingleSource;
import com.ixtefen.android.ocha.presentation.helper.SingleReceiptPagesSource;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import app.printing.UpdateStagingCartTask;
import app.printing3.BasePrintTask;
import app.printing3.KitchenBatchPrintingResultData;
import app.printing3.KitchenFailedPrintingRetryTask;
import app.printing3.KitchenPrintJob;
import app.printing3.KitchenPrintTask;
import app.cart.task.UpdateCartTask;
import app.cart.task.CartListTask;
import app.cart.task.CartListUsecase;
import app.cart.task.ChangeTableTask;
import app.cart.task.LoadSavedCartToStagingCartUsecase;
import app.cart.task.ObserveStagingCartUsecase;
import app.eventbinding.EventBus;
import app.mvp.BasePresenter;

import app.common.Logger2;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

public class CartActionPresenter extends BasePresenter<CartView> {

	/**
	 * Runs the status update in markCartPrinted; its subscriber, ConfirmCartSubscriber, decides
	 * whether anything gets printed.
	 */
	UpdateCartTask cartStatusInteractor;
	CartListUsecase cartMarkInteractor;
	EventBus eventBus;

	ObserveStagingCartUsecase cartInteractor;
	UpdateStagingCartTask cartEditInteractor;
	CartListTask cartListInteractor;
	ChangeTableTask changeTableInteractor;
	LoadSavedCartToStagingCartUsecase savedCartInteractor;

	/**
	 * The two print tasks are alternatives chosen on each call by OchaApp host mode:
	 * bluetoothPrinter in host mode, networkPrinter otherwise. ConfirmCartSubscriber makes the
	 * same choice.
	 */
	KitchenPrintTask networkPrinter;
	KitchenPrintJob bluetoothPrinter;
	/**
	 * Re-sends a batch from an earlier result; in this class only retryPrint uses it.
	 */
	KitchenFailedPrintingRetryTask printInteractor;

	public CartActionPresenter(CartView view) {
		super(view);
	}

	/**
	 * Each StagingCart emitted is pushed to the view. Errors are only logged, so the view keeps
	 * showing the last cart it received.
	 */
	public void loadCartDetail() {
		cartInteractor.executeWithUnsubscribe(new Subscriber<StagingCart>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Logger2.error(e);
			}

			@Override
			public void onNext(StagingCart cart) {
				view.showCartUpdate(cart);
			}
		}, true);
	}

	public void loadCarts() {
        cartListInteractor.execute(new Subscriber<List<Cart>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
            }

            @Override
            public void onNext(List<Cart> carts) {
                view.showItems(carts);
            }
        });
    }

	/**
	 * Reprints the kitchen and receipt carts without changing the progress state; it is the
	 * confirm action of showPrintCartsDialog. The job list is cleared first so this run starts
	 * from an empty list before the composers and both carts are set.
	 */
	@RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
	private void printCartsQuietly(final Activity activity, final Cart kitchen, final Cart receipt) {
		BasePrintTask printTask;
		if (OchaApp.getInstance().isHostMode()) {
			printTask = bluetoothPrinter;
		} else {
			printTask = this.networkPrinter;
		}

		printTask.clearPrintJobs();

		printTask.setPrintComposer(new ReceiptSingleSource());
		printTask.setLabelComposer(new SingleReceiptPagesSource());

		printTask.setKitchenCart(kitchen);
		printTask.setCart(receipt);
		printTask.execute(new Subscriber<KitchenBatchPrintingResultData>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				Logger2.error(e);
				showPrintCartsDialog(activity, kitchen, receipt);
			}

			@Override
			public void onNext(KitchenBatchPrintingResultData resultData) {
				// A null result or a null event counts as no failure. Any state other than
				// PRINT_SUCCEED opens the retry dialog with this batch result, while a thrown
				// error reopens the full print dialog instead.
				PrinterEvent printerEvent;
				if (resultData == null) {
					printerEvent = null;
				} else {
					printerEvent = resultData.getPrinterEvent();
				}
				if (printerEvent != null && printerEvent.getState() != PrinterEvent.PrinterState.PRINT_SUCCEED) {
					showPrintRetryDialog(activity, resultData);
				}
			}
		});
	}

	/**
	 * Gives the earlier batch result to printInteractor so that batch is retried. An error reopens
	 * the dialog with the original result, and a non-success state reopens it with the new result.
	 * The user can therefore loop until the print succeeds or the dialog is dismissed.
	 */
	@RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
	private void retryPrint(final Activity activity, final KitchenBatchPrintingResultData resultData) {
		printInteractor.setBatchResult(resultData);
		printInteractor.executeWithUnsubscribe(new Subscriber<KitchenBatchPrintingResultData>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				Logger2.error(e);
				//retry again
				showPrintRetryDialog(activity, resultData);
			}

			@Override
			public void onNext(KitchenBatchPrintingResultData resultData) {
				PrinterEvent printerEvent;
				if (resultData == null) {
					printerEvent = null;
				} else {
					printerEvent = resultData.getPrinterEvent();
				}
				if (printerEvent != null && printerEvent.getState() != null) {
					switch (printerEvent.getState()) {
						case PRINT_SUCCEED:
							break;
						default:
							showPrintRetryDialog(activity, resultData);
							break;
					}
				}
			}
		}, true);
	}

	/**
	 * Turns progress on and updates the status of the receipt cart as a one-element list.
	 * refreshCarts is called right after executeWith returns, not from ConfirmCartSubscriber. That
	 * subscriber later decides whether to print and turns progress off.
	 */
	@RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
	private void markCartPrinted(final Activity activity, final Cart kitchen, final Cart receipt, final String note) {
		view.setInProgress(true);
		cartStatusInteractor.executeWith(Collections.singletonList(receipt), new ConfirmCartSubscriber(this, kitchen, receipt, activity, note));
		cartMarkInteractor.refreshCarts(Collections.singletonList(receipt));
	}

	/**
	 * resultData must be non-null because getFailedJob is called on it. The dialog shows the
	 * failed job's cart, or null when there is no failed job. Confirming the dialog requests scan
	 * permission and then calls retryPrint.
	 */
	void showPrintRetryDialog(final Activity activity, final KitchenBatchPrintingResultData resultData) {
		Cart cart = null;
		if (resultData.getFailedJob() != null) {
			cart = resultData.getFailedJob().cart;
		}
		DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(), cart, resultData, view -> PermissionUtils.requestBluetoothScan(activity, () -> {
			retryPrint(activity, resultData);
			return null;
		}, null), null);
	}


	/**
	 * The lint permission check is suppressed because markCartPrinted is called only inside the
	 * requestBluetoothScan callback. The note is null, so the action ends by finishing with
	 * RESULT_CANCELED rather than by saving a note.
	 */
	@SuppressLint("MissingPermission")
	public void printCarts(final Activity activity, final Cart kitchen, final Cart receipt) {
		PermissionUtils.requestBluetoothScan(activity, () -> {
			markCartPrinted(activity, kitchen, receipt, null);
			return null;
		}, null);
	}

	/**
	 * Moves the cart to newTableNo first, then marks the resulting group printed. The group's
	 * secondary cart becomes the kitchen cart and its primary cart the receipt cart. A null group,
	 * a missing cart or any error turns progress off and shows the database error toast.
	 */
	public void printOrder(final Activity activity, int newTableNo, final String note) {
		view.setInProgress(true);
		changeTableInteractor.setNewTableNo(newTableNo);
		subscribe(changeTableInteractor, new Subscriber<CartGroup>() {
			@SuppressLint("MissingPermission")
			@Override
			public void onNext(CartGroup cartGroup) {
				if (cartGroup != null && cartGroup.getPrimaryCart() != null && cartGroup.getSecondaryCart() != null) {
					PermissionUtils.requestBluetoothScan(activity, () -> markPrinted(activity, cartGroup, note), null);
				} else {
					view.setInProgress(false);
					DialogHelper2.showToastById(R.string.oc_error_database);
				}
			}

			@Override
			public void onError(Throwable e) {
				Logger2.error(e);
				view.setInProgress(false);
				DialogHelper2.showToastById(R.string.oc_error_database);
			}

			@Override
			public void onCompleted() {

			}

			// Returns Void so it can serve as the body of the permission callback lambda, which
			// has to return a value.
			private Void markPrinted(Activity activity, CartGroup cartGroup, String note) {
				markCartPrinted(activity, cartGroup.getSecondaryCart(), cartGroup.getPrimaryCart(), note);
				return null;
			}
		});
	}

	/**
	 * A null or empty note does nothing. Otherwise the note string is passed as the saved cart id
	 * with takeFirst set, and the first StagingCart emitted finishes the screen with RESULT_OK.
	 * Errors are only logged and leave the screen open.
	 */
	public void saveCartNote(String note) {
		if (!TextUtils.isEmpty(note)) {
			savedCartInteractor.setSavedCartId(note);
			savedCartInteractor.setTakeFirst(true);
			savedCartInteractor.executeWithUnsubscribe(new Subscriber<StagingCart>() {
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					Logger2.error(e);
				}

				@Override
				public void onNext(StagingCart stagingCart) {
					view.finishActivity(Activity.RESULT_OK);
				}
			}, true);
		}
	}

	/**
	 * The dialog shows the receipt cart, or the kitchen cart when the receipt cart is null, and
	 * gets no batch result. Confirming it requests permission and runs printCartsQuietly again
	 * with both carts.
	 */
	void showPrintCartsDialog(final Activity activity, final Cart kitchen, final Cart receipt) {
		Cart defaultCart = receipt == null ? kitchen : receipt;
		DialogHelper2.showKitchenPrintingErrorDialog(view.getContext(), defaultCart, null, view -> PermissionUtils.requestBluetoothScan(activity, () -> {
			printCartsQuietly(activity, kitchen, receipt);
			return null;
		}, null), null);
	}

	/**
	 * Both setters run before subscribeInternal so the task sees the new values. Success and error
	 * both finish the screen with RESULT_CANCELED.
	 */
	public void updateCartInfo(int customerNo, String note) {
		cartEditInteractor.setCustomerNo(customerNo);
		cartEditInteractor.setNote(note);
		subscribeInternal(cartEditInteractor, new Subscriber<StagingCart>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Logger2.error(e);
				view.finishActivity(Activity.RESULT_CANCELED);

			}

			@Override
			public void onNext(StagingCart cart) {
				view.finishActivity(Activity.RESULT_CANCELED);
			}
		}, true);
	}

	/**
	 * The base cleanup runs first. Then every task field is unsubscribed, both printers included,
	 * because either one may have been used depending on host mode.
	 */
	@Override
	public void unsubscribe2() {
		super.unsubscribe2();
		cartInteractor.unsubscribe();
		cartListInteractor.unsubscribe();
		cartStatusInteractor.unsubscribe();
		savedCartInteractor.unsubscribe();

		networkPrinter.unsubscribe();
		bluetoothPrinter.unsubscribe();

		cartEditInteractor.unsubscribe();
		changeTableInteractor.unsubscribe();
		printInteractor.unsubscribe();
		cartMarkInteractor.unsubscribe();
	}
}
