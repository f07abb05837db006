/*
 * Retrofit endpoints for account disabling: a prepare call that answers with an OtpResponse and a
 * disable call whose request carries an OTP hash, both emitting through RxJava Observables.
 */
package com.ixtefen.android.ocha.framework.service.account;

import app.base.BaseResponse2;

import com.ixtefen.android.ocha.framework.service.account.model.DisableAccountPrepareRequest;
import com.ixtefen.android.ocha.framework.service.account.model.DisableAccountRequest;

import app.auth.OtpResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AccountService {
    @POST("/api/auth/account/disable/")
    Observable<BaseResponse2> disableAccount(@Body DisableAccountRequest request);

    @POST("/api/auth/account/disable/prepare/")
    Observable<OtpResponse> disableAccountPrepare(@Body DisableAccountPrepareRequest request);
}
