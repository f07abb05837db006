/*
 * Builds login request payloads for token, password, username and OTP sign-in and hands them to
 * LoginService, wrapping most calls in NetworkUtils2.withNetworkRetry. Each login method hashes
 * its secret inputs with CryptoUtil.digest, takes the first 16 bytes of a digest as the dataKey,
 * and fills the same device block from DeviceInfo and DeviceSerialUtil. loginWithUsername only
 * encodes the username and delegates to loginWithPassword. ping is passed straight through without
 * the retry wrapper, while logout and getTgsToken use it.
 */
package app.login.data;

import app.common.CryptoUtil;
import app.common.DeviceInfo;
import app.common.NetworkUtils2;
import app.base.BaseResponse2;
import login.api.LoginRequest;
import app.model.auth.OtpLoginRequest;
import app.model.auth.PasswordLoginRequest;
import printer2.DeviceSerialUtil;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.TimestampModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.TokenModel;
import com.ixtefen.android.ocha.framework.service.login.LoginMode;
import com.ixtefen.android.ocha.framework.service.login.LoginService;

import java.util.Arrays;

import rx.Observable;

public class LoginApi implements LoginRequest {

  private LoginService loginService;

  public LoginApi(LoginService loginService) {
    this.loginService = loginService;
  }

  @Override
  public Observable<GetLoginTokenResponseModel> loginWithToken(String uid,
      String tokenId, long branchShopId) {
    PasswordLoginRequest request = new PasswordLoginRequest();
    // The digest covers uid and tokenId concatenated with no separator; its full bytes become
    // passwordHash and its first 16 bytes the dataKey, so both fields come from one hash.
    byte[] passwordHash = CryptoUtil.digest(uid + tokenId);
    byte[] aesKey = Arrays.copyOfRange(passwordHash, 0, 16);

    request.passwordHash = CryptoUtil.encodeBytes(passwordHash);
    request.dataKey = CryptoUtil.encodeBytes(aesKey);
    // Token login is the only path that sends LOGIN_RECONNECT_AUTO and the only one that sets
    // branchShopId.
    request.loginMode = LoginMode.LOGIN_RECONNECT_AUTO.getIntValue();
    request.deviceData = new app.model.auth.DeviceInfo();
    request.deviceData.key = DeviceInfo.getDeviceKey();
    request.deviceData.name = DeviceInfo.getDeviceBrandModel();
    request.branchShopId = branchShopId;
    request.deviceData.serialNumber = DeviceSerialUtil.getSerialNumber();
    request.deviceData.deviceType = DeviceInfo.getDeviceTypeId();

    return NetworkUtils2.withNetworkRetry(loginService.tokenLogin(request));
  }

  @Override
  public Observable<GetLoginTokenResponseModel> loginWithPassword(String username,
      String ownerMobile, String password) {
    PasswordLoginRequest request = new PasswordLoginRequest();
    // Two-stage hash: digest(username + ownerMobile) is rendered as hex, the password is appended,
    // and that string is digested again; only the first 16 bytes of the result are sent, as
    // dataKey.
    byte[] passwordWithUsernameMobileHash = CryptoUtil.digest(CryptoUtil.toHexString(CryptoUtil.digest(username + ownerMobile)) + password);
    // The passwordHash field here carries the username's bytes (platform default charset) passed
    // through CryptoUtil.encodeBytes.
    request.passwordHash = CryptoUtil.encodeBytes(username.getBytes());
    request.dataKey = CryptoUtil.encodeBytes(Arrays.copyOfRange(passwordWithUsernameMobileHash, 0, 16));
    request.loginMode = LoginMode.LOGIN_NORMAL.getIntValue();
    request.deviceData = new app.model.auth.DeviceInfo();
    request.deviceData.key = DeviceInfo.getDeviceKey();
    request.deviceData.name = DeviceInfo.getDeviceBrandModel();
    request.deviceData.serialNumber = DeviceSerialUtil.getSerialNumber();
    request.deviceData.deviceType = DeviceInfo.getDeviceTypeId();

    return NetworkUtils2.withNetworkRetry(loginService.passwordLogin(request));
  }

  @Override
  public Observable<GetLoginTokenResponseModel> loginWithUsername(String username,
      String ownerMobile, String password) {

    // The username goes through CryptoUtil.encodeText before delegation, so loginWithPassword
    // hashes and sends that encoded form rather than the raw text.
    return loginWithPassword(CryptoUtil.encodeText(username), ownerMobile, password);
  }

  @Override
  public Observable<GetLoginTokenResponseModel> loginWithOtp(String otpCode,
      String tokenId) {
    OtpLoginRequest request = new OtpLoginRequest();
    // Same derivation as token login but over otpCode + tokenId, with the full digest sent as
    // otpHash and its first 16 bytes as dataKey.
    byte[] passwordHash = CryptoUtil.digest(otpCode + tokenId);
    byte[] aesKey = Arrays.copyOfRange(passwordHash, 0, 16);

    request.otpHash = CryptoUtil.encodeBytes(passwordHash);
    request.dataKey = CryptoUtil.encodeBytes(aesKey);
    request.loginMode = LoginMode.LOGIN_NORMAL.getIntValue();
    request.deviceData = new app.model.auth.DeviceInfo();
    request.deviceData.key = DeviceInfo.getDeviceKey();
    request.deviceData.name = DeviceInfo.getDeviceBrandModel();
    request.deviceData.serialNumber = DeviceSerialUtil.getSerialNumber();
    request.deviceData.deviceType = DeviceInfo.getDeviceTypeId();

    return NetworkUtils2.withNetworkRetry(loginService.otpLogin(request));
  }


  @Override
  public Observable<TimestampModel> ping() {
    // Unlike the other calls here, ping is not wrapped in withNetworkRetry, so it gets none of
    // that wrapper's handling.
    return loginService.ping(new Object());
  }

  @Override
  public Observable<BaseResponse2> logout() {
    return NetworkUtils2.withNetworkRetry(loginService.logout(new Object()));
  }

  @Override
  public Observable<TokenModel> getTgsToken() {
    return NetworkUtils2.withNetworkRetry(loginService.getTGSToken(new Object()));
  }
}
