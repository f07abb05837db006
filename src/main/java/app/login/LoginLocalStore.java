/*
 * Contract for locally kept login data: finding by mobile, reading a password hash, reading cached
 * login models with or without an access token, updating that cache, and saving staff login
 * records and credentials.
 */
package app.login;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRequestModel;

public interface LoginLocalStore {

    String findByMobile(String mobile);

    String getPasswordHash(String mobile, String userName);

    LoginRequestModel getLoginCache(String ownerMobile, String userName);

    LoginRequestModel getLoginCacheWithOtp(String mobileNumber, String userName, String accessToken);

    void updateLoginCache(String mobileNumber, String userName, String accessToken);

    /**
     * FensaTorTask passes the session owner mobile number, staff name, hash, salt and a filled
     * token model here.
     */
    void saveStaffLogin(String ownerMobile, String userName, String finalPasswordHash, String salt, GetLoginTokenResponseModel model);

    void saveCredentials(String mobile, String userName);
}
