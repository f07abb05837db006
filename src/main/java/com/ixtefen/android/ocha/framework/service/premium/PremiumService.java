/*
 * Retrofit endpoints for premium plans and subscriptions; each POST body selects what is fetched
 * or updated, and the Observable emits the parsed reply.
 */
package com.ixtefen.android.ocha.framework.service.premium;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import subscription.PremiumPlanRequest;
import subscription.SubscriptionData;
import subscription.SubscriptionUsageData;
import subscription.SubscriptionUsageRequest;
import subscription.SubscriptionVersionRequest;

public interface PremiumService {

    /**
     * Declared as Object, so no typed model is bound to the plan list and callers must inspect or
     * convert the emitted value themselves.
     */
    @POST("/api/premium/plan/")
    Observable<Object> getPremiumPlanList(@Body PremiumPlanRequest premiumPlanRequest);

    @POST("/api/premium/subscription/info/")
    Observable<SubscriptionData> getSubscriptionInfo(@Body SubscriptionVersionRequest request);

    /**
     * Reports subscription usage and emits the updated usage data returned by the server.
     */
    @POST("/api/premium/subscription/usage/update/")
    Observable<SubscriptionUsageData> updateSubscriptionUsage(@Body SubscriptionUsageRequest request);
}
