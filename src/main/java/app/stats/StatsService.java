/*
 * Rx contract for report queries: cancelled orders, shop export, paged order stats, item sales,
 * sales summaries, sales by member, a past-report email request and ZalneRia data. Every query
 * except two takes a startTime/endTime pair followed by a from/to pair; fetchShopReport takes only
 * the first pair and requestPastReportEmail only a date.
 */
package app.stats;

import app.base.BaseResponse2;
import app.zalneria.dto.ZalneRiaResponse;
import zalneria.Pagination;

import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ExportReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.MemberSalesReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.OrderPageResponse;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse;
import com.ixtefen.android.ocha.domain.interactor.stats.model.TransactionReport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface StatsService {

    Observable<TransactionReport> fetchCancelledOrders(long startTime,
        long endTime,
        long from,
        long to);
    Observable<ExportReport> fetchShopReport(long startTime,
        long endTime);
    /**
     * ids and a boxed Integer status narrow the page, which starts where pageBegin points.
     */
    Observable<OrderPageResponse> getPagedOrderStats(long startTime,
        long endTime,
        long from,
        long to,
        List<Integer> ids,
        Integer status,
        PageBegin pageBegin);
    /**
     * itemIds is typed ArrayList, not List, so callers must pass that concrete type.
     */
    Observable<ReportResponse> getItemSalesStats(ArrayList<Integer> itemIds,
        long startTime,
        long endTime,
        long from,
        long to,
        int type,
        boolean flag);
    /**
     * getSalesSummary and getPagedOrderStats both return OrderPageResponse and page with
     * PageBegin, while fetchZalneRiaData pages with Pagination instead.
     */
    Observable<OrderPageResponse> getSalesSummary(int type,
        long startTime,
        long endTime,
        long from,
        long to,
        PageBegin pageBegin);
    Observable<MemberSalesReport> fetchSaleByMemberReport(long startTime,
        long endTime,
        long from,
        long to);

    /**
     * Takes only a date in ms and returns the bare response envelope.
     */
    Observable<BaseResponse2> requestPastReportEmail(long dateMs);

    Observable<ZalneRiaResponse> fetchZalneRiaData(long startTime,
        long endTime,
        long from,
        long to,
        int type,
        Pagination pagination);

}
