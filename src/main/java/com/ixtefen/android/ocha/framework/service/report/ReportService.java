/*
 * Declares the report and history HTTP endpoints as a Retrofit interface. Each method POSTs its
 * argument as the JSON body to a fixed path and returns an RxJava Observable of the parsed reply.
 * Retrofit generates the implementation, so no request is sent until the returned Observable is
 * subscribed.
 */
package com.ixtefen.android.ocha.framework.service.report;

import app.base.BaseResponse2;
import zalneria.ZalneRiaRequest;
import app.zalneria.dto.ZalneRiaResponse;
import app.model.report.DateBody;
import app.model.report.ReportFilterRequest;
import app.model.report.ReportMenuVersionBody;
import app.model.report.ReportQueryRequest;
import app.model.report.ReportUploadRequest;
import app.model.report.ShopIdBody;

import com.ixtefen.android.ocha.domain.interactor.stats.model.ExportReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.MemberSalesReport;
import com.ixtefen.android.ocha.domain.interactor.stats.model.OrderPageResponse;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportRequest;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportResponse;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ShopReportRequest;
import com.ixtefen.android.ocha.domain.interactor.stats.model.StatsOrderRequest;
import com.ixtefen.android.ocha.domain.interactor.stats.model.TransactionReport;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ReportService {

    /**
     * Paths begin with a slash, so Retrofit resolves them from the host root of the base URL and
     * drops any path segment the base URL carries.
     */
    @POST("/api/report/shop/")
    Observable<ExportReport> getShopReport(@Body ReportFilterRequest query);

    @POST("/api/transaction/history/")
    Observable<OrderPageResponse> getTransactionHistory(@Body StatsOrderRequest body);

    @POST("/api/report/v2/")
    Observable<ReportResponse> getReport(@Body ReportQueryRequest body);

    /**
     * The reply here and in the next two calls is typed as Object, so it is not mapped to a model.
     * Callers get whatever the configured converter produces for Object and must inspect it
     * themselves.
     */
    @POST("/api/report/bill/current/")
    Observable<Object> getCurrentBillReport(@Body ShopIdBody body);

    @POST("/api/report/homepage/")
    Observable<Object> getHomeReportData(@Body ReportUploadRequest body);

    @POST("/api/report/menu/get/")
    Observable<Object> getMenuReport(@Body ReportMenuVersionBody body);

    @POST("/api/report/member/sales/get/")
    Observable<MemberSalesReport> getSaleByMemberReport(@Body ShopReportRequest body);

    @POST("/api/transaction/history/cancelled/get/")
    Observable<TransactionReport> getCancelledOrders(@Body ReportRequest body);

    @POST("/api/report/cart/editing/load/")
    Observable<ZalneRiaResponse> getZalneRiaData(@Body ZalneRiaRequest body);

    @POST("/api/email/dailyreport/")
    Observable<BaseResponse2> requestPastReportEmail(@Body DateBody body);

}
