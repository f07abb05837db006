/*
 * Retrofit endpoints for subscription data, covering hardware rental, the current subscription,
 * subscription logs and a shop validation call, each a POST whose body is serialized from the
 * given request and whose reply arrives through an RxJava Observable.
 */
package com.ixtefen.android.ocha.framework.service.appcharge;

import app.subscription.CartStatus;
import app.subscription.LoginRequest;

import app.subscription3.RentalHardwareResponse;
import app.subscription3.HardwareRentalRequest;
import app.subscription3.SubscriptionLogResponse;
import app.subscription3.SubscriptionLogRequest;
import app.subscription3.SubscriptionResponse;
import app.subscription3.SubscriptionRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SubscriptionService {
    @POST("/api/hardware/rental/get/")
    Observable<RentalHardwareResponse> loadHardwareRental(@Body HardwareRentalRequest request);

    @POST("/api/subscription/v2/get/")
    Observable<SubscriptionResponse> loadSubscription(@Body SubscriptionRequest request);

    @POST("/api/subscription/v2/log/get/")
    Observable<SubscriptionLogResponse> loadSubscriptionLogs(@Body SubscriptionLogRequest request);

    /**
     * Sends a LoginRequest to the shop info validation path, and the reply is parsed as a
     * CartStatus.
     */
    @POST("/api/validate/shop/info/get/")
    Observable<CartStatus> loginVerify(@Body LoginRequest request);
}
