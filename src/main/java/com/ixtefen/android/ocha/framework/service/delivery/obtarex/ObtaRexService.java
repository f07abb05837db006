/*
 * Declares one Retrofit endpoint that posts an account info request and returns merchant info.
 */
package com.ixtefen.android.ocha.framework.service.delivery.obtarex;

import app.model.AccountInfoRequest;
import app.model.MerchantInfo;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ObtaRexService {
  @POST("/api/foody/account/get/") Observable<MerchantInfo> getAccountInfo(
      @Body AccountInfoRequest body);
}
