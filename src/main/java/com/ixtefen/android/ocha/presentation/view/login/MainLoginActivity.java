/*
 * Runs a phone-number login screen with three modes: sign-up verification when isPhoneVerify is
 * set, owner login by one-time code when isOtpMode is set, and mobile-plus-password-plus-PIN login
 * otherwise. init builds and injects the presenter, sets up the language and server pickers, then
 * lays out either the sign-up links or the login links. Input handlers call isFormValid to gate
 * the login button, and submitLogin and resendOtp pick a presenter call by the same mode flags.
 * Presenter callbacks store the OTP responses that later submissions depend on. A one-second
 * RxJava countdown in countdownSubscription throttles resends and is cancelled by
 * resetSendOtpButton.
 */
package com.ixtefen.android.ocha.presentation.view.login;

import app.common.FreeTrialStore;
import app.common.NetworkUtils2;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Process;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.report.PhoneNumberUtils;
import app.report.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.CommonHelper;
import com.ixtefen.android.ocha.commonui.helper.KeyboardHelper;
import com.ixtefen.android.ocha.commonui.widget.OcClickSpannableBuilder;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfo;
import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;
import com.ixtefen.android.ocha.framework.di.modules.ServiceModule;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ixtefen.android.ocha.presentation.view.activity.EditTextHelperActivity;
import com.ixtefen.android.ocha.presentation.view.activity.SplashActivity_;
import com.ixtefen.android.ocha.presentation.view.setting.WebviewActivity_;
import androidx.core.widget.ContentLoadingProgressBar;
import com.ochapos.th.R;

import app.di.AppComponent2;
import app.di.PresentationInjector;

import host.model.HostInfo;

import java.util.concurrent.TimeUnit;

import app.auth.OtpResponse;

import app.mvp.BasePresenter;

import app.injection2.LoginPageView;
import app.injection2.LoginPresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import schedulers.MainSchedulerProvider;

import app.common.Logger2;
public class MainLoginActivity extends EditTextHelperActivity implements LoginPageView {
    OcTextView otpTab;

    OcTextView passwordTab;

    View signUpContainer;

    OcTextView signUpButton;

    OcEditText mobileInput;

    OcTextView sendOtpButton;

    OcEditText codeInput;

    OcTextView loginButton;

    OcTextView signUpLinkText;

    View otpSection;

    OcEditText passwordInput;

    OcEditText pinInput;

    OcTextView staffAccountText;

    View passwordRow;

    View passwordDivider;

    OcTextView signInLinkText;

    ImageView termsCheckbox;

    OcTextView termsText;

    View dividerView;

    ContentLoadingProgressBar loadingBar;

    /**
     * Placed into mobileInput only by showSignUpLinks, so it matters only when isPhoneVerify is
     * true at init time.
     */
    String savedMobile;

    /**
     * Must be decided before init runs, since init uses it to choose the layout; it also takes
     * precedence over isOtpMode in isFormValid, submitLogin and resendOtp.
     */
    boolean isPhoneVerify;

    OcTextView languageText;

    OcTextView serverText;

    /**
     * The array index is the server domain number, both read through getServerDomain and written
     * through setServerDomain, so reordering entries changes which server each label selects.
     */
    private final String[] serverNames = {
            "Live Server",
            "Dev Server",
            "Staging Server",
            "QA Server",
            "Internal Server"
    };

    private PopupWindow languagePopup;
    private PopupWindow serverPopup;
    /**
     * Set only in setupServerPicker; when testing mode is off it keeps its default of 0, so the
     * language popup then drops directly under its anchor.
     */
    private int popupYOffset;
    /**
     * Flipped by toggleTermsAgreement and required only by the sign-up branch of isFormValid.
     */
    private boolean isTermsAgreed = false;
    private boolean isOtpMode;
    /**
     * Set by a positive answer in onOtpDialogResult; the next password-mode submitLogin sends
     * loginOffline instead of loginWithAccount and clears it, so it applies to one submission
     * only.
     */
    private boolean isPendingCreate = false;
    /**
     * Holds the running resend countdown; a new one replaces it only after resetSendOtpButton has
     * cancelled the old one.
     */
    private Subscription countdownSubscription;

