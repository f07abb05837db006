/*
 * Declares one Retrofit endpoint that posts a cart client id and returns a QR code response.
 */
package com.ixtefen.android.ocha.framework.service.cart;

import cart.CartClientId;
import cart.QrCodeResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ExtensionService {
  @POST("/api/cart/qr_code/create") Observable<QrCodeResponse> getQrCodeUrl(@Body CartClientId body);
}
