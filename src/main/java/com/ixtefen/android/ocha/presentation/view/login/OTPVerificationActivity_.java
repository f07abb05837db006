/*
 * Extends OTPVerificationActivity to fill its fields from the launching intent and its views from
 * the OTP layout, then start it. onCreate swaps in this activity's OnViewChangedNotifier,
 * registers with it and reads the extras before super.onCreate, then restores the previous
 * notifier and sets the content. That content change calls onViewChanged, which finds the views,
 * attaches the sign-in click and OTP text handlers and finally calls init. Because the extras are
 * read first, init already knows whether signUpPrepareModel is set when it picks the title.
 */
package com.ixtefen.android.ocha.presentation.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.auth.OtpResponse;

import com.ixtefen.android.ocha.domain.interactor.login.model.OtpResponseModel;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import androidx.core.widget.ContentLoadingProgressBar;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OTPVerificationActivity_ extends OTPVerificationActivity   implements    HasViews,     OnViewChangedListener {
	
    /**
     * Notified by each setContentView overload, so the views are found again whenever the content
     * is replaced.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentMap = new HashMap<Class<?>, Object>();
    
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }
    
    /**
     * A missing bundle or key leaves the field as it was; a missing "signUpPrepareModel" keeps the
     * sign-in path.
     */
    private void readExtras() {
        // get intent extras
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= (null)) {
            if (extras_.containsKey("mobileNumber")) {
                mobileNumber = extras_.getString("mobileNumber");
            }
            if (extras_.containsKey("loginPrepareModel")) {
                // The cast fails with ClassCastException if the stored value is not an
                // OtpResponseModel.
                loginPrepareModel = ((OtpResponseModel) extras_.getSerializable("loginPrepareModel"));
            }
            if (extras_.containsKey("signUpPrepareModel")) {
                signUpPrepareModel = ((OtpResponse) extras_.getSerializable("signUpPrepareModel"));
            }
        }
    }
    
    @Override
    public void onViewChanged(HasViews finder) {
        // Assigned without null checks; the parent uses these fields directly in init.
        this.actionBar = ((OcActionBar) finder.internalFindViewById(com.ochapos.th.R.id.oc_action_bar));
        this.otpHintText = ((TextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_otp_hint_text));
        this.otpInput = ((EditText) finder.internalFindViewById(com.ochapos.th.R.id.oc_otp_input));
        this.signInButton = ((Button) finder.internalFindViewById(com.ochapos.th.R.id.oc_signin_button));
        this.loadingSpinner = ((ContentLoadingProgressBar) finder.internalFindViewById(com.ochapos.th.R.id.oc_loading_spinner));
        {
            View view = ((View)this.signInButton);
            if (view!= (null)) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        // Tapping sign-in submits the typed code.
                        OTPVerificationActivity_.this.verifyOtp();
                    }

                }
                );
            }
        }
        {
            // bind methods listener
            TextView view = ((TextView) finder.internalFindViewById(com.ochapos.th.R.id.oc_otp_input));
            if (view!= (null)) {
                view.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    // Each finished edit re-checks the code text, so the sign-in button is enabled
                    // only while it is non-blank.
                    public void afterTextChanged(Editable s) {
                        OTPVerificationActivity_.this.updateSignInButtonState();
                    }

                }
                );
            }
        }
        // Called last, so init sees every view and the extras read in onCreate.
        this.init();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while injector is the current notifier; the previous one is
        // restored after super.onCreate.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(com.ochapos.th.R.layout.ocha_activity_login_otp_verify_page);
    }
    
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }
    
    @Override
    public void setIntent(Intent intent) {
        // A new intent refreshes the fields only; views are not rebound and init does not run
        // again.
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
    
    
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a missing id yields null, and a wrong view type fails at the caller's
        // cast.
        return ((T) findViewById(id));
    }

}
