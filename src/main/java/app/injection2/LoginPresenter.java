/*
 * Drives the login screen: each public method loads one injected task with input, shows loading,
 * runs it and turns its reply or error into calls on LoginPageView. Successful logins store the
 * owner mobile number and user role through CommonHelper, then pick a route: a localized message,
 * the home page for a chain owner without a branch, offline handling or navigateAfterLogin. Every
 * failure path passes through handleLoginFailure, which keeps a failure count that this instance
 * shares across all methods and that switches the screen to offline login. The six tasks are
 * package-private fields set by LoginPresenterInjector and must all be set before any method or
 * unsubscribe2 runs.
 */
package app.injection2;

import app.login.LoginSessionTask;
import app.login.LoginTask;
import app.login.LoginWithCredentialsTask;
import app.login.OfflineLoginUseCase;
import app.mvp.BasePresenter;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LocalizedMessage;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfo;
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import host.model.HostInfo;

import app.auth.OtpResponse;

import app.common.Logger2;
import login.LoginTokenLoader;
import login.ProductDetailLoader;

public class LoginPresenter extends BasePresenter<LoginPageView> {

    /**
     * Set from outside by LoginPresenterInjector; each is dereferenced without a null check.
     */
    LoginSessionTask otpRequestUseCase;
    ProductDetailLoader accountCheckUseCase;
    LoginWithCredentialsTask passwordLoginUseCase;
    LoginTokenLoader otpLoginUseCase;
    LoginTask loginUseCase;
    OfflineLoginUseCase offlineLoginUseCase;

    /**
     * Only grows, only in handleLoginFailure's default branch, and only for error codes -2 or 5 on
     * paths that pass true; the instance holds it for its whole life.
     */
    private int failedLoginCount = 0;

    /**
     * Kept so unsubscribe2 can cancel the user setup started by loginWithOtp, which runs outside
     * the tasks.
     */
    private rx.Subscription userInitSubscription;

    public LoginPresenter(LoginPageView view) {
        super(view);
    }

    /**
     * Shows a toast for known BaseRuntimeException codes, else counts and shows a generic message,
     * then redirects to offline login at three counted failures; other throwable types show
     * nothing but still reach the redirect check.
     */
    private void handleLoginFailure(Throwable error, boolean incFailCounter) {
        if (error instanceof BaseRuntimeException) {
            BaseRuntimeException e = (BaseRuntimeException) error;
            switch (e.getErrorCode()) {
                case 704: // account disabled.
                    DialogHelper2.showToastResWithIcon(R.string.oc_sign_up_disable_account_tip, R.drawable.ic_notification_cancel_518e8e);
                    break;
                case 703:
                    DialogHelper2.showToastResWithIcon(R.string.oc_login_in_disable_account_tip, R.drawable.ic_notification_cancel_518e8e);
                    break;
                case 110: // invalid OTP
                    DialogHelper2.showToastResWithIcon(R.string.oc_error_invalid_otp, R.drawable.ic_notification_cancel_518e8e);
                    break;
                case 111: // OTP limit exceed
                    DialogHelper2.showToastResWithIcon(R.string.oc_error_otp_limit_new, R.drawable.ic_notification_cancel_518e8e);
                    break;
                case 4610:
                    DialogHelper2.showToastResWithIcon(R.string.oc_label_sign_in_with_mobile, R.drawable.ic_notification_cancel_518e8e);
                    break;
                case 1:
                    DialogHelper2.showToastById(R.string.oc_error_unknown_error_otp);
                    break;
                default:
                    // With codes 5, -2, 5: counts 1 and 2 show toasts; the third raises the count
                    // to 3, its toast is skipped and the view is redirected.
                    if (incFailCounter) {
                        if (e.getErrorCode() == -2
                                || e.getErrorCode() == 5) {
                            failedLoginCount++;
                        }
                    }
                    // Past the limit the toast is dropped because the redirect below takes over.
                    if (failedLoginCount < 3) {
                        DialogHelper2.showToastWithIcon(ErrorMessages.getErrorDisplayMessage(error), R.drawable.ic_notification_cancel_518e8e);
                    }
                    break;
            }
        }

        // after three counted failures fall back to offline login
        if (failedLoginCount >= 3) {
            // The check runs for every error once the limit is hit, even for coded errors that
            // were not counted.
            Logger2.log("[MainLoginPage] continuous login failure... redirect to offline login case... ");
            view.redirectToOfflineLogin();
        }
    }

