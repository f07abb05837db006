/*
 * Retrofit endpoints for syncing printer settings, fetching sales reports and handling printer
 * paper orders. Each method posts one request body and returns an Observable of the parsed reply.
 */
package com.ixtefen.android.ocha.framework.service.printer;

import app.printer.PrinterListResponse;
import app.printer.PrinterSettingsBundle;
import app.printer.PrinterSyncResponse;
import app.printer.PrinterVersion;

import com.ixtefen.android.ocha.domain.interactor.printer.model.OrderList;
import com.ixtefen.android.ocha.domain.interactor.printer.model.PaginationResponse;
import com.ixtefen.android.ocha.domain.interactor.printer.model.ReportPlaceholder;
import com.ixtefen.android.ocha.domain.interactor.printer.model.ReportRequest;
import com.ixtefen.android.ocha.domain.interactor.printer.model.ReportResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PrinterService {

    /**
     * The PrinterVersion body carries the client's printer version, and the sync response comes
     * back as PrinterSyncResponse.
     */
    @POST("/api/printer/get/")
    Observable<PrinterSyncResponse> getPrinters(@Body PrinterVersion printerVersion);

    @POST("/api/printer/update/")
    Observable<PrinterListResponse> updatePrinter(@Body PrinterSettingsBundle printerSettingsBundle);

    @POST("/api/salesreport/get/")
    Observable<ReportResponse> getSalesReport(@Body ReportRequest printerSalesReportRequest);

    /**
     * This and the two paper calls below are declared as returning Object, so their replies reach
     * callers with no typed model and must be converted by the caller.
     */
    @POST("/api/printerpaper/posorder/get/")
    Observable<Object> getPaperOrdersHistory(@Body PaginationResponse paginationResponse);

    @POST("/api/printerpaper/positem/get/")
    Observable<Object> getPaperItemsInfo(@Body ReportPlaceholder reportPlaceholder);

    @POST("/api/printerpaper/posorder/add/")
    Observable<Object> placeNewPaperOrder(@Body OrderList orderList);
}
