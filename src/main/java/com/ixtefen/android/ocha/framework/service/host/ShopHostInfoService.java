/*
 * Declares Retrofit endpoints that store a shop's host info and read it back; the update returns
 * only the generic base response.
 */
package com.ixtefen.android.ocha.framework.service.host;

import app.base.BaseResponse2;
import app.host.model.HostInfoHolder;
import app.host.model.HostInfoRequest;
import app.host.model.HostInfoResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ShopHostInfoService {
  @POST("/api/shop/host/info/update/") Observable<BaseResponse2> updateHostInfo(
      @Body HostInfoHolder holder);

  @POST("/api/shop/host/info/get/") Observable<HostInfoResponse> getHostInfo(
      @Body HostInfoRequest holder);
}
