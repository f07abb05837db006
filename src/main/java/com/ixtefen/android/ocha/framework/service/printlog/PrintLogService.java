/*
 * Retrofit endpoints that upload print log entries and query them back; both are POSTs that return
 * an Observable of the parsed reply.
 */
package com.ixtefen.android.ocha.framework.service.printlog;

import app.base.BaseResponse2;

import printlog.PrintLogAddRequest;
import printlog.PrintLogGetRequest;
import printlog.PrintLogGetResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PrintLogService {

    /**
     * Emits only the base response, so callers see success or failure rather than data.
     */
    @POST("/api/printing/log/add/")
    Observable<BaseResponse2> addPrintLogs(@Body PrintLogAddRequest printLogRequests);

    @POST("/api/printing/log/get/")
    Observable<PrintLogGetResponse> getPrintLogs(@Body PrintLogGetRequest printLogRequest);
}
