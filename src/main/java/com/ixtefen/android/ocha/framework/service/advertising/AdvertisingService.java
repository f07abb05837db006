/*
 * Retrofit endpoints for advertising: one fetches the advertising settings for a list request, and
 * the other posts an advertising SMS send request, both returning RxJava Observables.
 */
package com.ixtefen.android.ocha.framework.service.advertising;

import app.base.BaseResponse2;

import app.model.advertising.AdvertisingListRequest;
import app.model.advertising.AdvertisingRequest;
import app.model.advertising.AdvertisingSettings;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AdvertisingService {
    @POST("/api/advertising/get/")
    Observable<AdvertisingSettings> getAllAdvertising(@Body AdvertisingListRequest request);

    @POST("/api/advertising/sms/send/")
    Observable<BaseResponse2> sendSMS(@Body AdvertisingRequest request);
}
