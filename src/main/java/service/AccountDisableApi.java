/*
 * Declares an OTP fetch and a submit call that takes an otp and a verify code.
 */
package service;

import app.base.BaseResponse2;
import app.auth.OtpResponse;

import rx.Observable;

public interface AccountDisableApi {
    Observable<OtpResponse> getData();

    Observable<BaseResponse2> getDetail(String otp, String verifyCode);
}
