/*
 * Issues a tax invoice for an order draft and emits the resulting file path. setOrder and
 * setTaxInvoice must be called before the observable is built; nulls are passed through to
 * issueInvoice. On a usable result, the returned invoice is attached to the draft, and the draft
 * runs through OrderCreateUseCase before the path is emitted. An unusable result emits null.
 * Errors are logged, and VAT codes 901 or 902 disable the AppStore flag, while the error still
 * reaches the subscriber.
 */
package app.order.task;

import android.text.TextUtils;

import app.data.order.OrderDataSource;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.log5.Logger3;
import app.order.payment.OrderCreateUseCase;
import app.report.OrderBuilder;
import app.storage2.AppStore;
import app.task.BaseTask;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class IssueInvoiceTask extends BaseTask<String> {

    private OrderDataSource invoiceRepo;
    private AppStore vatRepo;
    private OrderCreateUseCase orderRepo;
    /**
     * Also changed on success, when attachTaxInvoice adds the returned invoice.
     */
    private OrderDraft order;
    private TaxInvoice taxInvoice;

    public IssueInvoiceTask(BackgroundExecutor executor, SchedulerProvider schedulerProvider, OrderDataSource repository, AppStore vatRepo, OrderCreateUseCase orderRepository) {
        super(executor, schedulerProvider);
        this.invoiceRepo = repository;
        this.vatRepo = vatRepo;
        this.orderRepo = orderRepository;
    }

    /**
     * VAT error codes after which the local linked status is set to false
     */
    private static final int VAT_DELETED_ERROR_CODE = 902;
    private static final int VAT_NOT_IA_ERROR_CODE = 901;

    /**
     * Handle VAT-related error by checking error code and updating local linked status if needed
     * When VAT error codes 902 or 901 are detected, update local linked status to false
     */
    private void handleVatError(Throwable throwable) {
        // Non-network errors leave the flag alone. Every network error code is logged, but only
        // the two VAT codes clear it.
        if (throwable instanceof NetworkException) {
            NetworkException networkException = (NetworkException) throwable;
            int errorCode = networkException.getErrorCode();

            Logger3.warn("IssueInvoiceTask", "VAT error code: " + errorCode);

            // Check if it's one of the specific VAT error codes
            if (errorCode == VAT_DELETED_ERROR_CODE || errorCode == VAT_NOT_IA_ERROR_CODE) {
                Logger3.warn("IssueInvoiceTask", "Updating local linked status to false due to VAT error");
                vatRepo.setEnabled(false);
            }
        }
    }

    @Override
    protected Observable<String> buildObservable() {
        Logger3.info("IssueInvoiceTask", "Starting issue invoice for order: " +
            (order != null ? order.clientId : "null") + ", taxInvoice: " +
            (taxInvoice != null ? taxInvoice.taxInvoiceNo : "null"));

        // The pair's first value is used as the file path and the second as the issued invoice.
        return invoiceRepo.issueInvoice(order, taxInvoice).flatMap(new Func1<Pair2<String, TaxInvoice>, Observable<String>>() {
            @Override
            public Observable<String> call(Pair2<String, TaxInvoice> result) {
                // Check if result is valid and taxInvoice is not null
                if (order != null && result != null && result.second != null && !TextUtils.isEmpty(result.first)) {
                    Logger3.info("IssueInvoiceTask", "Issue invoice success, filePath: " +
                        result.first + ", taxInvoiceNo: " + result.second.taxInvoiceNo);

                    // Attach tax invoice only when it's not null
                    OrderBuilder.attachTaxInvoice(result.second, order);
                    // The use case gets the updated draft before building. The path is emitted
                    // once for each draft the use case emits.
                    orderRepo.setOrder(order);
                    return orderRepo.buildObservable().map(new Func1<OrderDraft, String>() {
                        @Override
                        public String call(OrderDraft orderDraft) {
                            Logger3.info("IssueInvoiceTask", "Order updated successfully, returning filePath: " + result.first);
                            return result.first;
                        }
                    });
                } else {
                    Logger3.warn("IssueInvoiceTask", "Issue invoice failed: invalid result - order=" + (order != null) +
                        ", result=" + (result != null) +
                        ", taxInvoice=" + (result != null && result.second != null) +
                        ", filePath=" + (result != null ? result.first : "null"));
                    // This emits a single null item rather than an error. Example: an empty file
                    // path takes this branch even when an invoice is returned.
                    return Observable.just(null);
                }
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger3.error("IssueInvoiceTask", "Issue invoice failed: " + throwable.getMessage(), throwable);
                // doOnError only observes, so the error still reaches the subscriber after the VAT
                // check.
                handleVatError(throwable);
            }
        });
    }

    public void setOrder(OrderDraft order) {
        this.order = order;
    }

    public void setTaxInvoice(TaxInvoice taxInvoice) {
        this.taxInvoice = taxInvoice;
    }
}
