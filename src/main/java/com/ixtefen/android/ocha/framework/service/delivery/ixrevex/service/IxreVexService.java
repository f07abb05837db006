/*
 * Declares Retrofit endpoints for delivery orders: cancelling, confirming, rejecting and updating
 * a delivery, paging through orders, and refreshing all orders or one order by reference. Each
 * returns an Observable that sends on subscribe.
 */
package com.ixtefen.android.ocha.framework.service.delivery.ixrevex.service;

import app.base.BaseResponse2;
import app.delivery.cart.CartPackResponse;
import delivery.CartRefreshRequest;
import app.delivery.cart.JalraTroResponse;
import app.delivery.cart.PackPairResponse;
import app.delivery.cart.PackRejectRequest;
import app.delivery.cart.PackRequest;
import app.delivery.cart.PageQuery;
import app.delivery.cart.ProviderInfo2;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface IxreVexService {
  /**
   * Only cancel uses the v2 path and a PackRequest body; confirm, reject and update share
   * PackRejectRequest.
   */
  @POST("/api/v2/delivery/cancel/") Observable<CartPackResponse> cancelIxreVex(
      @Body PackRequest body);

  @POST("/api/delivery/confirm/") Observable<CartPackResponse> confirmIxreVex(
      @Body PackRejectRequest body);

  @POST("/api/delivery/order/get/important/pagination/") Observable<JalraTroResponse> getCartsByVersion(
      @Body PageQuery body);

  /**
   * With no leading slash, Retrofit resolves this path against the base URL's path rather than the
   * host root.
   */
  @POST("api/delivery/order/refresh/") Observable<BaseResponse2> refreshCart(
      @Body CartRefreshRequest body);

  @POST("/api/delivery/order/single/refresh/") Observable<PackPairResponse> getCartDetailByReference(
      @Body ProviderInfo2 body);

  @POST("/api/delivery/reject/") Observable<CartPackResponse> rejectIxreVex(
      @Body PackRejectRequest body);

  @POST("/api/delivery/update/") Observable<CartPackResponse> updateIxreVex(
      @Body PackRejectRequest body);
}