    /**
     * Offline login has its own error table and never touches the failure count.
     */
    public void loginOffline(String shopId, String staffName, String staffPassword) {
        view.showLoading();
        offlineLoginUseCase.setOfflineLoginData(shopId, staffName, staffPassword);
        offlineLoginUseCase.executeWithUnsubscribe(new rx.Subscriber<LoginRespWithHostInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                if (e instanceof BaseRuntimeException) {
                    BaseRuntimeException beforeE = (BaseRuntimeException) e;
                    switch (beforeE.getErrorCode()) {
                        case 110:
                            DialogHelper2.showToastResWithIcon(R.string.oc_error_username_or_password_is_incorrect, R.drawable.ic_notification_cancel_518e8e);
                            break;
                        case 101:
                            DialogHelper2.showToastResWithIcon(R.string.oc_error_account_not_exist, R.drawable.ic_notification_cancel_518e8e);
                            break;
                        case 11:
                            DialogHelper2.showToastResWithIcon(R.string.oc_hint_offline_login_4, R.drawable.ic_notification_cancel_518e8e);
                            break;
                        default:
                            DialogHelper2.showToastWithIcon(ErrorMessages.getErrorDisplayMessage(e), R.drawable.ic_notification_cancel_518e8e);
                            break;
                    }
                }
            }

            @Override
            public void onNext(LoginRespWithHostInfo loginRespWithConfig) {
                GetLoginTokenResponseModel response = loginRespWithConfig.getLoginResp();
                view.hideLoading();
                CommonHelper.setOwnerMobileNumber(view.getContext(), response.ownerMobileNumber);
                CommonHelper.setUserRole(view.getContext(), response.userRole);
                view.onLoginResponse(loginRespWithConfig);
            }
        }, true);
    }

    /**
     * Counted path: each -2 or 5 error moves toward the offline redirect.
     */
    public void loginWithPassword(String mobileNo, String password) {
        loginUseCase.setCredentials(mobileNo, password);
        view.showLoading();
        loginUseCase.executeWithUnsubscribe(new rx.Subscriber<LoginRespWithHostInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                handleLoginFailure(e, true);
            }

            @Override
            public void onNext(LoginRespWithHostInfo loginResp) {
                GetLoginTokenResponseModel response = loginResp.getLoginResp();
                HostInfo masterHostInfo = loginResp.getShopHostInfo();
                CommonHelper.setOwnerMobileNumber(view.getContext(), response.ownerMobileNumber);
                CommonHelper.setUserRole(view.getContext(), response.userRole);
                // A chain owner without a branch gets the chain component and goes straight home,
                // skipping navigateAfterLogin.
                if (response.isChainOwnerWithoutBranch()) {
                    OchaApp.getInstance().initChainComponent(response);
                    view.navigateToHome();
                    return;
                }
                view.navigateAfterLogin(response, masterHostInfo);
            }
        }, true);
    }

    /**
     * Unlike loginWithPassword, errors here never count toward the offline redirect.
     */
    public void loginWithAccount(String mobileNumber, String otpToken, String password) {
        view.showLoading();
        passwordLoginUseCase.setOtpCredentials(mobileNumber, otpToken, password);
        passwordLoginUseCase.executeWithUnsubscribe(new rx.Subscriber<LoginRespWithHostInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                if (e instanceof BaseRuntimeException) {
                    switch (((BaseRuntimeException) e).getErrorCode()) {
                        case 110:
                            DialogHelper2.showToastResWithIcon(R.string.oc_error_username_or_password_is_incorrect, R.drawable.ic_notification_cancel_518e8e);
                            break;
                        case 101:
                            DialogHelper2.showToastResWithIcon(R.string.oc_error_account_not_exist, R.drawable.ic_notification_cancel_518e8e);
                            break;
                        default:
                            DialogHelper2.showToastWithIcon(ErrorMessages.getErrorDisplayMessage(e), R.drawable.ic_notification_cancel_518e8e);
                            break;
                    }
                }
            }

            @Override
            public void onNext(LoginRespWithHostInfo response) {
                GetLoginTokenResponseModel data = response.getLoginResp();
                view.hideLoading();
                CommonHelper.setOwnerMobileNumber(view.getContext(), data.ownerMobileNumber);
                CommonHelper.setUserRole(view.getContext(), data.userRole);
                // The first message whose language equals the app language wins and ends the flow;
                // with no match the token decides the route.
                if (response.getMessages() != null && !response.getMessages().isEmpty()) {
                    for (LocalizedMessage localizedMessage : response.getMessages()) {
                        if (localizedMessage.language.contentEquals(OchaApp.getInstance().getLanguage())) {
                            view.showLoginMessage(localizedMessage.message, data, response.getShopHostInfo());
                            return;
                        }
                    }
                }

                // A null token is routed like an online token.
                if (data.token != null && data.token.isOfflineToken()) {
                    view.onLoginResponse(response);
                } else {
                    view.navigateAfterLogin(data, response.getShopHostInfo());
                }
            }
        }, true);
    }

    /**
     * Requests an OTP for the number; code 101 shows the account-not-exist screen, any other coded
     * error is counted.
     */
    public void requestOtp(String mobileNumber) {
        view.showLoading();
        otpRequestUseCase.setToken(mobileNumber);
        otpRequestUseCase.executeWithUnsubscribe(new rx.Subscriber<OtpResponseModel>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                Logger2.logError(e);
                view.hideLoading();
                if (e instanceof BaseRuntimeException) {
                    BaseRuntimeException beforeE = (BaseRuntimeException) e;
                    if (beforeE.getErrorCode() != 101) {
                        handleLoginFailure(e, true);
                    } else {
                        view.showAccountNotExist();
                    }
                }
            }

            @Override
            public void onNext(OtpResponseModel OtpResponse) {
                view.hideLoading();
                // Same language match as loginWithAccount; a null reply skips the loop and is
                // still passed to showOtpResponse.
                if (OtpResponse != null && OtpResponse.messages != null && !OtpResponse.messages.isEmpty()) {
                    for (LocalizedMessage localizedMessage : OtpResponse.messages) {
                        if (localizedMessage.language.contentEquals(OchaApp.getInstance()
                                .getLanguage())) {
                            view.showOtpMessage(localizedMessage.message, OtpResponse);
                            return;
                        }
                    }
                }
                view.showOtpResponse(OtpResponse);
            }
        }, true);
    }

    /**
     * Errors go through handleError, so they show toasts and may redirect but never raise the
     * count.
     */
    public void checkAccount(String mobileNumber) {
        view.showLoading();
        accountCheckUseCase.setMobileNumber(mobileNumber);
        accountCheckUseCase.executeWithUnsubscribe(new rx.Subscriber<OtpResponse>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                Logger2.logError(e);
                view.hideLoading();
                // Non-coded errors are only logged, after loading is hidden.
                handleError(e);
            }

            @Override
            public void onNext(OtpResponse OtpResponse) {
                view.hideLoading();
                if (OtpResponse != null && OtpResponse.messages != null && !OtpResponse.messages.isEmpty()) {
                    for (LocalizedMessage localizedMessage : OtpResponse.messages) {
                        if (localizedMessage.language.contentEquals(OchaApp.getInstance()
                                .getLanguage())) {
                            view.showAccountMessage(localizedMessage.message, OtpResponse);
                            return;
                        }
                    }
                }
                view.showAccountResult(OtpResponse);
            }
        }, true);
    }

    /**
     * Uses execute rather than executeWithUnsubscribe, and on success does not hide loading before
     * the setup work runs.
     */
    public void loginWithOtp(String mobileNumber, String otpToken, String otpDeviceId) {
        view.showLoading();
        otpLoginUseCase.setCredentials(mobileNumber, otpToken, otpDeviceId);
        otpLoginUseCase.execute(new rx.Subscriber<GetLoginTokenResponseModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                handleError(e);
            }

            @Override
            public void onNext(GetLoginTokenResponseModel data) {
                if (data.isChainOwnerWithoutBranch()) {
                    OchaApp.getInstance().initChainComponent(data);
                    view.navigateToHome();
                } else {
                    // User setup runs asynchronously; only its first value is acted on through
                    // doOnNext, and its errors hide loading and go through handleError.
                    userInitSubscription = OchaApp.getInstance().initUserAsync(data).doOnNext(_v -> onUserInitialized(_v)).subscribe(_v -> { }, err -> {
                        view.hideLoading();
                        handleError(err);
                    });
                }
            }

            // Reached only after initUserAsync emits, so the setup page never opens before the
            // user is ready.
            private void onUserInitialized(Void _v) {
                view.showSetupPage();
            }
        });
    }

    /**
     * Uncounted failure handling: shows the same toasts but leaves the counter unchanged.
     */
    private void handleError(Throwable e) {
        handleLoginFailure(e, false);
    }

    /**
     * Cancels all six tasks plus the pending user setup; any task left unset here throws.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        otpRequestUseCase.unsubscribe();
        accountCheckUseCase.unsubscribe();
        passwordLoginUseCase.unsubscribe();
        otpLoginUseCase.unsubscribe();
        loginUseCase.unsubscribe();
        offlineLoginUseCase.unsubscribe();
        if (userInitSubscription != null) {
            userInitSubscription.unsubscribe();
        }
    }
}
