package login.api;

import app.base.BaseResponse2;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.TimestampModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.TokenModel;

public interface LoginRequest {
    rx.Observable<TokenModel> getTgsToken();

    /**
     * Username and password logins take the owner's mobile number as their second argument,
     * before the password.
     */
    rx.Observable<GetLoginTokenResponseModel> loginWithUsername(String username, String ownerMobile, String password);

    rx.Observable<TimestampModel> ping();

    /**
     * Only the token login carries the branch shop id as well as the token.
     */
    rx.Observable<GetLoginTokenResponseModel> loginWithToken(String uid, String tokenId, long branchShopId);

    rx.Observable<GetLoginTokenResponseModel> loginWithOtp(String otpCode, String tokenId);

    rx.Observable<GetLoginTokenResponseModel> loginWithPassword(String username, String ownerMobile, String password);

    rx.Observable<BaseResponse2> logout();
}
