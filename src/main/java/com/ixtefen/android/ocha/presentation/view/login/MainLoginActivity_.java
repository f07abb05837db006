/*
 * Extends MainLoginActivity to read the mobile number and create-account flag from the launching
 * intent, inflate the login layout, look up its views into the parent's fields, and route clicks
 * and text edits to the parent's handlers. onCreate swaps in this activity's
 * OnViewChangedNotifier, registers with it and reads the extras, all before super.onCreate, then
 * restores the previous notifier. The later setContentView notifies that notifier, which runs
 * onViewChanged and ends with init, so init sees both bound views and extras. Child screen results
 * arrive through onActivityResult, and MainLoginIntentBuilder writes the same extra keys that
 * readExtras reads.
 */
package com.ixtefen.android.ocha.presentation.view.login;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainLoginActivity_ extends MainLoginActivity   implements    HasViews,     OnViewChangedListener {
	
    /**
     * Holds this activity's view listeners; every setContentView overload below notifies it, so
     * views are looked up again whenever the content is replaced.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentMap = new HashMap<Class<?>, Object>();
    
    
    /**
     * Registration goes to whichever notifier is current, so this must run while onCreate has
     * injector swapped in; otherwise onViewChanged would never be called.
     */
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }
    
    /**
     * A missing bundle or key leaves the field untouched, so after setIntent with an intent
     * lacking a key the earlier value survives.
     */
    private void readExtras() {
        // get intent extras
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mobileNumber")) {
                savedMobile = extras_.getString("mobileNumber");
            }
            if (extras_.containsKey("isCreateAccount")) {
                // The "isCreateAccount" extra lands in isPhoneVerify; the key must match the one
                // written by MainLoginIntentBuilder.createAccount.
                isPhoneVerify = extras_.getBoolean("isCreateAccount");
            }
        }
    }
    
    @Override
    public void onViewChanged(HasViews finder) {
        // Fields are assigned without null checks, so an id absent from the layout leaves its
        // field null for the parent's code; only the listener blocks below skip null views.
        this.languageText = ((OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_text_language));
        this.serverText = ((OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_text_server));
        this.otpTab = ((OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_owner_sign_in_tab));
        this.passwordTab = ((OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_staff_sign_in_tab));
        this.signUpContainer = ((View) finder.internalFindViewById(com.ochapos.th.R.id.oc_sign_in_tab_container));
        this.signUpButton = ((OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_create_account_title));
        this.mobileInput = ((OcEditText) finder.internalFindViewById(com.ochapos.th.R.id.oc_mobile_input));
        this.sendOtpButton = ((OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_otp_btn));
        this.codeInput = ((OcEditText) finder.internalFindViewById(com.ochapos.th.R.id.oc_otp_input));
        this.loginButton = ((OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_next_btn));
        this.signUpLinkText = ((OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_owner_hint));
        this.otpSection = ((View) finder.internalFindViewById(com.ochapos.th.R.id.oc_otp_container));
        this.passwordInput = ((OcEditText) finder.internalFindViewById(com.ochapos.th.R.id.oc_username_input));
        this.pinInput = ((OcEditText) finder.internalFindViewById(com.ochapos.th.R.id.oc_pass_input));
        this.staffAccountText = ((OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_staff_hint));
        this.passwordRow = ((View) finder.internalFindViewById(com.ochapos.th.R.id.oc_username_container));
        this.passwordDivider = ((View) finder.internalFindViewById(com.ochapos.th.R.id.oc_pass_container));
        this.signInLinkText = ((OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_create_account_hint));
        this.termsCheckbox = ((ImageView) finder.internalFindViewById(com.ochapos.th.R.id.oc_agreed_terms_of_service_checkbox));
        this.termsText = ((OcTextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_agreed_terms_of_service_text));
        this.dividerView = ((View) finder.internalFindViewById(com.ochapos.th.R.id.oc_agreed_terms_of_service_container));
        this.loadingBar = ((ContentLoadingProgressBar) finder.internalFindViewById(com.ochapos.th.R.id.oc_loading_spinner));
        {
            View view = ((View)this.termsCheckbox);
            if (view!= (null)) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MainLoginActivity_.this.toggleTermsAgreement();
                    }

                }
                );
            }
        }
        {
            // The terms text and the checkbox icon both call toggleTermsAgreement, so tapping
            // either toggles the same state.
            View view = ((View)this.termsText);
            if (view!= (null)) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MainLoginActivity_.this.toggleTermsAgreement();
                    }

                }
                );
            }
        }
        {
            // The two tabs switch the form between OTP mode and password mode.
            View view = ((View)this.otpTab);
            if (view!= (null)) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MainLoginActivity_.this.showOtpMode();
                    }

                }
                );
            }
        }
        {
            View view = ((View)this.passwordTab);
            if (view!= (null)) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MainLoginActivity_.this.showPasswordMode();
                    }

                }
                );
            }
        }
        {
            // The login button submits; the send-OTP button calls resendOtp, so the first send and
            // later resends share one handler.
            View view = ((View)this.loginButton);
            if (view!= (null)) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MainLoginActivity_.this.submitLogin();
                    }

                }
                );
            }
        }
        {
            View view = ((View)this.sendOtpButton);
            if (view!= (null)) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MainLoginActivity_.this.resendOtp();
                    }

                }
                );
            }
        }
        {
            // The language and server labels each open or close their own popup.
            View view = ((View)this.languageText);
            if (view!= (null)) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MainLoginActivity_.this.toggleLanguagePopup();
                    }

                }
                );
            }
        }
        {
            View view = ((View)this.serverText);
            if (view!= (null)) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MainLoginActivity_.this.toggleServerPopup();
                    }

                }
                );
            }
        }
        {
            // bind methods listener
            TextView view = ((TextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_mobile_input));
            // Only afterTextChanged does work, so each edit, whether typed, deleted, pasted or set
            // in code, calls resetInputState once after the mobile text has changed.
            if (view!= (null)) {
                view.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                        MainLoginActivity_.this.resetInputState();
                    }

                }
                );
            }
        }
        {
            // bind methods listener
            TextView view = ((TextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_username_input));
            // Edits in oc_username_input call onPinChanged, and edits in oc_pass_input below call
            // onPasswordChanged.
            if (view!= (null)) {
                view.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                        MainLoginActivity_.this.onPinChanged();
                    }

                }
                );
            }
        }
        {
            // bind methods listener
            TextView view = ((TextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_pass_input));
            if (view!= (null)) {
                view.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                        MainLoginActivity_.this.onPasswordChanged();
                    }

                }
                );
            }
        }
        {
            // bind methods listener
            TextView view = ((TextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_otp_input));
            // Edits in the OTP code field call updateSubmitState, so the submit state follows the
            // code text.
            if (view!= (null)) {
                view.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                        MainLoginActivity_.this.updateSubmitState();
                    }

                }
                );
            }
        }
        // init runs last, after every field and listener above is set and the extras were read in
        // onCreate.
        this.init();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  1000 :
                onOtpDialogResult(resultCode);
                break;
            case  1001 :
                onOfflineConfirm(resultCode);
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: swap in injector, register and read extras, run super.onCreate, restore
        // the previous notifier, then set the content that triggers view binding.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(com.ochapos.th.R.layout.ocha_activity_login_main_page);
    }
    
    @Override
    public void setContentView(int layoutResID) {
        // Binding runs after the layout is set, so findViewById can see the new views.
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }
    
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readExtras();
    }
    
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }
    
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }
    
    public static MainLoginActivity_.MainLoginIntentBuilder intentBuilder(Context context) {
        return new MainLoginActivity_.MainLoginIntentBuilder(context);
    }
    
    
    /**
     * Unchecked cast: an id missing from the layout yields null, and a view of another type fails
     * with ClassCastException at the caller's cast.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Builds the Intent for this activity; the option methods below store extras under the keys
     * readExtras expects.
     */
    public static class MainLoginIntentBuilder
        extends LaunchBuilder<MainLoginActivity_.MainLoginIntentBuilder>
    {
    	

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public MainLoginIntentBuilder(Context context) {
            super(context, MainLoginActivity_ .class);
        }

        @Override
        public Launcher createLauncher(int requestCode) {
            if (supportFragment!= (null)) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= (null)) {
                    fragment.startActivityForResult(intent, requestCode, extras);
                } else {
                    Context context = this.context; 
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
                    } else {
                        // A context that is not an Activity can only start the activity, so the
                        // request code is dropped and no result returns.
                        context.startActivity(intent, extras);
                    }
                }
            }
            return new Launcher(context);
        }

        /**
         * Stored under "isCreateAccount"; readExtras puts this value in isPhoneVerify.
         */
        public MainLoginActivity_.MainLoginIntentBuilder createAccount(boolean createAccount_) {
            return ((MainLoginActivity_.MainLoginIntentBuilder) super.putBoolean("isCreateAccount", createAccount_));
        }

        public MainLoginActivity_.MainLoginIntentBuilder mobileNumber(String mobileNumber_) {
            return ((MainLoginActivity_.MainLoginIntentBuilder) super.putString("mobileNumber", mobileNumber_));
        }

    }

}
