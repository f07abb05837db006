/*
 * Implements CartApi on top of SignUpService. fetchCartSummary sends a sign-up prepare request for
 * a mobile number, and fetchCartRecord sends the sign-up request itself. Both calls are wrapped by
 * NetworkUtils2.withAuthRetry.
 */
package signup;

import app.auth.LoginResponse;
import app.auth.OtpResponse;
import app.cart.api.CartApi;
import app.common.CryptoUtil;
import app.common.NetworkUtils2;

import com.ixtefen.android.ocha.framework.service.signup.SignUpService;
import com.ixtefen.android.ocha.framework.service.signup.model.SignUpPrepareRequestData;
import com.ixtefen.android.ocha.framework.service.signup.model.SignUpRequestData;

import rx.Observable;

public class SignUpRemote implements CartApi {

    private SignUpService signUpService;

    public SignUpRemote(SignUpService signUpService) {
        this.signUpService = signUpService;
    }

    @Override
    public Observable<LoginResponse> fetchCartRecord(String mobile, String otpCode, String verifyCode) {
        SignUpRequestData data = new SignUpRequestData();
        data.mobileNumber = mobile;
        // Only the encoded hash of otpCode followed by verifyCode is sent. For example, "1234" and
        // "ab" are hashed as the string "1234ab". A null code enters that string as the text
        // "null".
        data.otpHash = CryptoUtil.encode(CryptoUtil.hash(otpCode + verifyCode));

        return NetworkUtils2.withAuthRetry(signUpService.signUp(data));
    }

    @Override
    public Observable<OtpResponse> fetchCartSummary(String mobile) {
        SignUpPrepareRequestData data = new SignUpPrepareRequestData();
        data.mobileNumber = mobile;

        return NetworkUtils2.withAuthRetry(signUpService.signUpPrepare(data));
    }
}
