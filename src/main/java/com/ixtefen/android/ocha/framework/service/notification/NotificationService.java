/*
 * Declares one Retrofit call that posts a PrinterDto to the push token update endpoint and emits
 * the LegacyBase reply as an Observable.
 */
package com.ixtefen.android.ocha.framework.service.notification;

import printer.dto.PrinterDto;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import legacy.LegacyBase;

public interface NotificationService {

    //上传Push Token
    @POST("/api/mobile/push/token/update/")
    Observable<LegacyBase> uploadPushToken(@Body PrinterDto request);
}
