/*
 * Finds orders by keyword and can add print counts to them. buildObservable picks the source by
 * mode, then, when filterEnabled is set, reads the first setting value and, if its print times
 * limit is above zero, collects the client id of every payment in the result, fetches the
 * order-payment printing log records for those ids and lets the order store's applyPrintingCounts
 * merge them into the list. Otherwise the list passes through unchanged. The setters and reset
 * configure fields that are read when the stream is built.
 */
package app.order.payment;

import address.selection.CompactSetting;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.order.OrderDataStore;
import app.printing.model.PrintJobModel;
import app.storage2.AppStore;
import app.sync.remote.RemoteSyncApi;
import app.task.BaseTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.PrintingLogType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PrintableOrdersUseCase extends BaseTask<List<OrderDraft>> {
    private OrderDataStore repository;
    private RemoteSyncApi printingLogRepository;
    private AppStore settingRepository;
    /**
     * Off by default, so only the search runs until setFilterEnabled(true).
     */
    private boolean filterEnabled = false;
    private String keyword;
    private int mode = 0;//0 searches by keyword

    protected PrintableOrdersUseCase(final OrderDataStore repository,
                                     final RemoteSyncApi printingLogRepository,
                                     final AppStore settingRepository,
                                     final BackgroundExecutor executor,
                                     final SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.repository = repository;
        this.printingLogRepository = printingLogRepository;
        this.settingRepository = settingRepository;
    }

    @Override
    protected Observable<List<OrderDraft>> buildObservable() {
        // Default for any mode other than 0: one empty list, so mode 1 emits an empty list and
        // completes without touching the store.
        Observable<List<OrderDraft>> task = Observable.just(Collections.<OrderDraft>emptyList());

        if(mode == 0){ //search
            task = repository.searchOrders(keyword);
        }

        // concatMap handles each result list in turn and keeps the output lists in the order the
        // search emitted them.
        return filterEnabled ? task.concatMap(new Func1<List<OrderDraft>, Observable<List<OrderDraft>>>() {
            @Override
            public Observable<List<OrderDraft>> call(final List<OrderDraft> orders) {
                // take(1) uses only the current setting value, so the inner stream completes
                // instead of following later setting changes.
                return settingRepository.getItems()
                    .take(1)
                    .flatMap(new Func1<CompactSetting, Observable<List<OrderDraft>>>() {
                        @Override
                        public Observable<List<OrderDraft>> call(final CompactSetting compactSetting) {
                            // A null setting or a limit of 0 or below skips the log lookup and
                            // emits the orders as they are.
                            if (compactSetting != null && compactSetting.getPrintTimesLimit() > 0) {
                                final List<String> clientIdsList = new ArrayList<>();
                                // Example: two orders with two and one payments give three client
                                // ids; a null list gives none, and the fetch still runs with the
                                // empty id list.
                                if (orders != null) {
                                    for (OrderDraft order : orders) {
                                        for (OrderPayment payment : order.detail.payments) {
                                            clientIdsList.add(payment.clientId);
                                        }
                                    }
                                }
                                return printingLogRepository
                                    .fetchRecords(clientIdsList, 0L,
                                        PrintingLogType.PRINTING_LOG_TYPE_ORDER_PAYMENT.id)
                                    .flatMap(new Func1<List<PrintJobModel>, Observable<List<OrderDraft>>>() {
                                        @Override
                                        public Observable<List<OrderDraft>> call(
                                            final List<PrintJobModel> printJobModels) {
                                            // applyPrintingCounts matches the records to the
                                            // orders; its result is emitted as one list.
                                            return Observable.just(repository.applyPrintingCounts(orders,
                                                printJobModels));
                                        }
                                    });
                            } else {
                                return Observable.just(orders);
                            }
                        }
                    });
            }
        }) : task;
    }

    public void reset() {
        keyword = "";
        mode = 0;
        filterEnabled = false;
    }

    public void setKeyword(final String value) {
        this.keyword = value;
    }

    public void setFilterEnabled(final boolean enabled) {
        this.filterEnabled = enabled;
    }

    public void setMode(final int value) {
        this.mode = value;
    }
}
