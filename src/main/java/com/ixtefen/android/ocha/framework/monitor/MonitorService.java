/*
 * Retrofit interface that posts an app monitoring metric report and emits the generic response as
 * an RxJava Observable.
 */
package com.ixtefen.android.ocha.framework.monitor;

import app.base.BaseResponse2;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MonitorService {
    @POST("/api/misc/app_metric/report")
    Observable<BaseResponse2> reportAppMonitorMetric(@Body ReportAppMonitorMetricReq req);
}
