/*
 * Serves report statistics by delegating to ReportApi, with a short-lived per-user disk cache for
 * the item sales report and extra processing of paged order results. getItemSalesStats checks the
 * stored timestamp first. It serves the stored report only when the request key also matches
 * lastReportRequest; otherwise it fetches from the network, which rewrites both cache entries and
 * the key. The cache keeps two entries per session user id, the serialized report and its write
 * time, while the matching key lives only in this instance's memory. getPagedOrderStats fills in
 * fields of certain payment methods from their JSON body, and the remaining methods pass calls
 * straight through.
 */
package report;

import app.base.BaseResponse2;

import zalneria.Pagination;
import app.zalneria.dto.ZalneRiaResponse;

import app.gcache.Cache;

import app.report.OrderBuilder;
import app.report.RoundingUtils;
import app.report.SessionState;

import app.stats.StatsService;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPaymentMethod;
import com.ixtefen.android.ocha.domain.interactor.order.model.PaymentTransaction;
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ExportReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.MemberSalesReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.OrderPageResponse;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse;
import com.ixtefen.android.ocha.domain.interactor.stats.model.TransactionReport;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.FileLockedException;
import com.ixtefen.android.ocha.framework.utils.gcache.exception.InvalidKeyException;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class CachedReportApi implements StatsService {

    private ReportApi api;
    private Cache cache;
    private Gson gson;
    /**
     * Key of the arguments behind the report this instance last wrote to the cache. It is null
     * until the first network fetch completes and while a new report is being stored; since null
     * never equals a key, the cache is not read in either state, even if disk entries exist.
     * Volatile because it is written in the network map step and read in the freshness callback,
     * which can run on different threads.
     */
    private volatile String lastReportRequest;

    public CachedReportApi(ReportApi api, Cache cache, Gson gson) {
        this.api = api;
        this.cache = cache;
        this.gson = gson;
    }

    @Override
    public Observable<ReportResponse> getItemSalesStats(
            final ArrayList<Integer> orderStatusList,
            final long dateFrom,
            final long dateTo,
            final long timeWindowStartTime,
            final long timeWindowEndTime,
            final int dineType,
            boolean ignoreCache) {
        // Skipping the cache still goes through fetchReportFromNetwork, so the new result
        // overwrites the stored report, its timestamp and the key.
        if (ignoreCache) {
            return fetchReportFromNetwork(orderStatusList, dateFrom, dateTo, timeWindowStartTime, timeWindowEndTime, dineType);
        }
        // Built before subscription so the comparison inside flatMap uses this call's arguments;
        // isCacheFresh itself runs only when the Observable is subscribed.
        final String request = reportRequestKey(orderStatusList, dateFrom, dateTo, timeWindowStartTime, timeWindowEndTime, dineType);
        // Freshness is checked first, so a missing or expired timestamp always leads to the
        // network even when the key matches.
        return isCacheFresh().flatMap(isFresh -> {
            if (isFresh && request.equals(lastReportRequest)) {
                // The cached report is returned only when the arguments match the request that
                // produced it. It may also emit null if the body entry is gone.
                return loadCachedReport();
            }
            return fetchReportFromNetwork(orderStatusList, dateFrom, dateTo, timeWindowStartTime, timeWindowEndTime, dineType);
        });
    }

    @Override
    public Observable<OrderPageResponse> getSalesSummary(
            int status,
            long dateFrom,
            long dateTo,
            long timeWindowStartTime,
            long timeWindowEndTime,
            PageBegin pageBegin) {
        // Passes through to ReportApi, which uses false for ignoreClientTimeType, so a refunded or
        // voided status there also sets the client time type.
        return api.fetchTransactionHistoryForStatus(status, dateFrom, dateTo, timeWindowStartTime, timeWindowEndTime, pageBegin);
    }

    @Override
    public Observable<OrderPageResponse> getPagedOrderStats(long dateFrom, long dateTo, long timeWindowStartTime, long timeWindowEndTime, List<Integer> paymentTypeList, Integer paginationType, PageBegin pageBegin) {
        // Asks for all four listed order statuses with ignoreClientTimeType true, so no client
        // time type is set, and limits payment methods to succeeded, refunded and refund-pending
        // ones. 100 is passed as paginationResultCount.
        return api.fetchTransactionHistory(
                Arrays.asList(
                        OrderStatus.ORDER_STATUS_DEFAULT.id,
                        OrderStatus.ORDER_STATUS_REFUNDED.id,
                        OrderStatus.ORDER_STATUS_PAYING.id,
                        OrderStatus.ORDER_STATUS_VOIDED.id
                ),
                dateFrom,
                dateTo,
                timeWindowStartTime,
                timeWindowEndTime,
                true,
                paymentTypeList,
                Arrays.asList(
                        OrderPaymentMethodStatus.STATUS_SUCCEEDED.id,
                        OrderPaymentMethodStatus.STATUS_REFUNDED.id,
                        OrderPaymentMethodStatus.STATUS_REFUND_PENDING.id
                ),
                paginationType,
                pageBegin,
                100)
                .map(new Func1<OrderPageResponse, OrderPageResponse>() {
                    @Override
                    public OrderPageResponse call(OrderPageResponse orderPageResponse) {
                        if (orderPageResponse != null && orderPageResponse.orders != null && !orderPageResponse.orders.isEmpty()) {
                            for (OrderBundle orderBundle : orderPageResponse.orders) {
                                if (orderBundle != null && !orderBundle.payments.isEmpty()) {
                                    for (OrderPayment payment : orderBundle.payments) {
                                        if (payment != null && !payment.methods.isEmpty()) {
                                            for (OrderPaymentMethod paymentMethod : payment.methods) {
                                                // Only methods whose type
                                                // OrderBuilder.isAirpayBscOrDynamic accepts are
                                                // rewritten; all others keep their values.
                                                if (paymentMethod != null && OrderBuilder.isAirpayBscOrDynamic(paymentMethod.type)) {
                                                    try {
                                                        // Any failure here, such as a body that does not
                                                        // parse, is ignored. It leaves this method with
                                                        // whichever fields were assigned before the failure,
                                                        // and the page is still returned.
                                                        PaymentTransaction paymentTransaction = gson.fromJson(paymentMethod.body, PaymentTransaction.class);
                                                        paymentMethod.tempId = paymentTransaction.getApBuyerRef();
                                                        paymentMethod.moneyChange = paymentTransaction.getPayAmount();
                                                        // The 1000L literal makes the product a long, so
                                                        // 1500 becomes 1500000 even if the getter returns an
                                                        // int.
                                                        paymentMethod.timestamp = paymentTransaction.getPayTxnTime() * 1000L;
                                                    } catch (Exception ignore) {
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        return orderPageResponse;
                    }
                });
    }

    @Override
    public Observable<TransactionReport> fetchCancelledOrders(long dateFrom, long dateTo, long timeWindowStartTime, long timeWindowEndTime) {
        // Like the methods below it, this goes straight to ReportApi with no caching.
        return api.fetchCancelledOrders(dateFrom, dateTo, timeWindowStartTime, timeWindowEndTime);
    }

    @Override
    public Observable<MemberSalesReport> fetchSaleByMemberReport(long dateFrom, long dateTo, long timeWindowStartTime, long timeWindowEndTime) {
        return api.fetchSaleByMemberReport(dateFrom, dateTo, timeWindowStartTime, timeWindowEndTime);
    }

    @Override
    public Observable<ZalneRiaResponse> fetchZalneRiaData(long dateFrom, long dateTo, long timeWindowStartTime, long timeWindowEndTime, int editingTimeType, Pagination pagination) {
        return api.fetchZalneRiaData(dateFrom, dateTo, timeWindowStartTime, timeWindowEndTime, editingTimeType, pagination);
    }

    @Override
    public Observable<BaseResponse2> requestPastReportEmail(long date) {
        return api.requestPastReportEmail(date);
    }

    @Override
    public Observable<ExportReport> fetchShopReport(long dateFrom, long dateTo) {
        return api.fetchShopReport(dateFrom, dateTo);
    }

    /**
     * Reads the body stored under REPORT_V2 plus the session user id and decodes it with Gson when
     * subscribed. A missing entry or a DiskIoOnMainThreadException emits null, while an unchecked
     * exception such as a parse failure reaches the subscriber as an error.
     */
    private Observable<ReportResponse> loadCachedReport() {
        return Observable.fromCallable(new Func0<ReportResponse>() {
            @Override
            public ReportResponse call() {
                try {
                    byte[] content = cache.get("REPORT_V2" + SessionState.getUserId());
                    if (content == null) {
                        return null;
                    }
                    // new String uses the default charset, the same one getBytes uses in
                    // cacheReport, so the stored JSON decodes back to what was written.
                    return gson.fromJson(new String(content), ReportResponse.class);
                } catch (DiskIoOnMainThreadException exp) {
                    return null;
                }
            }
        });
    }

    /**
     * Each network report goes through the cache write before it is emitted, so subscribers
     * receive it only after the store has finished or failed silently.
     */
    private Observable<ReportResponse> fetchReportFromNetwork(ArrayList<Integer> orderStatusList, long dateFrom, long dateTo, long timeWindowStartTime, long timeWindowEndTime, int dineType) {
        return api.fetchReport(orderStatusList, dateFrom, dateTo, timeWindowStartTime, timeWindowEndTime, dineType).map(new Func1<ReportResponse, ReportResponse>() {
                    @Override
                    public ReportResponse call(ReportResponse report) {
                        // The key is cleared before the cache entries change and set again only
                        // afterwards. A concurrent freshness check therefore sees null, fails the
                        // match and goes to the network instead of reading a half-written pair.
                        lastReportRequest = null;
                        cacheReport(report);
                        lastReportRequest = reportRequestKey(orderStatusList, dateFrom, dateTo, timeWindowStartTime, timeWindowEndTime, dineType);
                        return report;
                    }
                });
    }

    /**
     * Joins the arguments with bars, and String.valueOf renders the list through its toString or
     * as null. For example, statuses [1, 2], dates 100 and 200, no window and dineType 0 give "[1,
     * 2]|100|200|0|0|0". List order matters, so [2, 1] gives a different key and a cache miss.
     */
    private static String reportRequestKey(List<Integer> orderStatusList, long dateFrom, long dateTo, long timeWindowStartTime, long timeWindowEndTime, int dineType) {
        return String.valueOf(orderStatusList) + "|" + dateFrom + "|" + dateTo + "|"
                + timeWindowStartTime + "|" + timeWindowEndTime + "|" + dineType;
    }

    /**
     * Treats the cache as fresh only when now is strictly after the stored time and at most 30000
     * ms later. A time stored at 1000 is fresh at 31000 but stale at 31001, and it is also stale
     * at exactly 1000 or if the stored time lies ahead of the clock. A missing entry or any
     * exception, including one from decoding, gives false.
     */
    private Observable<Boolean> isCacheFresh() {
        return Observable.fromCallable(new Func0<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    byte[] content = cache.get("REPORT_V2_CACHE_TIME" + SessionState.getUserId());
                    if (content == null) {
                        return false;
                    }
                    long time = RoundingUtils.bytesToLong(content);
                    return System.currentTimeMillis() > time &&
                            System.currentTimeMillis() - time <= 30000L;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /**
     * Writes the body before its timestamp, so if the body put throws, the old timestamp stays and
     * keeps ageing toward stale. The listed cache exceptions are swallowed, so the report is still
     * emitted to the caller.
     */
    private void cacheReport(ReportResponse report) {
        try {
            cache.put("REPORT_V2" + SessionState.getUserId(), gson.toJson(report).getBytes());
            cache.put("REPORT_V2_CACHE_TIME" + SessionState.getUserId(), RoundingUtils.longToBytes(System.currentTimeMillis()));
        } catch (DiskIoOnMainThreadException | IOException | FileLockedException | InvalidKeyException ignored) {
        }
    }
}
