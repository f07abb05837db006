package login.api;

import app.base.BaseResponse2;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.TimestampModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.TokenModel;

public interface LoginRequest {
    rx.Observable<TokenModel> getLoginSettings();

    /**
     * Username and email logins take a code as their third argument, after the password.
     */
    rx.Observable<GetLoginTokenResponseModel> loginByUsername(String username, String password, String code);

    rx.Observable<TimestampModel> getAccountInfo();

    /**
     * Only the phone login carries a timestamp as well as the code.
     */
    rx.Observable<GetLoginTokenResponseModel> loginByPhone(String phone, String code, long timestamp);

    rx.Observable<GetLoginTokenResponseModel> loginByPin(String account, String pin);

    rx.Observable<GetLoginTokenResponseModel> loginByEmail(String email, String password, String code);

    rx.Observable<BaseResponse2> getCountryList();
}
