/*
 * Declares a Retrofit interface whose methods each POST one request body to an ingredient or stock
 * endpoint and emit the parsed reply as an RxJava Observable. Retrofit builds the implementation
 * at runtime from these annotations, so each path string must match the server route exactly. The
 * get calls send a version, cursor or id list, and the update calls send changes. Stock logs take
 * two calls: one sends a cursor, the other a list of log ids.
 */
package com.ixtefen.android.ocha.framework.service.inventory;

import app.stock.sync.IngredientPacksResponse;
import app.stock.sync.IngredientPackBundle;
import app.stock.sync.IngredientSyncResponse;
import app.stock.sync.IngredientVersion;
import app.stock.sync.StockChangeList;
import app.stock.sync.StockListResponse;
import app.stock.sync.StockLogIdList;
import app.stock.sync.StockLogCursor;
import app.stock.sync.StockLogsResponse;
import app.stock.sync.StockLogsSyncResponse;
import app.stock.sync.StockSyncResponse;
import app.stock.sync.StockVersionBundle;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface InventoryService {


    //取盘点版本号
    @POST("/api/ingredient/get/")
    Observable<IngredientSyncResponse> getIngredients(@Body IngredientVersion request);

    //盘点产品更新
    @POST("/api/ingredient/update/")
    Observable<IngredientPacksResponse> createOrUpdateIngredient(@Body IngredientPackBundle request);

    //盘点(库存)版本号
    @POST("/api/ingredient/stock/get/")
    Observable<StockSyncResponse> getIngredientStocks(@Body StockVersionBundle request);

    //盘点更新
    @POST("/api/ingredient/stock/update/")
    Observable<StockListResponse> createOrUpdateStock(@Body StockChangeList request);

    /**
     * Sends a StockLogCursor and replies with StockLogsResponse, while getStockLogs below takes an
     * explicit StockLogIdList; the request and reply types differ, so the two calls are not
     * interchangeable.
     */
    @POST("/api/ingredient/stock/log/get/")
    Observable<StockLogsResponse> getStockLogIDs(@Body StockLogCursor request);

    //盘点日志详情
    @POST("/api/ingredient/stock/log/details/")
    Observable<StockLogsSyncResponse> getStockLogs(@Body StockLogIdList request);


}
