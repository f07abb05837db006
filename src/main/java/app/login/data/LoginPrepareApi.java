/*
 * Issues the pre-login requests that precede password, token and OTP sign-in, each mapping its
 * arguments into a request object for LoginService and wrapping the call in
 * NetworkUtils2.withNetworkRetry; each returns an OtpResponseModel stream.
 */
package app.login.data;

import app.common.NetworkUtils2;
import login.api.LoginPrepareRequest;

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.login.model.OTPLoginPrepareRequestData;

import app.model.auth.AccountAuthRequest;
import app.model.auth.TokenAuthRequest;

import rx.Observable;

public class LoginPrepareApi implements LoginPrepareRequest {

  private LoginService loginService;

  public LoginPrepareApi(LoginService loginService) {
    this.loginService = loginService;
  }

  @Override
  public Observable<OtpResponseModel> preparePasswordLogin(String username,
      String ownerMobile) {
    // username and ownerMobile go into AccountAuthRequest in that order, the same pair
    // loginWithPassword later hashes.
    return NetworkUtils2.withNetworkRetry(loginService.passwordLoginPrepare(new AccountAuthRequest(username, ownerMobile)));
  }

  @Override
  public Observable<OtpResponseModel> prepareTokenLogin(LoginToken loginToken) {
    // Only uid and tokenId are taken from the LoginToken; a null loginToken throws here, before
    // any Observable is built.
    return NetworkUtils2.withNetworkRetry(loginService.tokenLoginPrepare(new TokenAuthRequest(loginToken.uid, loginToken.tokenId)));
  }

  @Override
  public Observable<OtpResponseModel> prepareOtpLogin(String mobile) {
    OTPLoginPrepareRequestData req = new OTPLoginPrepareRequestData(mobile);
    return NetworkUtils2.withNetworkRetry(loginService.otpLoginPrepare(req));
  }
}
