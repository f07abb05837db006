/*
 * Declares the three ways to begin a login, each emitting an OtpResponseModel: by mobile, by
 * username with owner mobile, or by token.
 */
package login.api;

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;

public interface LoginPrepareRequest {
    rx.Observable<OtpResponseModel> prepareOtpLogin(String mobile);

    rx.Observable<OtpResponseModel> preparePasswordLogin(String username, String ownerMobile);

    rx.Observable<OtpResponseModel> prepareTokenLogin(LoginToken loginToken);
}
