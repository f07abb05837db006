/*
 * Drives the tax invoice and receipt printing screen. It can issue an invoice through a remote
 * task and sync edited invoice data. It also loads member, order and printer details into the view
 * and prints the receipt. The issue and update paths reach printReceipt through
 * requestPrintPermission, which runs it from the Bluetooth scan permission callback, while the
 * retry listeners call printReceipt directly. The view's in-progress flag is set before long work
 * and cleared when its result or error arrives. The six use cases are injected through
 * TaxInvoicePrintPresenterInjector, and all of them are stopped in unsubscribe2.
 */
package app.taxinvoice;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.RequiresPermission;

import app.common.Logger2;
import app.log5.Logger3;
import app.member.model.MemberAccountInfo;
import app.membership.query.MembershipByIdTask;
import app.mvp.BasePresenter;
import app.order.payment.OrderByIdUseCase;
import app.order.payment.OrderSyncUseCase;
import app.order.task.IssueInvoiceTask;
import app.printer.PrinterConfig;
import app.report.OrderBuilder;
import app.report.StringUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.PermissionUtils;
import com.ixtefen.android.ocha.presentation.helper.PrintDensitySource;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.charge.vat.VATInvoiceQRCodeActivity;
import com.ochapos.th.R;
import printer.bond.CachedPrinterUseCase;
import printing.TabPrintTask;
import rx.Subscriber;

public class TaxInvoicePrintPresenter extends BasePresenter<DeliveryPrintView> {

    private static final String TAG = "PrintTaxInvoicePresenter";

    TabPrintTask printer;
    CachedPrinterUseCase invoiceInteractor;
    OrderByIdUseCase orderLoader;
    OrderSyncUseCase taxInvoiceUpdater;
    MembershipByIdTask memberInteractor;
    IssueInvoiceTask taxInvoiceIssuer;

    /**
     * True until the first printReceipt call; after that, calls only re-trigger the printer task.
     * Nothing here sets it back to true, including unsubscribe2.
     */
    private boolean firstPrint = true;

    /**
     * Single-entry cache of the last loaded member, reused by loadMemberInfo when the requested id
     * matches.
     */
    private MemberAccountInfo cachedMemberInfo = null;

    public TaxInvoicePrintPresenter(DeliveryPrintView view) {
        super(view);
    }

