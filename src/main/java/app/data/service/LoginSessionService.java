/*
 * Reads the current LoginToken, or a user's LoginToken and token string, by user id.
 */
package app.data.service;

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;

public interface LoginSessionService {

    LoginToken getCurrentLogin();

    LoginToken getLoginUser(long userId);
    String getLoginToken(long userId);

}
