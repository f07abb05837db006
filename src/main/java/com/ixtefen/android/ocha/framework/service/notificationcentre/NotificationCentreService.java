/*
 * Declares one Retrofit call that sends a PageRequest to the notification endpoint and emits a
 * NotificationListResponse through an RxJava Observable.
 */
package com.ixtefen.android.ocha.framework.service.notificationcentre;

import app.notification2.NotificationListResponse;
import app.notification2.PageRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface NotificationCentreService {

    @POST("/api/notification/get/")
    Observable<NotificationListResponse> getNotifications(@Body PageRequest request);
}
