/*
 * Retrofit endpoints for in-app subscription products, shop rental status and payment history,
 * printer paper products and reporting a Google in-app subscription purchase. Every call takes the
 * authorization key as a header value supplied by the caller, so the interface keeps no
 * credentials of its own.
 */
package com.ixtefen.android.ocha.framework.service.lordatia;

import billing.model.AccountDetails;
import billing.model.RecordsResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import shop.InAppPurchaseRequest;
import shop.ProductListResponse;
import shop.ShopExpiryInfo;

public interface LordaTiaService {

    @GET("/product/subscription/iap/")
    Observable<ProductListResponse> getItems(@Header("Authorization") String key);

    /**
     * The rental status and payment history calls both send the caller's locale as Accept-Language
     * and pick the shop through the shop_id query parameter.
     */
    @GET("/ocha-client/rental/status/")
    Observable<AccountDetails> getRentalStatus(
        @Header("Authorization") String key,
        @Header("Accept-Language") String locale,
        @Query("shop_id") long shopId
    );

    @GET("/ocha-client/rental/payment/history/")
    Observable<RecordsResponse> getRentalHistory(
        @Header("Authorization") String key,
        @Header("Accept-Language") String locale,
        @Query("shop_id") long shopId
    );

    /**
     * Returns billing.model.ProductListResponse, a different type from the shop.ProductListResponse that
     * getItems returns.
     */
    @GET("/product/printer/paper/")
    Observable<billing.model.ProductListResponse> getPrinterPapers(@Header("Authorization") String key);

    /**
     * Posts the purchase details with the authorization key and emits the shop's expiry info from
     * the reply.
     */
    @POST(" /order/in-app-purchase/google/subscription/client/")
    Observable<shop.ShopExpiryInfo> sendInAppPurchase(
        @Header("Authorization") String key,
        @Body InAppPurchaseRequest request
   );
}