    public void issueTaxInvoice(Activity act, OrderDraft order, int vatIncluded, TaxInvoice taxInvoice) {
        // Invoice issuing runs only when this check returns true. Otherwise the receipt is printed
        // straight away with no tax invoice URL.
        if (CommonHelper.isFeatureUnavailable()) {
            // A repeated tap is dropped while the view reports printing, so a second issue is not
            // started.
            if (view.isPrinting()) {
                Logger3.warn(TAG, "Issue invoice skipped: view is in progress");
                return;
            }
            view.setInProgress(true);

            Logger3.info(TAG, "Starting issue invoice for order: " + order.clientId + ", taxInvoice: " + (taxInvoice != null ? taxInvoice.taxInvoiceNo : "null") + ", index: " + vatIncluded);
            taxInvoiceIssuer.setOrder(order);
            taxInvoiceIssuer.setTaxInvoice(taxInvoice);
            taxInvoiceIssuer.execute(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    view.setInProgress(false);
                    
                    // Only a NetworkException carries a code. Any other error keeps -1 and falls
                    // to the default branch. For example, an IOException shows
                    // oc_issue_invoice_failed_in_order_list with a retry.
                    int errCode = -1;
                    if (e instanceof NetworkException){
                        NetworkException ne = (NetworkException) e;
                        errCode = ne.getErrorCode();
                    }
                    
                    Logger3.error(TAG, "Issue invoice failed for order: " + order.clientId + ", errorCode: " + errCode + ", error: " + e.getMessage(), e);
                    
                    switch (errCode) {
                        case 901:
                            showErrorDialog(act, R.string.oc_session_expired_when_issue,
                                    (d, w) -> retryAfterSessionExpired(act, order, vatIncluded, d, w));
                            break;

                        case 902:
                            showErrorDialog(act, R.string.oc_not_linked_when_issue,
                            		(d, w) -> retryAfterNotLinked(act, order, vatIncluded, d, w));
                            break;
                            
                        // Code 906 shows oc_invalid_tax_id with a null callback, so its OK button
                        // starts no retry or print.
                        case 906:
                            showErrorDialog(act, R.string.oc_invalid_tax_id, null);
                            break;
                            
                        default:
                            showErrorDialog(act, R.string.oc_issue_invoice_failed_in_order_list,
                            		(d, w) -> retryAfterIssueFailure(act, order, vatIncluded, d, w));
                            break;
                    }
                }

                @Override
                public void onNext(String url) {
                    Logger3.info(TAG, "Issue invoice success for order: " + order.clientId + ", filePath: " + url);
                    view.setInProgress(false);
                    view.finishPrinting();

                    // The print request comes first. Then VATInvoiceQRCodeActivity is opened with
                    // the same URL under key_url_of_invoice.
                    Logger3.info(TAG, "Starting print receipt after successful invoice issue");
                    requestPrintPermission(act, order, vatIncluded, url);

                    Logger3.info(TAG, "Starting VATInvoiceQRCodeActivity with filePath: " + url);
                    Intent intent = new Intent(act, VATInvoiceQRCodeActivity.class);
                    intent.putExtra("key_url_of_invoice", url);
                    act.startActivity(intent);
                }

                // Each of these three retry helpers prints the receipt with a null URL rather than
                // issuing the invoice again.
                private void retryAfterSessionExpired(Activity act, OrderDraft order, int vatIncluded, MaterialDialog d, DialogAction w) {
                    requestPrintPermission(act, order, vatIncluded, null);
                }

                private void retryAfterNotLinked(Activity act, OrderDraft order, int vatIncluded, MaterialDialog d, DialogAction w) {
                    requestPrintPermission(act, order, vatIncluded, null);
                }

                private void retryAfterIssueFailure(Activity act, OrderDraft order, int vatIncluded, MaterialDialog d, DialogAction w) {
                    requestPrintPermission(act, order, vatIncluded, null);
                }
            });
        } else {
            Logger3.info(TAG, "No need to issue invoice (non-Vietnam build), proceeding to print receipt for order: " + order.clientId);
            requestPrintPermission(act, order, vatIncluded, null);
        }
    }

    /**
     * Shows a single-button dialog with message resource res and a red OK button. buttonCallback
     * runs on OK and may be null, as it is for code 906.
     */
    private void showErrorDialog(Activity act, int res, MaterialDialog.SingleButtonCallback buttonCallback) {

        MaterialDialog dialog = new MaterialDialog.Builder(act)
                .content(res)
                .positiveText(R.string.oc_button_ok)
                .positiveColor(act.getResources().getColor(R.color.oc_btn_red_normal))
                .onPositive(buttonCallback)
                .build();
        DialogHelper2.showDialog(dialog);
    }


    /**
     * On a cache hit the view is filled without running the task. On a miss the task runs and its
     * result replaces the cache. Errors are ignored, so the view and the cache stay as they were.
     */
    public void loadMemberInfo(Long memberId) {
        // A null memberId throws here once the cache is filled.
        if (cachedMemberInfo != null && cachedMemberInfo.getMemberId() == memberId) {
            view.setMemberInfo(cachedMemberInfo);
            return;
        }
        memberInteractor.setMemberId(memberId);
        memberInteractor.executeWithUnsubscribe(new Subscriber<MemberAccountInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(MemberAccountInfo m) {
                cachedMemberInfo = m;
                view.setMemberInfo(m);
            }
        }, true);
    }

    /**
     * A result with a non-empty connectionId enables printing, and a null result or an empty id
     * disables it. An error only clears progress and leaves the enabled state as it was.
     */
    public void loadInvoiceEligibility() {
        view.setInProgress(true);
        invoiceInteractor.executeWithUnsubscribe(new Subscriber<PrinterConfig>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
            }

            @Override
            public void onNext(PrinterConfig result) {
                view.setInProgress(false);
                if (result != null && !StringUtils.isEmpty(result.connectionId)) {
                    view.setPrintEnabled(true);
                } else {
                    view.setPrintEnabled(false);
                }
            }
        }, true);
    }

    /**
     * Callers must hold the Bluetooth scan permission. requestPrintPermission reaches this method
     * through PermissionUtils, and the retry listeners suppress the lint check.
     */
    @RequiresPermission("android.permission.BLUETOOTH_SCAN")
    public void printReceipt(OrderDraft order, int vatIncluded, String url) {
        Logger3.info(TAG, "Starting print receipt for order: " + order.clientId + ", taxInvoiceUrl: " + url + ", index: " + vatIncluded);
        // Reset comes before the setters, so the values set below are the ones in force for this
        // print.
        printer.reset();
        printer.setPrintType(2);
        printer.setClientId(order.clientId);
        printer.setTaxInvoiceUrl(url);
        printer.setOrder(order);
        printer.setLanguage(OchaApp.getInstance().getLanguage());
        printer.setPrintFunction(new PrintDensitySource(vatIncluded, 1));
        view.setInProgress(true);

        // Later prints re-trigger the task that is already subscribed.
        if (!firstPrint) {
            Logger3.info(TAG, "Retry print receipt for order: " + order.clientId);
            printer.trigger();
        } else {
            // Only this first call creates a PrintReceiptSubscriber. Later triggered prints
            // therefore report to it with the first call's order, index and URL in logs and
            // retries.
            firstPrint = false;
            Logger3.info(TAG, "Executing first print receipt for order: " + order.clientId);
            printer.execute(new PrintReceiptSubscriber(this, order, vatIncluded, url));
        }
    }

    /**
     * Syncs the edited tax invoice. On success it copies the returned fields into the matching
     * invoice inside order, found by the client id of the taxInvoice argument, and then prints. A
     * null result or no match shows progress state 3. Errors show state 4 when the network is
     * unavailable and state 3 otherwise.
     */
    public void updateTaxInvoice(Activity act, TaxInvoice taxInvoice, OrderDraft order, int vatIncluded) {
        if (view.isPrinting()) {
            return;
        }
        view.setInProgress(true);
        taxInvoiceUpdater.setOrder(taxInvoice);
        taxInvoiceUpdater.execute(new Subscriber<TaxInvoice>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setInProgress(false);
                if (CommonHelper.isNetworkUnavailable(e)) {
                    view.showPrintProgress(4);
                } else {
                    view.showPrintProgress(3);
                }
            }

            @Override
            public void onNext(TaxInvoice taxInvoice2) {
                view.setInProgress(false);
                TaxInvoice itv = taxInvoice2;
                if (itv != null) {
                    TaxInvoice ti = OrderBuilder.findTaxInvoiceById(taxInvoice.clientId, order);
                    if (ti != null) {
                        ti.copyFrom(itv);
                        requestPrintPermission(act, order, vatIncluded, null);
                        return;
                    }
                }
                view.showPrintProgress(3);
            }
        });
    }

    /**
     * Stops every use case this presenter started.
     */
    @Override
    public void unsubscribe2() {
        // The base class is unsubscribed first, then each injected use case. All six must have
        // been injected, or this call fails on a null field.
        super.unsubscribe2();

        taxInvoiceIssuer.unsubscribe();
        orderLoader.unsubscribe();
        printer.unsubscribe();
        invoiceInteractor.unsubscribe();
        taxInvoiceUpdater.unsubscribe();
        memberInteractor.unsubscribe();
    }

    /**
     * Returns null so the call can serve as the value of the lambda handed to
     * requestBluetoothScan.
     */
    private Void printReceiptWithPermission(OrderDraft order, int vatIncluded, String filePath) {
        printReceipt(order, vatIncluded, filePath);
        return null;
    }

    /**
     * Passes the scanned code to the order loader and shows the loaded order. Errors are ignored
     * and leave the view unchanged.
     */
    public void loadOrderByUrl(String qrCode) {
        orderLoader.loadOrder(qrCode, new Subscriber<OrderDraft>() {

            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(OrderDraft order) {
                view.showOrderDetail(order);
            }
        });
    }

    /**
     * Printing starts only from the callback given to requestBluetoothScan. filePath is the
     * invoice URL, or null when printing without an issued invoice.
     */
    public void requestPrintPermission(Activity activity, OrderDraft order, int vatIncluded, String filePath) {
        PermissionUtils.requestBluetoothScan(activity,
                () -> printReceiptWithPermission(order, vatIncluded, filePath)
                , null);
    }
}
