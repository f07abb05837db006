/*
 * Declares Retrofit endpoints for the dual-screen feature: checking whether a shop has the
 * equipment, fetching ad data, and uploading image acknowledgement data. Each returns an
 * Observable that sends the request when subscribed.
 */
package com.ixtefen.android.ocha.framework.service.zendevo;

import app.model.version.DataVersionRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import app.ad.AdRequestModel;
import app.ad.AdResponse;
import app.ad.CheckShopZendeVoResponseModel;
import app.ad.ImageBodyModel;
import app.ad.ImageResponseModel;

public interface ZendeVoService {
  @POST("/api/dual_screen/shop/check/") Observable<CheckShopZendeVoResponseModel> checkShopHaveZendeVoEquipment(
      @Body DataVersionRequest request);

  @POST("/api/ocha_dual_screen/ad/get/") Observable<AdResponse> getOchaZendeVoAdData(
      @Body AdRequestModel request);

  @POST("/api/dual_screen/ad/upload/") Observable<ImageResponseModel> uploadImageAckData(
      @Body ImageBodyModel request);
}
