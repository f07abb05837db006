/*
 * Shows the screen where the user types the OTP sent to mobileNumber, for either signing in
 * (loginPrepareModel) or creating an account (signUpPrepareModel set). init sets the title and
 * action bar, builds the presenter with its injector, and starts a 60-second resend countdown. The
 * presenter reports back through the LoginView2 callbacks: new prepare models replace the stored
 * ones and restart the countdown, and a loaded token initialises the user, then leads to the
 * host's home or back to the main login. The fields must be filled from the intent before init
 * runs.
 */
package com.ixtefen.android.ocha.presentation.view.login;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.auth.OtpResponse;
import app.common.Logger2;
import app.di.AppComponent2;
import app.di.PresentationInjector;
import host.model.HostInfo;
import app.injection2.LoginView2;
import app.injection2.OtpLoginPresenter;
import app.mvp.BasePresenter;
import schedulers.MainSchedulerProvider;
import app.report.PhoneNumberUtils;
import app.report.StringUtils;

import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;
import com.ixtefen.android.ocha.framework.di.modules.ServiceModule;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import androidx.core.widget.ContentLoadingProgressBar;
import com.ochapos.th.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class OTPVerificationActivity extends EditTextHelperActivity implements LoginView2 {

    OcActionBar actionBar;
    TextView otpHintText;
    EditText otpInput;
    Button signInButton;
    ContentLoadingProgressBar loadingSpinner;

    String mobileNumber;

    OtpResponseModel loginPrepareModel;

    /**
     * When non-null this model selects the sign-up path in init, requestOtp and verifyOtp;
     * otherwise loginPrepareModel must be non-null.
     */
    OtpResponse signUpPrepareModel;
    private OtpLoginPresenter presenter;
    private PresentationInjector loginComponent;

    /**
     * The only countdown timer; kept so it can be stopped before a restart and in onDestroy.
     */
    private Subscription resendSubscription;


    void init() {

        // Check if its sign in or sign up activity
        if (signUpPrepareModel != null) {
            actionBar.setTitle(R.string.oc_title_create_account);
        } else {
            actionBar.setTitle(R.string.oc_title_sign_in);
        }

        actionBar.setActionListener(new OcActionBar.OnActionBarClickListener() {
            @Override
            public void onNavClick() {
                finish();
            }

            @Override
            public void onActionClick() {
                requestOtp();
            }
        });

        otpHintText.setText(getString(R.string.oc_label_login_otp_hint, mobileNumber));
        signInButton.setEnabled(false);

        // The presenter gets its dependencies from this component, so it must be injected before
        // any user action reaches it.
        loginComponent = AppComponent2.builder()
                .appComponent(getPresenterFactory())
                .serviceModule(new ServiceModule())
                .build();

        presenter = new OtpLoginPresenter(this);
        loginComponent.inject(presenter);

        // The countdown starts here, so resend is blocked as soon as the screen opens.
        startResendCountdown();
    }

    /**
     * Each path checks its own remaining limit; at 0 or below only a toast is shown and no request
     * is sent.
     */
    private void requestOtp() {
        if (signUpPrepareModel != null) {
            if (signUpPrepareModel.optLimit > 0) {
                presenter.checkAccount(mobileNumber);
            } else {
                DialogHelper2.showToastById(R.string.oc_error_otp_limit_new);
            }
        } else {
            if (loginPrepareModel.otpRemainingLimit > 0) {
                presenter.requestOtp(mobileNumber);
            } else {
                DialogHelper2.showToastById(R.string.oc_error_otp_limit_new);
            }
        }
    }

    private void startResendCountdown() {
        // An older timer is stopped first so two timers never write the label at once.
        if (resendSubscription != null && !resendSubscription.isUnsubscribed()) {
            resendSubscription.unsubscribe();
        }
        // ticks once per second; the resend action stays disabled for the first 60 seconds
        resendSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(MainSchedulerProvider.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long elapsed) {
                        // interval emits 0, 1, 2 and so on, starting at once: elapsed 0 shows "...
                        // 60", elapsed 59 shows "... 1", and from elapsed 60 onward the plain
                        // label is set and resend is enabled again on every tick until the timer
                        // is stopped.
                        long countdown = 60L - elapsed;
                        if (countdown > 0L) {
                            actionBar.setActionRightEnabled(false);
                            String resendString = getString(R.string.oc_button_resend_code) + " " + countdown;
                            actionBar.setActionLabel(resendString);
                        } else {
                            actionBar.setActionLabel(R.string.oc_button_resend_code);
                            actionBar.setActionRightEnabled(true);
                        }
                    }
                });
    }

    /**
     * Sign-up sends the normalised phone, the trimmed code and the sign-up verify code; sign-in
     * sends the trimmed code with the sign-in verify code.
     */
    public void verifyOtp() {
        if (signUpPrepareModel != null) {
            presenter.loginWithOtp(PhoneNumberUtils.normalizePhone(mobileNumber), otpInput.getText().toString().trim(), signUpPrepareModel.verifyCode);
        } else {
            presenter.loginWithPassword(otpInput.getText().toString().trim(), loginPrepareModel.verifyCode);
        }
        CommonHelper.hideSoftKeyboard(otpInput);
    }

    public void updateSignInButtonState() {
        // Whitespace-only input such as "  " trims to empty and keeps the button disabled.
        boolean valid = !StringUtils.isEmpty(otpInput.getText().toString().trim());
        signInButton.setEnabled(valid);
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onAccountLoaded(OtpResponseModel model) {
        // Replacing the model lets the next requestOtp check the new remaining limit.
        this.loginPrepareModel = model;
        startResendCountdown();
    }

    @Override
    public void showLoading() {
        loadingSpinner.show();
        signInButton.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        loadingSpinner.hide();
        signInButton.setEnabled(true);
    }

    @Override
    public void showLoading2() {
        navigator.navigateToDaldedorHome(this);
        finish();
    }

    @Override
    public void hideLoading2() {
        navigator.navigateToMainLogin(this);
        finish();
    }

    public void onLoginSuccess(GetLoginTokenResponseModel loginModel, HostInfo hostInfo) {
        navigator.navigateToPrepareHomeWithHost(this, hostInfo);
        finish();
    }

    @Override
    protected boolean requiresSession() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps later ticks from touching the action bar after the screen is
        // gone.
        if (resendSubscription != null && !resendSubscription.isUnsubscribed()) {
            resendSubscription.unsubscribe();
        }
    }


    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showLoginError(OtpResponse response) {
        // Storing the response switches requestOtp and verifyOtp to the sign-up path from here on.
        this.signUpPrepareModel = response;
        startResendCountdown();
    }

    @Override
    public void onLoginTokenLoaded(final GetLoginTokenResponseModel token, final HostInfo hostInfo) {
        // handleLoginResult runs for each value that initUserAsync emits.
        OchaApp.getInstance().initUserAsync(token)
                .doOnNext(result -> handleLoginResult(hostInfo, token, result))
                // An error of the user init is logged and ends the loading, not raised unhandled.
                .subscribe(result -> { }, e -> {
                    Logger2.e(e);
                    hideLoading();
                });
    }

    private void handleLoginResult(HostInfo hostInfo, GetLoginTokenResponseModel loginModel, Void result) {
        // Only a non-null, enabled host leads on to the home screen; any other case returns to the
        // main login.
        if (hostInfo != null && hostInfo.isEnabled()) {
            onLoginSuccess(loginModel, hostInfo);
        } else {
            navigator.navigateToMainLogin(this);
            finish();
        }
    }

}
