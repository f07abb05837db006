/*
 * Retrofit interface with two sign-up calls. Prepare posts a mobile number and returns an OTP
 * response, and signUp posts the mobile number with an OTP hash and returns a login response.
 */
package com.ixtefen.android.ocha.framework.service.signup;

import app.auth.LoginResponse;
import app.auth.OtpResponse;

import com.ixtefen.android.ocha.framework.service.signup.model.SignUpPrepareRequestData;
import com.ixtefen.android.ocha.framework.service.signup.model.SignUpRequestData;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SignUpService {

    @POST("/api/auth/signup/prepare/")
    Observable<OtpResponse> signUpPrepare(@Body SignUpPrepareRequestData query);

    @POST("/api/auth/signup/")
    Observable<LoginResponse> signUp(@Body SignUpRequestData query);


}
