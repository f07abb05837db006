/*
 * Declares a single Retrofit call that posts ClientInfoModel to the client version endpoint and
 * emits a VersionCheckResponseModel through an RxJava Observable.
 */
package com.ixtefen.android.ocha.framework.service.login;

import com.ixtefen.android.ocha.domain.interactor.login.model.ClientInfoModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionCheckResponseModel;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface VersionCheckService {
    @POST("/api/version/client/")
    Observable<VersionCheckResponseModel> appVersionCheck(@Body ClientInfoModel request);
}
