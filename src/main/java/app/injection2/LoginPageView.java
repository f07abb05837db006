/*
 * Callbacks a login presenter drives to show progress, messages, login results and the next
 * screen; loading show and hide come from ProgressView2.
 */
package app.injection2;

import android.content.Context;

import app.auth.OtpResponse;
import app.mvp.ProgressView2;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfo;
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;

import host.model.HostInfo;

public interface LoginPageView extends ProgressView2 {

    /**
     * Used when the OTP reply carries a message in the app's current language; otherwise
     * showOtpResponse gets the bare reply.
     */
    void showOtpMessage(String msg, OtpResponseModel response);

    void showAccountMessage(String msg, OtpResponse response);

    void showLoginMessage(String msg, GetLoginTokenResponseModel response, HostInfo masterHostInfo);

    void showOtpResponse(OtpResponseModel response);

    /**
     * Receives offline login results and logins whose token is an offline token.
     */
    void onLoginResponse(LoginRespWithHostInfo response);

    /**
     * Called once counted login failures reach three.
     */
    void redirectToOfflineLogin();

    Context getContext();

    void navigateToHome();

    void showAccountResult(OtpResponse response);

    void showSetupPage();

    void navigateAfterLogin(GetLoginTokenResponseModel model, HostInfo masterHostInfo);

    void showAccountNotExist();
}
