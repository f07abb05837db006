/*
 * Retrofit interface that fetches stock units for a version body and uploads a stock unit list to
 * create or update units, each call returning an Observable.
 */
package com.ixtefen.android.ocha.framework.service.unit;

import app.stock.StockUnitList;
import app.stock.StockUnitListResponse;
import app.stock.StockUnitSync;
import app.stock.StockUnitVersion;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface StockUnitService {

    @POST("/api/stock/unit/get/")
    Observable<StockUnitSync> getStockUnits(@Body StockUnitVersion query);

    @POST("/api/stock/unit/update/")
    Observable<StockUnitListResponse> createOrUpdateStockUnits(@Body StockUnitList query);

}
