package login.api;

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;

/**
 * All three ways of starting a login answer with an OtpResponseModel stream.
 */
public interface LoginPrepareRequest {
    rx.Observable<OtpResponseModel> sendVerificationCode(String phone);

    rx.Observable<OtpResponseModel> loginWithPassword(String account, String password);

    rx.Observable<OtpResponseModel> loginWithCredentials(LoginToken loginToken);
}
