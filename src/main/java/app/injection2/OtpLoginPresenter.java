/*
 * Slimmer OTP and password login presenter for LoginView2 that runs four injected tasks with plain
 * execute. Replies are handed to the view with little routing: a chain owner without a branch gets
 * the chain component and showLoading2, others reach onLoginTokenLoaded or, for OTP, user setup
 * ending in hideLoading2. Every error goes to one handleError, which logs, hides loading and shows
 * a dialog or toast by error code. There is no failure counter and no offline fallback.
 */
package app.injection2;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages;
import com.ixtefen.android.ocha.domain.exception.BaseRuntimeException;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfo;
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import app.auth.OtpResponse;
import app.login.LoginSessionTask;
import app.login.LoginTask;
import app.mvp.BasePresenter;

import host.model.HostInfo;

import app.common.Logger2;
import login.LoginTokenLoader;
import login.ProductDetailLoader;

public class OtpLoginPresenter extends BasePresenter< LoginView2> {

	/**
	 * Fields are package-private and set from outside; all four must be present before
	 * unsubscribe2.
	 */
	LoginSessionTask otpRequestUseCase;
	LoginTask passwordLoginUseCase;

    ProductDetailLoader accountCheckUseCase;
	LoginTokenLoader otpLoginUseCase;

	public OtpLoginPresenter(LoginView2 view) {
		super(view);
	}

	/**
	 * Loading is hidden on completion or by handleError, not in onNext.
	 */
	public void loginWithPassword(String mobileNo, String password) {
		passwordLoginUseCase.setCredentials(mobileNo, password);
		view.showLoading();
		passwordLoginUseCase.execute(new rx.Subscriber<LoginRespWithHostInfo>() {

			@Override
			public void onCompleted() {
				view.hideLoading();
			}

			@Override
			public void onError(Throwable e) {
				handleError(e);
			}

			@Override
			public void onNext(LoginRespWithHostInfo resp) {
                GetLoginTokenResponseModel response = resp.getLoginResp();
                HostInfo masterHostInfo = resp.getShopHostInfo();
				CommonHelper.setOwnerMobileNumber(view.getContext(), response.ownerMobileNumber);
				CommonHelper.setUserRole(view.getContext(), response.userRole);

                if (response.isChainOwnerWithoutBranch()) {
                    OchaApp.getInstance().initChainComponent(response);
                    view.showLoading2();
                } else {
                    view.onLoginTokenLoaded(response, masterHostInfo);
                }
			}
		});
	}

	public void requestOtp(String mobileNumber) {
		view.showLoading();
		otpRequestUseCase.setToken(mobileNumber);
		otpRequestUseCase.execute(new rx.Subscriber<OtpResponseModel>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				handleError(e);
			}

			@Override
			public void onNext(OtpResponseModel OtpResponse) {
				view.hideLoading();
				// The OTP reply goes to onAccountLoaded with no language-message check.
				view.onAccountLoaded(OtpResponse);
			}
		});
	}

	/**
	 * Does not show loading itself but hides it on success and on error.
	 */
	public void checkAccount(String mobileNumber) {
		accountCheckUseCase.setMobileNumber(mobileNumber);
		accountCheckUseCase.execute(new rx.Subscriber<OtpResponse>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				handleError(e);
			}

			@Override
			public void onNext(OtpResponse OtpResponse) {
				view.hideLoading();
				// Every successful account check is handed to showLoginError.
				view.showLoginError(OtpResponse);
			}
		});
	}

	public void loginWithOtp(String mobileNumber, String otpToken, String otpDeviceId) {
	    view.showLoading();
		otpLoginUseCase.setCredentials(mobileNumber, otpToken, otpDeviceId);

		otpLoginUseCase.execute(new rx.Subscriber<GetLoginTokenResponseModel>() {
			@Override
			public void onCompleted() {
                view.hideLoading();
			}

			@Override
			public void onError(Throwable e) {
				handleError(e);
			}

            @Override
            public void onNext(GetLoginTokenResponseModel data) {
                if (data.isChainOwnerWithoutBranch()) {
                    OchaApp.getInstance().initChainComponent(data);
                    view.showLoading2();
                } else {
                    // Setup errors go through the same handleError; the subscription is not
                    // stored, so unsubscribe2 does not reach it.
                    OchaApp.getInstance().initUserAsync(data)
                            .doOnNext(_v -> onUserInitialized(_v))
                            .subscribe(_ignored -> { }, e -> handleError(e));
                }
            }

            private void onUserInitialized(Void _v) {
                view.hideLoading2();
            }
		});
	}

	/**
	 * Non-coded throwables are logged and loading is hidden, with no message to the user.
	 */
	private void handleError(Throwable e) {
        Logger2.logError(e);
        view.hideLoading();
		if (e instanceof BaseRuntimeException) {
			BaseRuntimeException beforeE = (BaseRuntimeException) e;
			switch (beforeE.getErrorCode()) {
				case 110:
					// Code 110 is the one case shown as a dialog that needs the view's context.
					DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_invalid_otp);
					break;
				case 1:
					DialogHelper2.showToastById(R.string.oc_error_unknown_error_otp);
					break;
				default:DialogHelper2.showToast(ErrorMessages.getErrorMessage(e));
					break;
			}
		}
	}

	@Override
	public void unsubscribe2() {
		super.unsubscribe2();
		otpRequestUseCase.unsubscribe();
		passwordLoginUseCase.unsubscribe();
		accountCheckUseCase.unsubscribe();
		otpLoginUseCase.unsubscribe();
	}

}
