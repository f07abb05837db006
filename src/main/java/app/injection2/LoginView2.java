/*
 * Callbacks a login screen implements so a presenter can drive it: show and hide loading, receive
 * an account result, receive a login-token result together with host information, show a login
 * error, and supply an Android Context.
 */
package app.injection2;

import android.content.Context;

import app.mvp.ProgressView2;
import app.auth.OtpResponse;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;

import host.model.HostInfo;

public interface LoginView2 extends ProgressView2 {

    void onAccountLoaded(OtpResponseModel otpResponseModel);


    void showLoading2();

    void showLoginError(OtpResponse otpResponse);

    void hideLoading2();

    void onLoginTokenLoaded(GetLoginTokenResponseModel getLoginTokenResponseModel, HostInfo hostInfo);

    Context getContext();
}
