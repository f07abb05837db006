/*
 * Retrofit interface that fetches tables for a version body and uploads table packs, each as a
 * POST returning an RxJava Observable.
 */
package com.ixtefen.android.ocha.framework.service.table;

import app.table2.TablePackListResponse;
import app.table2.TablePacksResponse;
import app.table2.TableSyncResponse;
import app.table2.TableVersionResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TableService {

    @POST("/api/table/get/")
    Observable<TableSyncResponse> getTables(@Body TableVersionResponse query);

    @POST("/api/table/update/")
    Observable<TablePackListResponse> updateTables(@Body TablePacksResponse query);

}
