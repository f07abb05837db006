/*
 * Turns report arguments into request objects for ReportService, filling shop or user ids from
 * SessionState, and returns the service's Observable without further processing. The fetch methods
 * each build their own request type: fetchReport builds a query with optional grouping, and
 * fetchTransactionHistory builds a filtered, paginated order request that
 * fetchTransactionHistoryForStatus narrows to one status. requestPastReportEmail is the only call
 * wrapped by NetworkUtils2.withAuthRetry.
 */
package report;

import app.base.BaseResponse2;

import zalneria.ZalneRiaFilter;
import zalneria.ZalneRiaRequest;
import zalneria.Pagination;
import app.zalneria.dto.ZalneRiaResponse;

import app.common.NetworkUtils2;

import app.model.report.DateBody;
import app.model.report.ReportFilterRequest;
import app.model.report.ReportQueryRequest;

import app.report.SessionState;

import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TransactionHistoryClientTimeType;
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ExportReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.GroupByOptions;
import com.ixtefen.android.ocha.domain.interactor.stats.model.MemberSalesReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.OrderPageResponse;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportQuery;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportRequest;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ShopReportRequest;
import com.ixtefen.android.ocha.domain.interactor.stats.model.StatsOrderRequest;
import com.ixtefen.android.ocha.domain.interactor.stats.model.TransactionReport;
import com.ixtefen.android.ocha.framework.service.report.ReportService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class ReportApi {

    private ReportService reportService;

    public ReportApi(ReportService reportService) {
        this.reportService = reportService;
    }

    /**
     * Builds the item sales report request for the current session. A zero time window bound means
     * no window is sent, and a zero dineType means no dine type filter. Grouping by hour
     * and day is added only when both dates are non-zero.
     */
    public Observable<ReportResponse> fetchReport(ArrayList<Integer> orderStatusList, long dateFrom, long dateTo, long timeWindowStartTime, long timeWindowEndTime, int dineType) {
        ReportQueryRequest request = new ReportQueryRequest();
        ReportQuery filter = new ReportQuery();
        filter.startTime = dateFrom;
        filter.endTime = dateTo;
        if(timeWindowStartTime != 0 && timeWindowEndTime != 0){
            filter.timeWindowStartTime = timeWindowStartTime;
            filter.timeWindowEndTime = timeWindowEndTime;
        }
        filter.uid = SessionState.getUserId();
        filter.shopId = SessionState.getShopId();
        // Collection.addAll rejects a null argument, so a null orderStatusList throws here before
        // any request is built.
        filter.reportTypes.addAll(orderStatusList);
        if(dineType != 0){
            // A new single-element list replaces the field, so exactly one dine type is sent.
            filter.dineTypes = new ArrayList<>();
            filter.dineTypes.add(dineType);
        }
        request.filter = filter;

        if(dateFrom != 0 && dateTo != 0) {
            GroupByOptions groupByOptions = new GroupByOptions();
            groupByOptions.groupByTimeHour = true;
            groupByOptions.groupByTimeDay = true;
            request.grouping = groupByOptions;
        }

        return reportService.getReport(request);
    }

    public Observable<ExportReport> fetchShopReport(long dateFrom, long dateTo) {
        ReportFilterRequest request = new ReportFilterRequest();
        // The shopId field takes the session user id, as in the other builders here that set a
        // shop id; only fetchReport also sends getShopId.
        request.shopId = SessionState.getUserId();
        request.startTime = dateFrom;
        request.endTime = dateTo;
        return reportService.getShopReport(request);
    }

    /**
     * The time window is passed through unchanged here, zeros included, unlike fetchReport and
     * fetchZalneRiaData.
     */
    public Observable<TransactionReport> fetchCancelledOrders(long dateFrom, long dateTo, long timeWindowStartTime, long timeWindowEndTime) {
        ReportRequest request = new ReportRequest();
        request.filter.shopId = SessionState.getUserId();
        request.filter.startTime = dateFrom;
        request.filter.endTime = dateTo;
        request.filter.timeWindowStartTime = timeWindowStartTime;
        request.filter.timeWindowEndTime = timeWindowEndTime;

        return reportService.getCancelledOrders(request);
    }

    public Observable<MemberSalesReport> fetchSaleByMemberReport(final long startDate, final long endDate, final long timeWindowStartTime, final long timeWindowEndTime) {
        ShopReportRequest request = new ShopReportRequest();
        // ShopFilter and its shopIds list are created here, and the list holds only the session
        // user id.
        request.filter = new ShopReportRequest.ShopFilter();
        request.filter.shopIds = new ArrayList<>();
        request.filter.shopIds.add(SessionState.getUserId());
        request.filter.startTime = startDate;
        request.filter.endTime = endDate;
        request.filter.timeWindowStartTime = timeWindowStartTime;
        request.filter.timeWindowEndTime = timeWindowEndTime;
        return reportService.getSaleByMemberReport(request);
    }

    public Observable<ZalneRiaResponse> fetchZalneRiaData(final long startDate, final long endDate, final long timeWindowStartTime, final long timeWindowEndTime, final int timeType, Pagination pagination) {
        ZalneRiaRequest request = new ZalneRiaRequest();
        // pagination is forwarded as given, and timeType becomes editingTimeType.
        request.pagination = pagination;
        request.filter = new ZalneRiaFilter();
        request.filter.shopId = SessionState.getUserId();
        request.filter.startTime = startDate;
        request.filter.endTime = endDate;
        request.filter.editingTimeType = timeType;
        if(timeWindowStartTime != 0 && timeWindowEndTime != 0){
            request.filter.timeWindowStartTime = timeWindowStartTime;
            request.filter.timeWindowEndTime = timeWindowEndTime;
        }
        return reportService.getZalneRiaData(request);
    }

    /**
     * Builds the paginated order query. Status, payment status and payment type filters go into
     * columnFilter, the shop id and time range go into filter, and the page size is always 20.
     */
    public Observable<OrderPageResponse> fetchTransactionHistory(List<Integer> orderStatusList, long dateFrom, long dateTo, long timeWindowStartTime, long timeWindowEndTime, boolean ignoreClientTimeType, List<Integer> paymentTypeList, List<Integer> paymentStatusList, Integer paginationType, final PageBegin pageBegin, final Integer paginationResultCount) {
        StatsOrderRequest request = new StatsOrderRequest();
        if (orderStatusList != null) {
            for (Integer orderStatus : orderStatusList) {
                // Null entries are skipped instead of being added to statusList.
                if (orderStatus != null) {
                    request.columnFilter.statusList.add(orderStatus);

                    // When the client time type is not ignored, a refunded or voided status sets
                    // it, and the last such status in the list wins: [REFUNDED, VOIDED] ends with
                    // the void type. With neither status present, the request's default is kept.
                    if (!ignoreClientTimeType && orderStatus.intValue() == OrderStatus.ORDER_STATUS_REFUNDED.id) {
                        request.filter.clientTimeType = TransactionHistoryClientTimeType.CLIENT_TIME_TYPE_REFUND.id;
                    } else if (!ignoreClientTimeType && orderStatus.intValue() == OrderStatus.ORDER_STATUS_VOIDED.id) {
                        request.filter.clientTimeType = TransactionHistoryClientTimeType.CLIENT_TIME_TYPE_VOID.id;
                    }
                }
            }
        }
        if (paymentStatusList != null) {
            request.columnFilter.paymentStatusList.addAll(paymentStatusList);
        }
        // An empty payment type list is treated like null, so the request keeps its default
        // payment type filter.
        if (paymentTypeList != null && !paymentTypeList.isEmpty()) {
            request.columnFilter.paymentTypeList = paymentTypeList;
        }
        request.filter.shopId = SessionState.getUserId();
        request.filter.startTime = dateFrom;
        request.filter.endTime = dateTo;
        // Unlike fetchReport, zero window bounds are sent as they are.
        request.filter.timeWindowStartTime = timeWindowStartTime;
        request.filter.timeWindowEndTime = timeWindowEndTime;

        StatsOrderRequest.Pagination pagination = new StatsOrderRequest.Pagination();
        // Attached before its fields are set; it is the same object, so the assignments below
        // still reach the request.
        request.pagination = pagination;
        pagination.pageSize = 20;
        pagination.pageBegin = pageBegin;
        // A null paginationResultCount or paginationType leaves the Pagination defaults in place;
        // getPagedOrderStats passes 100 for the count.
        if (paginationResultCount != null) {
            pagination.paginationResultCount = paginationResultCount;
        }
        if (paginationType != null) {
            request.pagination.type = paginationType;
        }

        return reportService.getTransactionHistory(request);
    }

    public Observable<BaseResponse2> requestPastReportEmail(long dateMs) {
        DateBody body = new DateBody();
        body.dateMs = dateMs;
        return NetworkUtils2.withAuthRetry(reportService.requestPastReportEmail(body));
    }

    public Observable<OrderPageResponse> fetchTransactionHistoryForStatus(int status, long dateFrom, long dateTo, long timeWindowStartTime, long timeWindowEndTime, final PageBegin pageBegin) {
        // Passes false for ignoreClientTimeType, so a refunded or voided status sets the client
        // time type. It sends no payment type or payment status filter and keeps the default
        // pagination type and result count.
        return fetchTransactionHistory(Collections.singletonList(status), dateFrom, dateTo, timeWindowStartTime, timeWindowEndTime, false, null, null, null, pageBegin, null);
    }

}
