/*
 * Declares Retrofit calls for authentication: password, mobile OTP and token logins, each with a
 * prepare call that replies with an OtpResponseModel, plus a TGS token fetch, a ping that returns
 * a timestamp, and logout. All three login calls reply with GetLoginTokenResponseModel, and
 * tokenLogin sends the same PasswordLoginRequest type as passwordLogin. Retrofit serializes each
 * @Body argument with its configured converter and emits the parsed reply through an RxJava
 * Observable.
 */
package com.ixtefen.android.ocha.framework.service.login;

import app.base.BaseResponse2;

import app.model.auth.AccountAuthRequest;
import app.model.auth.OtpLoginRequest;
import app.model.auth.PasswordLoginRequest;
import app.model.auth.TokenAuthRequest;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.TimestampModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.TokenModel;
import com.ixtefen.android.ocha.framework.service.login.model.OTPLoginPrepareRequestData;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginService {

    //拉取token
    @POST("/api/auth/login/")
    Observable<GetLoginTokenResponseModel> passwordLogin(@Body PasswordLoginRequest request);

    /**
     * Sends an AccountAuthRequest and replies with an OtpResponseModel, the same reply type as the
     * mobile and token prepare calls.
     */
    @POST("/api/auth/login/prepare/")
    Observable<OtpResponseModel> passwordLoginPrepare(@Body AccountAuthRequest request);

    //拉取token
    @POST("/api/auth/login/mobile/")
    Observable<GetLoginTokenResponseModel> otpLogin(@Body OtpLoginRequest request);

    /**
     * Takes OTPLoginPrepareRequestData, which fills the device fingerprint and client fields
     * itself, so callers supply only the mobile number.
     */
    @POST("/api/auth/login/prepare/mobile/")
    Observable<OtpResponseModel> otpLoginPrepare(@Body OTPLoginPrepareRequestData request);

    //拉取token
    @POST("/api/auth/login/token/")
    Observable<GetLoginTokenResponseModel> tokenLogin(@Body PasswordLoginRequest request);

    /**
     * Token variant of the prepare call; its body is a TokenAuthRequest.
     */
    @POST("/api/auth/login/prepare/token/")
    Observable<OtpResponseModel> tokenLoginPrepare(@Body TokenAuthRequest request);


    //拉取TGSToken
    @POST("/api/tgs/token/get/")
    Observable<TokenModel> getTGSToken(@Body Object request);

    //拉取时间戳
    @POST("/api/ping/")
    Observable<TimestampModel> ping(@Body Object request);

    /**
     * Takes an untyped Object body, as getTGSToken and ping do, so any value the configured
     * converter can serialize is accepted; the reply parses into BaseResponse2.
     */
    @POST("/api/auth/logout/")
    Observable<BaseResponse2> logout(@Body Object request);
}
