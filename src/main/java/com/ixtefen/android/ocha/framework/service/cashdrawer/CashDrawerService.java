/*
 * Declares Retrofit endpoints for cash drawer sessions: one posts a drawer state to fetch
 * sessions, and the other posts drawer packs and gets back the same type.
 */
package com.ixtefen.android.ocha.framework.service.cashdrawer;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import app.drawer.DrawerPacksResponse;
import app.drawer.DrawerResponse;
import app.drawer.DrawerState;

public interface CashDrawerService {
  @POST("/api/cashdrawer/get/") Observable<DrawerResponse> syncCashDrawerSession(
      @Body DrawerState body);

  @POST("/api/cashdrawer/update/") Observable<DrawerPacksResponse> updateCashDrawerSession(
      @Body DrawerPacksResponse body);
}
