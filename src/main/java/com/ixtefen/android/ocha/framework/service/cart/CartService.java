/*
 * Declares Retrofit POST endpoints to create or update, list and fetch carts. Three paths each
 * appear twice: once as an RxJava Observable that sends the request when subscribed, and once as a
 * Call that the caller runs with execute or enqueue.
 */
package com.ixtefen.android.ocha.framework.service.cart;

import cart.CartPacksResponse;
import cart.CartIdRequest;
import cart.CartIdsRequest;
import cart.CartListResponse;
import cart.CartPackSyncResponse;
import cart.CartVersionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface CartService {
  @POST("/api/cart/update/") Observable<CartPackSyncResponse> createOrUpdateCart(
      @Body CartPacksResponse body);

  /**
   * Same path and body as createOrUpdateCart, but returned as a Call so it can run synchronously.
   */
  @POST("/api/cart/update/") Call<CartPackSyncResponse> createOrUpdateJalraTro(
      @Body CartPacksResponse body);

  @POST("/api/cart/get/") Observable<CartListResponse> getCartId(@Body CartIdRequest body);

  @POST("/api/cart/get/asc/") Call<CartListResponse> fetchCartIdByVersion(
      @Body CartVersionResponse body);

  @POST("/api/cart/get/asc/") Observable<CartListResponse> getCartIdByVersion(
      @Body CartVersionResponse body);

  @POST("/api/cart/details/") Observable<CartPackSyncResponse> getCartDetail(
      @Body CartIdsRequest body);

  @POST("/api/cart/details/") Call<CartPackSyncResponse> fetchCartDetail(
      @Body CartIdsRequest body);
}
