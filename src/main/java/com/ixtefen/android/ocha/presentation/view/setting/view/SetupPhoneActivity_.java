/*
 * Wires `SetupPhoneActivity` to its layout using AndroidAnnotations helpers. Intent extras are
 * copied into the parent's fields before `super.onCreate`. When the content view is set,
 * `onViewChanged` finds the buttons and edit fields, attaches the click and text listeners, and
 * only then calls `init()`. A result for request code 1 is passed on to `onDialogResult`. The
 * nested builder writes the same extra keys that `injectExtras` reads, so callers can start this
 * screen with a phone number, a mode and a shop profile.
 */
package com.ixtefen.android.ocha.presentation.view.setting.view;

import app.intent.Launcher;
import app.intent.LaunchBuilder;
import address.selection.ShopProfile;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;


import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetupPhoneActivity_ extends SetupPhoneActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during `onCreate`. Each `setContentView` override calls
     * `notifyViewChanged` on it, which leads back into `onViewChanged`.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<>();

    private void injectBeforeCreate(Bundle savedInstanceState)
    {
        // This registers with whichever notifier is current. That is `annotationHelper`, because
        // `onCreate` swapped it in just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    /**
     * A field is overwritten only when its key is present, so missing keys keep earlier values. If
     * the intent has no extras, nothing changes.
     */
    private void injectExtras()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            if (extras.containsKey("mobileNumber"))
                currentPhone = extras.getString("mobileNumber");
            if (extras.containsKey("mode"))
                mode = extras.getInt("mode");
            if (extras.containsKey("shopProfile"))
                phoneInfo = (ShopProfile)extras.getSerializable("shopProfile");
        }
    }

    public static SetupPhoneIntentBuilder createIntentBuilder(Context context)
    {
        return new SetupPhoneIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // A view that is missing from the layout is skipped, so its listener is simply not
        // attached.
        View view = viewfinder.internalFindViewById(R.id.sendOtpButton);
        View view1 = viewfinder.internalFindViewById(R.id.submitButton);
        if (view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view2)
                {
                    SetupPhoneActivity_.this.onSendOtpClicked();
                }

            });
        if (view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view2)
                {
                    SetupPhoneActivity_.this.onSubmitClicked();
                }

            });
        // Every edit to the OTP field re-checks the verify button, and every edit to the phone
        // field below re-checks the button states.
        TextView textview = (TextView)viewfinder.internalFindViewById(R.id.otpEdit);
        if (textview != null)
            textview.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable editable)
                {
                    SetupPhoneActivity_.this.updateVerifyButton();
                }

                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

                public void onTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

            });
        TextView textview1 = (TextView)viewfinder.internalFindViewById(R.id.phoneEdit);
        if (textview1 != null)
            textview1.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable editable)
                {
                    SetupPhoneActivity_.this.updateButtonStates();
                }

                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

                public void onTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

            });
        // `init()` runs last, so it sees every found view and attached listener.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // The cast is unchecked, so a wrong target type fails only where the caller uses the
        // result.
        return (T)findViewById(i);
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Only request code 1 is handled, and only the result code is forwarded. The returned
        // intent is ignored.
        switch (i)
        {
        default:
            break;

        case 1:
            onDialogResult(j);
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // `replaceNotifier` returns the previous notifier. That notifier is restored right after
        // `super.onCreate` so registrations made in between land only in this activity's helper.
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        injectBeforeCreate(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
        // The layout is set after `super.onCreate`, which triggers `onViewChanged` and `init()`
        // once the extras are already in place.
        setContentView(R.layout.ocha_activity_setup_phone);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Re-reads the extras whenever the intent is replaced, so the fields follow the newest
        // intent.
        injectExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    public static class SetupPhoneIntentBuilder extends LaunchBuilder<SetupPhoneIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public Launcher createLauncher(int i)
        {
            // The launch path is chosen in this order: support fragment, then platform fragment,
            // then an `Activity` context for a result. A non-Activity context gets a plain start,
            // which cannot deliver a result.
            if (supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if (fragment != null)
                fragment.startActivityForResult(intent, i, extras);
            else
            if (context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, extras);
            else
                context.startActivity(intent, extras);
            return new Launcher(context);
        }

        /**
         * The key `mobileNumber` must match the one `injectExtras` reads into `currentPhone`, and
         * the same holds for `mode` and `shopProfile` below.
         */
        public SetupPhoneIntentBuilder currentPhone(String s)
        {
            return super.putString("mobileNumber", s);
        }

        public SetupPhoneIntentBuilder mode(int i)
        {
            return super.putInt("mode", i);
        }

        public SetupPhoneIntentBuilder shopProfile(ShopProfile shopprofile)
        {
            return super.putSerializable("shopProfile", shopprofile);
        }

        public SetupPhoneIntentBuilder(Context context)
        {
            super(context, SetupPhoneActivity_.class);
        }
    }

}
