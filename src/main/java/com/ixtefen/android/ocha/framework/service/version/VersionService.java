/*
 * Retrofit interface with two POSTs that share a request and reply type, fetching data versions
 * and common-data versions respectively.
 */
package com.ixtefen.android.ocha.framework.service.version;

import app.model.version.DataVersionRequest;
import sync.DataVersionsResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface VersionService {

    @POST("/api/version/data/")
    Observable<DataVersionsResponse> getDataVersion(@Body DataVersionRequest query);

    @POST("/api/version/commondata/")
    Observable<DataVersionsResponse> getCommonDataVersion(@Body DataVersionRequest query);

}