    /**
     * Kept as a field so onResume can reapply it to staffAccountText; it stays null in sign-up
     * mode.
     */
    private OcClickSpannableBuilder staffSpannableBuilder;

    /**
     * Builds a list popup with one row per item, tagging each row with its own text and showing
     * the check icon only on the row whose text equals selectedTag. A click moves the check icon
     * to the clicked row and then forwards the row to onItemClick, which reads the chosen text
     * back from the tag. Because rows are told apart by tag, two equal strings would behave as one
     * choice.
     */
    private PopupWindow createSelectionPopup(String[] items, String selectedTag, final View.OnClickListener onItemClick) {
        ViewGroup container = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.oc_view_selection, null);

        for (String item : items) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_select_item, container, false);
            OcTextView tv = (OcTextView) v.findViewById(R.id.selection_item);
            View iconView = v.findViewById(R.id.selection_item_icon);
            tv.setText(item);
            v.setTag(item);

            if (item.equals(selectedTag)) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the icon on every other row, comparing tags rather than view identity,
                    // so exactly one row ends up checked.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        View childView = container.getChildAt(i);
                        if (childView == null || childView.getTag().equals(v.getTag()))
                            continue;

                        View oldIcon = childView.findViewById(R.id.selection_item_icon);
                        oldIcon.setVisibility(View.INVISIBLE);
                    }

                    View selectedIcon = v.findViewById(R.id.selection_item_icon);
                    selectedIcon.setVisibility(View.VISIBLE);

                    if (onItemClick != null) {
                        onItemClick.onClick(v);
                    }
                }
            });

            container.addView(v);
        }

        // Both sizes are wrap-content; focusable plus outside-touchable with a background drawable
        // lets a tap outside close the popup, which fires the dismiss listeners that reset the
        // arrow icons.
        PopupWindow popup = new PopupWindow(container, -2, -2);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popup;
    }

    /**
     * Stops any countdown and restores the plain "send OTP" label, enabling the button only if the
     * current trimmed mobile passes isValidPhoneNumber; called on mode switches, before each new
     * countdown, from resetInputState and from onDestroy.
     */
    private void resetSendOtpButton() {
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }

        sendOtpButton.setEnabled(CommonHelper.isValidPhoneNumber(mobileInput.getText().toString().trim()));
        sendOtpButton.setText(R.string.oc_label_send_otp);
    }

    private OtpResponseModel mobileChangeResponse;
    private LoginPresenter presenter;
    private PresentationInjector presentationInjector;
    private LoginRespWithHostInfo offlineLoginResponse;
    private OtpResponse otpResponse;

    private Typeface boldTypeface = Typeface.DEFAULT_BOLD;

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected boolean requiresSession() {
        return false;
    }

    /**
     * Setup order: the injector is built from the presenter factory and injected into a fresh
     * LoginPresenter before any handler can call submitLogin. boldTypeface is recomputed at the
     * end, so the spans built by showSignUpLinks or setupLoginLinks above still use the initial
     * Typeface.DEFAULT_BOLD.
     */
    protected void init() {
        this.presentationInjector = AppComponent2.builder()
                .appComponent(getPresenterFactory())
                .serviceModule(new ServiceModule())
                .build();

        this.presenter = new LoginPresenter(this);
        this.presentationInjector.inject(this.presenter);

        setupLanguagePicker();
        setupServerPicker();

        if (isPhoneVerify) {
            showSignUpLinks();
        } else {
            setupLoginLinks();
        }

        // Evaluated once here; afterwards each input handler and state change re-evaluates it.
        loginButton.setEnabled(isFormValid());

        this.loadingHelper = new KeyboardHelper(this);

        DialogHelper2.attachFocusKeyboardCorrection(mobileInput);
        DialogHelper2.attachFocusKeyboardCorrection(passwordInput);
        DialogHelper2.attachFocusKeyboardCorrection(pinInput);
        DialogHelper2.attachFocusKeyboardCorrection(codeInput);

        // Any language code other than "th" gets the non-Thai bold typeface.
        boolean isThai = OchaApp.getInstance().getLanguage().equals("th");
        this.boldTypeface = CommonHelper.getTypeface(this, isThai);
    }

    private void showSignUpLinks() {
        // With an active subscription the button text embeds the trial length from FreeTrialStore
        // into the format string; otherwise it shows the plain create-account label.
        String actionText = CommonHelper.isSubscriptionActive(this) ? String.format(getString(R.string.oc_title_free_trial_sign_up), Integer.valueOf(FreeTrialStore.Companion.getInstance(this).getTrialDuration())) : getString(R.string.oc_button_create_account);

        signUpButton.setText(actionText);
        signUpButton.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        signInLinkText.setVisibility(View.VISIBLE);
        // Hides the login-only container that setupLoginLinks shows, so only one of the two link
        // sets is visible.
        signUpContainer.setVisibility(View.GONE);

        // Terms text
        String termsString = String.format(getString(R.string.oc_label_i_have_read_and_agreed_to),
                getString(R.string.oc_label_terms_of_service),
                getString(R.string.oc_label_privacy_policy));
        // Each clickable span is found by its label text inside the formatted sentence, so the
        // label strings must appear verbatim in the formatted text.
        OcClickSpannableBuilder builder = new OcClickSpannableBuilder(termsString);

        builder.setClickableSpan(getString(R.string.oc_label_terms_of_service), false,
                ContextCompat.getColor(this, R.color.oc_new_green),
                boldTypeface,
                new OcClickSpannableBuilder.ClickCallback() {
            @Override
            public void onClick2() {
                WebviewActivity_.intentBuilder(getContext())
                        .title(getContext().getString(R.string.oc_label_terms_of_service))
                        .url("https://shop.example/terms-of-service")
                        .start();
            }
        });
        builder.setClickableSpan(getString(R.string.oc_label_privacy_policy), false,
                ContextCompat.getColor(this, R.color.oc_new_green), boldTypeface, new OcClickSpannableBuilder.ClickCallback() {
            @Override
            public void onClick2() {
                WebviewActivity_.intentBuilder(getContext())
                        .title(getContext().getString(R.string.oc_label_privacy_policy))
                        .url("https://shop.example/privacy-policy")
                        .start();
            }
        });

        termsText.setText(builder);
        // LinkMovementMethod is what makes the clickable spans respond to taps; without it the
        // text only looks like links.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        // Sign-in link
        String signInString = String.format(getString(R.string.oc_label_already_have_an_account), getString(R.string.oc_button_sign_in));
        OcClickSpannableBuilder signBuilder = new OcClickSpannableBuilder(signInString);
        signBuilder.setClickableSpan(getString(R.string.oc_button_sign_in), false,
                ContextCompat.getColor(this, R.color.oc_new_green),
                boldTypeface,
                new OcClickSpannableBuilder.ClickCallback() {
            @Override
            public void onClick2() {
                openSignIn();
            }
        });
        signInLinkText.setText(signBuilder);
        signInLinkText.setMovementMethod(LinkMovementMethod.getInstance());

        // Enables sending a code based on the stored last owner mobile, while the input itself is
        // filled with savedMobile on the next line.
        sendOtpButton.setEnabled(CommonHelper.isValidPhoneNumber(CommonHelper.getLastLoginOwnerMobile(this)));
        mobileInput.setText(savedMobile);
    }

    /**
     * Lays out the login variant: hides the sign-up controls, and points both sign-up sentence
     * variants at showAccountNotExist, which reopens this screen in sign-up mode with the typed
     * mobile.
     */
    private void setupLoginLinks() {
        signUpButton.setVisibility(View.GONE);
        signInLinkText.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        signUpContainer.setVisibility(View.VISIBLE);

        OcClickSpannableBuilder builder;
        if (CommonHelper.isSubscriptionActive(this)) {
            builder = new OcClickSpannableBuilder(String.format(getString(R.string.oc_label_free_trial_dont_have_an_account), getString(R.string.oc_button_sign_up)));
            builder.setClickableSpan(getString(R.string.oc_button_sign_up), false,
                    ContextCompat.getColor(this, R.color.oc_new_green),
                    boldTypeface,
                    new OcClickSpannableBuilder.ClickCallback() {
                @Override
                public void onClick2() {
                    showAccountNotExist();
                }
            });
        } else {
            builder = new OcClickSpannableBuilder(String.format(getString(R.string.oc_label_dont_have_an_account), getString(R.string.oc_button_create_account)));
            builder.setClickableSpan(getString(R.string.oc_button_create_account), false,
                    ContextCompat.getColor(this, R.color.oc_new_green),
                    boldTypeface,
                    new OcClickSpannableBuilder.ClickCallback() {
                @Override
                public void onClick2() {
                    showAccountNotExist();
                }
            });
        }

        signUpLinkText.setText(builder);
        signUpLinkText.setMovementMethod(LinkMovementMethod.getInstance());

        // Staff account
        String staffString = String.format(getString(R.string.oc_label_dont_have_an_staff_account), getString(R.string.oc_label_learn_more));
        this.staffSpannableBuilder = new OcClickSpannableBuilder(staffString);
        this.staffSpannableBuilder.setClickableSpan(getString(R.string.oc_label_learn_more), false,
                ContextCompat.getColor(this, R.color.oc_new_green),
                boldTypeface,
                new OcClickSpannableBuilder.ClickCallback() {
            @Override
            public void onClick2() {
                StaffManagementTutorialActivity_.createBuilder(getContext()).start();
            }
        });

        staffAccountText.setText(staffSpannableBuilder);
        staffAccountText.setMovementMethod(LinkMovementMethod.getInstance());

        // Default login mode
        if (CommonHelper.isLastLoginOwner(MainLoginActivity.this)) {
            showOtpMode();
            // showOtpMode has just evaluated the button against an input that is filled only
            // further down, so the button is re-enabled here from the stored owner mobile.
            sendOtpButton.setEnabled(CommonHelper.isValidPhoneNumber(CommonHelper.getLastLoginOwnerMobile(this)));
        } else {
            showPasswordMode();
        }

        mobileInput.setText(CommonHelper.getLastLoginOwnerMobile(this));
    }

    /**
     * Maps the app language code to a display name, falling back to English for anything but "th"
     * and "vi", and uses that name as the popup's initial selection.
     */
    private void setupLanguagePicker() {
        String currentLanguage = getResources().getString(R.string.oc_label_english);
        if (OchaApp.getInstance().getLanguage().equals("th")) {
            currentLanguage = getResources().getString(R.string.oc_label_thai);
        } else if (OchaApp.getInstance().getLanguage().equals("vi")) {
            currentLanguage = getResources().getString(R.string.oc_label_viet);
        }
        languageText.setText(currentLanguage);

        languagePopup = createSelectionPopup(
                new String[]{
                        getResources().getString(R.string.oc_label_english),
                        getResources().getString(R.string.oc_label_thai),
                        getResources().getString(R.string.oc_label_viet)
                },
                currentLanguage,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String selectedLanguageName = (String) v.getTag();
                        // Ignores re-selecting the language already shown, so only a real change
                        // triggers the restart.
                        if (!StringUtils.isEmpty(selectedLanguageName) && !selectedLanguageName.equals(languageText.getText().toString())) {
                            languageText.setText(selectedLanguageName);

                            if (selectedLanguageName.equals(getString(R.string.oc_label_english))) {
                                OchaApp.getInstance().setLanguage("en");
                            } else if (selectedLanguageName.equals(getString(R.string.oc_label_viet))) {
                                OchaApp.getInstance().setLanguage("vi");
                            } else if (selectedLanguageName.equals(getString(R.string.oc_label_thai))) {
                                OchaApp.getInstance().setLanguage("th");
                            }

                            // Clearing the task and starting again from the splash screen rebuilds
                            // every screen with the newly stored language.
                            SplashActivity_.createBuilder(getContext())
                                    .setFlags2(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .start();
                        }

                        // Closing the popup also fires the dismiss listener, which turns the arrow
                        // back to "down".
                        languagePopup.dismiss();
                    }
                });

        languagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                languageText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.icon_language_earth,
                        0,
                        R.drawable.cart_ic_dropdown_down_small,
                        0
                );
            }
        });
    }

    /**
     * Shows the server picker only in testing mode; otherwise the label is hidden and serverPopup
     * stays null, which toggleServerPopup checks for.
     */
    private void setupServerPicker() {
        if (NetworkUtils2.isTestingMode()) {
            serverText.setVisibility(View.VISIBLE);
            serverText.setText(serverNames[NetworkUtils2.getServerDomain()]);

            this.serverPopup = createSelectionPopup(
                    serverNames,
                    serverNames[NetworkUtils2.getServerDomain()],
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String selectedServer = (String) v.getTag();
                            if (!StringUtils.isEmpty(selectedServer)) {
                                serverText.setText(selectedServer);

                                // Maps the chosen label back to its array index; unlike the
                                // language picker, picking the current server still stores it and
                                // restarts.
                                if (selectedServer.equals(serverNames[0])) {
                                    NetworkUtils2.setServerDomain(0);
                                } else if (selectedServer.equals(serverNames[1])) {
                                    NetworkUtils2.setServerDomain(1);
                                } else if (selectedServer.equals(serverNames[2])) {
                                    NetworkUtils2.setServerDomain(2);
                                } else if (selectedServer.equals(serverNames[3])) {
                                    NetworkUtils2.setServerDomain(3);
                                } else if (selectedServer.equals(serverNames[4])) {
                                    NetworkUtils2.setServerDomain(4);
                                }

                                // The 500 ms delay lets the popup dismiss and the label update
                                // before restartApp kills the process.
                                serverText.postDelayed(() -> onDelayedRestart(), 500L);
                            }
                            serverPopup.dismiss();
                        }

                        private void onDelayedRestart() {
                            restartApp();
                        }
                    }
            );

            serverPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    serverText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.icon_server,
                            0,
                            R.drawable.cart_ic_dropdown_down_small,
                            0
                    );
                }
            });

            // Converts 5 dp to pixels, for example density 2.0 gives an offset of 10 px; the cast
            // truncates fractions.
            this.popupYOffset = (int) (getResources().getDisplayMetrics().density * 5.0f);
        } else {
            serverText.setVisibility(View.GONE);
        }
    }

    /**
     * Compares trimmed text, so whitespace-only fields count as empty. In sign-up mode a code must
     * have been sent (otpResponse) and the terms accepted; in owner OTP mode a code must have been
     * requested (mobileChangeResponse); in password mode only the mobile, password and PIN matter.
     * For example, a valid mobile and "123456" without a prior code request still leave the button
     * disabled.
     */
    private boolean isFormValid() {
        String mobile = mobileInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String pin = pinInput.getText().toString().trim();

        if (isPhoneVerify) {
            return otpResponse != null
                    && CommonHelper.isValidPhoneNumber(mobile)
                    && isValidOtp(code)
                    && isTermsAgreed;
        } else if (isOtpMode) {
            return mobileChangeResponse != null
                    && CommonHelper.isValidPhoneNumber(mobile)
                    && isValidOtp(code);
        } else {
            return CommonHelper.isValidPhoneNumber(mobile)
                    && isPasswordFilled(password)
                    && isPinFilled(pin);
        }
    }

    /**
     * Accepts any six characters; the length test is the only format check on the code.
     */
    private boolean isValidOtp(String code) {
        return !StringUtils.isEmpty(code) && code.length() == 6;
    }

    private boolean isPasswordFilled(String value) {
        return !StringUtils.isEmpty(value);
    }

    private boolean isPinFilled(String value) {
        return !StringUtils.isEmpty(value);
    }

    /**
     * Saves the response so onOfflineConfirm can log in with it later. If the shop host is enabled
     * and marked previous, only a toast is shown; otherwise the offline-mode screen opens for a
     * result with request code 1001.
     */
    @Override
    public void onLoginResponse(LoginRespWithHostInfo response) {
        HostInfo shopHostInfo = response.getShopHostInfo();
        this.offlineLoginResponse = response;

        boolean isPrevious = shopHostInfo != null && shopHostInfo.isEnabled() && shopHostInfo.isPrevious();
        if (isPrevious) {
            DialogHelper2.showToastResWithIcon(R.string.oc_hint_offline_login_4, 2131231371);
        } else {
            OfflineModeActivity_.createBuilder(MainLoginActivity.this).startForResult(1001);
        }
    }

    /**
     * On a positive answer, marks the next password login as an offline one and switches to
     * password mode so the user can enter the password and PIN.
     */
    void onOtpDialogResult(int responseId) {
        if (responseId == DialogInterface.BUTTON_POSITIVE) {
            isPendingCreate = true;
            showPasswordMode();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Discards both stored OTP responses, so an OTP-based login stays disabled until a new code is
     * requested.
     */
    void resetInputState() {
        resetSendOtpButton();
        mobileChangeResponse = null;
        otpResponse = null;
        loginButton.setEnabled(isFormValid());
    }

    /**
     * Interval ticks 0, 1, 2, … on the main thread and shows 60 minus the tick. For example, tick
     * 0 shows "Resend 60s" and disables the button, tick 59 shows "Resend 1s", and from tick 60 on
     * it shows "Resend" enabled. The stream never ends by itself; resetSendOtpButton cancels it.
     */
    private void startResendCountdown() {
        resetSendOtpButton();
        this.countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(MainSchedulerProvider.mainThread())
                .subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                long countdown = 60L - tick;
                if (countdown <= 0) {
                    sendOtpButton.setText(R.string.oc_label_resend);
                    sendOtpButton.setEnabled(true);
                } else {
                    sendOtpButton.setEnabled(false);
                    sendOtpButton.setText(getString(R.string.oc_label_resend) + " " + countdown + "s");
                }
            }
        });
    }

    /**
     * Chooses the request by mode in the same order as isFormValid. The mobile is trimmed and
     * normalized, but password and PIN are sent untrimmed. The OTP branches dereference the stored
     * responses, which the enabled login button already requires to be non-null.
     */
    void submitLogin() {
        NetworkUtils2.setNetworkConnected(true);

        String mobile = mobileInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        String pin = pinInput.getText().toString();

        if (isPhoneVerify) {
            presenter.loginWithOtp(PhoneNumberUtils.normalizePhone(mobile), code, otpResponse.verifyCode);
        } else if (isOtpMode) {
            // Owner OTP login sends only the code and the verify code returned with the earlier
            // request, not the mobile number.
            presenter.loginWithPassword(code, mobileChangeResponse.verifyCode);
        } else if (this.isPendingCreate) {
            this.isPendingCreate = false;
            // Clears the one-shot flag before the call, so a failed offline attempt falls back to
            // a normal account login on the next submit.
            presenter.loginOffline(PhoneNumberUtils.normalizePhone(mobile), password, pin);
        } else {
            presenter.loginWithAccount(PhoneNumberUtils.normalizePhone(mobile), password, pin);
        }

        CommonHelper.hideSoftKeyboard(mobileInput);
    }

    @Override
    public void showSetupPage() {
        navigator.navigateToPrepareHome(this);
        finish();
    }

    /**
     * Stores the sign-up OTP response that the sign-up branch of submitLogin needs, confirms the
     * destination number, moves focus to the code field and starts the resend countdown.
     */
    @Override
    public void showAccountResult(OtpResponse response) {
        this.otpResponse = response;
        DialogHelper2.showToastWithIcon(
                String.format(getString(R.string.oc_label_your_verification_code_sent), mobileInput.getText().toString().trim()),
                2131231371);
        codeInput.requestFocus();
        CommonHelper.showSoftKeyboard(codeInput);
        startResendCountdown();
    }

    /**
     * Waits for the user session to initialise before leaving the screen; handleLoginResult runs
     * for each item initUserAsync emits.
     */
    @Override
    public void navigateAfterLogin(GetLoginTokenResponseModel response, final HostInfo loginUrl) {
        OchaApp.getInstance().initUserAsync(response)
                .doOnNext(model -> handleLoginResult(loginUrl, response, model))
                .subscribe();
    }

    /**
     * An enabled host leads to the host-aware home setup; a null or disabled host leads to the
     * plain one. Either way this screen finishes.
     */
    private void handleLoginResult(HostInfo loginUrl, GetLoginTokenResponseModel response, Void model) {
        if (loginUrl != null && loginUrl.isEnabled()) {
            finishWithToken(response, loginUrl);
            return;
        }

        navigator.navigateToPrepareHome(MainLoginActivity.this);
        MainLoginActivity.this.finish();
    }

    /**
     * Reopens this screen in sign-up mode, carrying the trimmed mobile, and finishes the current
     * one.
     */
    @Override
    public void showAccountNotExist() {
        navigator.navigateToMainLoginWithInfo(this, true, mobileInput.getText().toString().trim());
        finish();
    }

    /**
     * Disabling the button stops a second submission while a request runs; hideLoading re-enables
     * it only if the form is still valid.
     */
    @Override
    public void showLoading() {
        loadingBar.show();
        loginButton.setEnabled(false);
    }

    @Override
    public void redirectToOfflineLogin() {
        // Opens offline login for a result with request code 1000.
        OfflineLoginActivity_.intentBuilder(this).startForResult(1000);
    }

    @Override
    public void hideLoading() {
        loadingBar.hide();
        loginButton.setEnabled(isFormValid());
    }

    public void finishWithToken(GetLoginTokenResponseModel loginResponse, HostInfo loginUrl) {
        navigator.navigateToPrepareHomeWithHost(this, loginUrl);
        finish();
    }

    /**
     * Shows the server message first and continues the OTP flow only after OK; a non-empty
     * newMobile replaces the typed number before the response is stored.
     */
    @Override
    public void showOtpMessage(String message, final OtpResponseModel response) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .positiveText(R.string.oc_button_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (!response.newMobile.isEmpty()) {
                            mobileInput.setText(response.newMobile);
                        }

                        showOtpResponse(response);
                    }
                })
                .content(message)
                .build();

        DialogHelper2.showDialog(dialog);
    }

    @Override
    public void showOtpResponse(OtpResponseModel response) {
        mobileChangeResponse = response;
        codeInput.requestFocus();
        CommonHelper.showSoftKeyboard(codeInput);
        startResendCountdown();
    }

    /**
     * Same as showOtpMessage, but for the sign-up check, so the continuation stores the response
     * through showAccountResult.
     */
    @Override
    public void showAccountMessage(String message, final OtpResponse response) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .positiveText(R.string.oc_button_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (!response.newMobile.isEmpty()) {
                            mobileInput.setText(response.newMobile);
                        }

                        showAccountResult(response);
                    }
                })
                .content(message)
                .build();

        DialogHelper2.showDialog(dialog);
    }

    /**
     * Holds navigation until the user acknowledges the message.
     */
    @Override
    public void showLoginMessage(String message, final GetLoginTokenResponseModel loginResponse, final HostInfo loginUrl) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .positiveText(R.string.oc_button_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        navigateAfterLogin(loginResponse, loginUrl);
                    }
                })
                .content(message)
                .build();

        DialogHelper2.showDialog(dialog);
    }

    /**
     * Sets the flag before isFormValid runs, so the button state reflects password rules. Missing
     * fonts are only logged, and the layout switch still happens.
     */
    void showPasswordMode() {
        isOtpMode = false;
        otpTab.setSelected(false);
        passwordTab.setSelected(true);
        try {
            otpTab.setTypeface(ResourcesCompat.getFont(this, R.font.roboto_regular));
            passwordTab.setTypeface(ResourcesCompat.getFont(this, R.font.roboto_medium));
        } catch (Resources.NotFoundException ex) {
            Logger2.e(ex);
        }

        sendOtpButton.setVisibility(View.GONE);
        otpSection.setVisibility(View.GONE);
        signUpLinkText.setVisibility(View.GONE);

        passwordRow.setVisibility(View.VISIBLE);
        passwordDivider.setVisibility(View.VISIBLE);
        staffAccountText.setVisibility(View.VISIBLE);

        loginButton.setEnabled(isFormValid());
        resetSendOtpButton();
    }

    /**
     * Mirror of showPasswordMode: shows the code controls, hides password, PIN and staff text, and
     * cancels any countdown.
     */
    void showOtpMode() {
        isOtpMode = true;
        otpTab.setSelected(true);
        passwordTab.setSelected(false);
        try {
            otpTab.setTypeface(ResourcesCompat.getFont(this, R.font.roboto_medium));
            passwordTab.setTypeface(ResourcesCompat.getFont(this, R.font.roboto_regular));
        } catch (Resources.NotFoundException ex) {
            Logger2.e(ex);
        }

        sendOtpButton.setVisibility(View.VISIBLE);
        otpSection.setVisibility(View.VISIBLE);
        signUpLinkText.setVisibility(View.VISIBLE);

        passwordRow.setVisibility(View.GONE);
        passwordDivider.setVisibility(View.GONE);
        staffAccountText.setVisibility(View.GONE);

        loginButton.setEnabled(isFormValid());
        resetSendOtpButton();
    }

    /**
     * Swaps the checkbox image and re-checks the form, since agreement is part of the sign-up
     * validity rule.
     */
    void toggleTermsAgreement() {
        if (isTermsAgreed) {
            this.isTermsAgreed = false;
            termsCheckbox.setImageResource(2131230923);
        } else {
            this.isTermsAgreed = true;
            termsCheckbox.setImageResource(2131230924);
        }

        loginButton.setEnabled(isFormValid());
    }

    /**
     * Tapping the label either closes an open popup or flips the arrow up and opens the list below
     * it.
     */
    void toggleLanguagePopup() {
        PopupWindow popup = languagePopup;
        if (popup != null) {
            if (popup.isShowing()) {
                languagePopup.dismiss();
            } else {
                languageText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_language_earth, 0, R.drawable.cart_ic_dropdown_up_small, 0);
                languagePopup.showAsDropDown(languageText, 0, popupYOffset);
            }
        }
    }

    /**
     * serverPopup is null outside testing mode, so the null check makes this a no-op there.
     */
    void toggleServerPopup() {
        PopupWindow popup = serverPopup;
        if (popup != null) {
            if (popup.isShowing()) {
                serverPopup.dismiss();
            } else {
                serverText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_server, 0, R.drawable.cart_ic_dropdown_up_small, 0);
                serverPopup.showAsDropDown(serverText, 0, popupYOffset);
            }
        }
    }

    void updateSubmitState() {
        loginButton.setEnabled(isFormValid());
    }

    /**
     * Relies on offlineLoginResponse saved by onLoginResponse, so it must only be reached after
     * that callback.
     */
    void onOfflineConfirm(int responseId) {
        if (responseId == DialogInterface.BUTTON_POSITIVE) {
            navigateAfterLogin(offlineLoginResponse.getLoginResp(), offlineLoginResponse.getShopHostInfo());
        }
    }

    void onPasswordChanged() {
        loginButton.setEnabled(isFormValid());
    }

    void onPinChanged() {
        loginButton.setEnabled(isFormValid());
    }

    /**
     * Clears the old code, then asks again by mode: sign-up re-checks the account, owner OTP
     * requests a new code, and password mode sends nothing. The mobile text is normalized here
     * without trimming.
     */
    void resendOtp() {
        NetworkUtils2.setNetworkConnected(true);
        codeInput.setText("");
        if (isPhoneVerify) {
            presenter.checkAccount(PhoneNumberUtils.normalizePhone(mobileInput.getText().toString()));
        } else if (isOtpMode) {
            presenter.requestOtp(PhoneNumberUtils.normalizePhone(mobileInput.getText().toString()));
        }
    }

    @Override
    public void navigateToHome() {
        navigator.navigateToDaldedorHome(this);
        finish();
    }

    /**
     * Cancels the countdown so no further ticks touch this screen's views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetSendOtpButton();
    }

    /**
     * Reopens this screen in login mode with an empty mobile and finishes the current instance.
     */
    public void openSignIn() {
        navigator.navigateToMainLoginWithInfo(this, false, "");
        finish();
    }

    /**
     * Reapplies the staff sentence on each resume; the builder exists only after setupLoginLinks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.staffSpannableBuilder != null) {
            this.staffAccountText.setText(this.staffSpannableBuilder);
        }
    }

    /**
     * Restarts the app by scheduling the splash intent through AlarmManager two seconds ahead and
     * then killing this process. FLAG_CANCEL_CURRENT replaces any earlier pending restart with the
     * same request code.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private void restartApp() {
        Intent intent = SplashActivity_.createBuilder(this).getIntent2();
        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, pendingIntent);

        Process.killProcess(Process.myPid());
    }
}
