/*
 * Declares Retrofit endpoints that fetch grid pages for given grid info and update them from paged
 * grid info, each as an Observable.
 */
package com.ixtefen.android.ocha.framework.service.grid;

import app.grid.GridInfo;
import app.grid.GridPagesResponse;
import app.grid.PagedGridInfo;
import app.grid.PagedGridResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface GridService {
  @POST("/api/grid/get/") Observable<GridPagesResponse> getGridPages(@Body GridInfo body);

  @POST("/api/grid/update/") Observable<PagedGridResponse> updateGridPages(
      @Body PagedGridInfo body);
}
