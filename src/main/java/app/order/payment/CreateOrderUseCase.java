/*
 * Loads one page of orders for a list view. It reads the settings once, then fetches the page
 * either as recent orders after a client-time cursor or as a page from a time-range query. When
 * the print times limit is positive, it attaches printing counts looked up by payment client ids.
 * On a first page outside initial mode, the offline orders in the range are put in front of the
 * page. The setters and reset change the cursor, range and mode between runs, so they must be
 * called before the task builds its Observable.
 */
package app.order.payment;

import address.selection.CompactSetting;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printing.model.PrintJobModel;
import app.storage2.AppStore;
import app.sync.remote.RemoteSyncApi;
import app.task.BaseTask;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.interactor.enumdata.PrintingLogType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;

import app.order.OrderDataStore;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class CreateOrderUseCase extends BaseTask<Pair2<List<OrderDraft>, PageBegin>> {

    private OrderDataStore orderRepository;
    private RemoteSyncApi printingLogRepository;
    private AppStore settingRepository;
    /**
     * The range bounds are treated as a pair: fetchPage zeroes both unless both are positive.
     */
    private long startTime;
    private long endTime;
    /**
     * When this is true and no range is set, pages come from fetchRecentOrders keyed by
     * pageBegin.clientTime instead of from the range query.
     */
    private boolean initial;
    private PageBegin pageBegin = new PageBegin();

    protected CreateOrderUseCase(OrderDataStore orderRepository, RemoteSyncApi printingLogRepository, AppStore settingRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.orderRepository = orderRepository;
        this.printingLogRepository = printingLogRepository;
        this.settingRepository = settingRepository;
        this.startTime = 0;
        this.endTime = 0;
        initial = false;
    }

    @Override
    protected Observable<Pair2<List<OrderDraft>, PageBegin>> buildObservable() {
        // Only the first settings emission is used, so a later settings change does not re-run the
        // query. A null setting, or a print times limit of 0 or less, skips the print counts.
        return settingRepository.getItems().take(1).flatMap(new Func1<CompactSetting, Observable<Pair2<List<OrderDraft>, PageBegin>>>() {
            @Override
            public Observable<Pair2<List<OrderDraft>, PageBegin>> call(CompactSetting l) {
                return fetchPage(l != null && l.getPrintTimesLimit() > 0);
            }
        });
    }

    private Observable<Pair2<List<OrderDraft>, PageBegin>> fetchPage(boolean loadPrintLog) {
        // A time range needs both bounds; otherwise no range is used
        if (startTime <= 0 || endTime <= 0) {
            // For example, a start of 1000 with an end of 0 becomes 0 and 0, so the query runs
            // without a range.
            startTime = 0;
            endTime = 0;
        }

        Observable<Pair2<List<OrderDraft>, PageBegin>> fetchOrderPage;
        if(initial && startTime == 0 && endTime == 0){
            fetchOrderPage = orderRepository.fetchRecentOrders(pageBegin.clientTime).map(new Func1<List<OrderDraft>, Pair2<List<OrderDraft>, PageBegin>>() {
                @Override
                public Pair2<List<OrderDraft>, PageBegin> call(List<OrderDraft> res) {
                    PageBegin newPageBegin = null;
                    // The next cursor is the clientTime of the last order returned. For orders
                    // with clientTimes 900, 700 and 500 it becomes 500. An empty page yields a
                    // null PageBegin.
                    if (!res.isEmpty()) {
                        newPageBegin = new PageBegin();
                        newPageBegin.clientTime = res.get(res.size() - 1).clientTime;
                    }
                    return new Pair2<>(res, newPageBegin);
                }
            });
        } else {
            fetchOrderPage = this.orderRepository.fetchOrdersPage(startTime, endTime, pageBegin);
        }

        if (loadPrintLog) {
            fetchOrderPage = fetchOrderPage.flatMap(new Func1<Pair2<List<OrderDraft>, PageBegin>, Observable<Pair2<List<OrderDraft>, PageBegin>>>() {
                @Override
                public Observable<Pair2<List<OrderDraft>, PageBegin>> call(final Pair2<List<OrderDraft>, PageBegin> pair) {
                    if (pair != null && pair.first != null) {
                        // Every payment of every order on the page is gathered, so a single
                        // fetchRecords call covers the whole page.
                        List<String> paymentsCids = new ArrayList<>();
                        for (OrderDraft orderDraft : pair.first) {
                            for(OrderPayment orderPayment : orderDraft.detail.payments){
                                paymentsCids.add(orderPayment.clientId);
                            }
                        }
                        return printingLogRepository.fetchRecords(paymentsCids, 0, PrintingLogType.PRINTING_LOG_TYPE_ORDER_PAYMENT.id).flatMap(new Func1<List<PrintJobModel>, Observable<Pair2<List<OrderDraft>, PageBegin>>>() {
                            @Override
                            public Observable<Pair2<List<OrderDraft>, PageBegin>> call(List<PrintJobModel> printLog) {
                                // The counts are applied to the page's orders, and the page's
                                // PageBegin passes through unchanged.
                                List<OrderDraft> orderDrafts = orderRepository.applyPrintingCounts(pair.first, printLog);
                                return Observable.just(new Pair2<>(orderDrafts, pair.second));
                            }
                        });

                    }
                    // A missing page or list becomes a pair of nulls, which the offline merge
                    // below treats as an empty page.
                    return Observable.just(new Pair2<>(null, null));
                }
            });
        }

        // First page outside initial mode: put the offline orders in front of the fetched page
        if(!initial && pageBegin.clientTime == 0){
            // Both sources are cut to one emission, so combineLatest emits at most once, after
            // each source has delivered.
            Observable<List<OrderDraft>> fetchOfflineOrder = orderRepository.fetchOrdersBetween(startTime, endTime).take(1);

            return Observable.combineLatest(fetchOfflineOrder, fetchOrderPage.take(1), new Func2<List<OrderDraft>, Pair2<List<OrderDraft>, PageBegin>, Pair2<List<OrderDraft>, PageBegin>>() {
                @Override
                public Pair2<List<OrderDraft>, PageBegin> call(List<OrderDraft> orderDrafts, Pair2<List<OrderDraft>, PageBegin> pair) {
                    // With no offline list, the fetched pair is returned as is.
                    if(orderDrafts == null) {
                        return pair;
                    }

                    if(pair == null || pair.first == null) {
                        return new Pair2<>(orderDrafts, null);
                    }

                    // The offline list is extended in place, so offline orders come before fetched
                    // ones. The fetched PageBegin stays the cursor.
                    orderDrafts.addAll(pair.first);
                    return new Pair2<>(orderDrafts, pair.second);
                }
            });
        }

        return fetchOrderPage;
    }

    /**
     * Restores the state the constructor leaves: a fresh cursor, initial mode off and no time
     * range.
     */
    public void reset() {
        pageBegin = new PageBegin();
        initial = false;
        this.startTime = 0;
        this.endTime = 0;
    }

    public void setPageBegin(PageBegin pageBegin) {
        this.pageBegin = pageBegin;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setInitial(boolean initial) {
        this.initial = initial;
    }
}
