/*
 * Subclass that wires QRCodeScannerActivity to its layout and its launch extras. onCreate swaps in
 * a private notifier so init_ registers this activity on it and reads paymentAppName from the
 * intent, then restores the previous notifier and sets the content view. Every setContentView
 * variant fires that notifier, and onViewChanged finds the container and calls init, so the app
 * name is already known when the overlay is built. IntentBuilder creates launch intents that carry
 * the name.
 */
package com.ixtefen.android.ocha.presentation.view.charge.chargedetail.airpay;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QRCodeScannerActivity_ extends QRCodeScannerActivity
    implements
        HasViews,
        OnViewChangedListener
{

    /**
     * Must match the key that withPaymentAppName writes, or the name is never read back.
     */
    private final static String PAYMENT_APP_NAME_EXTRA = "paymentAppName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instancesByType = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras are injected before setContentView, because setContentView
        // ends in init and setupScanner, which reads paymentAppName.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.oc_activity_qr_code_scanner);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A newly set intent re-reads the extras, so paymentAppName takes the new intent's name.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        container = hasViews.internalFindViewById(R.id.oc_layout_container);
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A missing extras bundle or a missing key leaves the field's earlier value in place.
            if (extras_.containsKey(PAYMENT_APP_NAME_EXTRA)) {
                paymentAppName = ((String) extras_.getString(PAYMENT_APP_NAME_EXTRA));
            }
        }
    }

    public static QRCodeScannerActivity_.IntentBuilder newIntentBuilder(Context context) {
        return new QRCodeScannerActivity_.IntentBuilder(context);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<QRCodeScannerActivity_.IntentBuilder>
    {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QRCodeScannerActivity_.class);
        }

        public QRCodeScannerActivity_.IntentBuilder withPaymentAppName(String paymentAppName) {
            return ((QRCodeScannerActivity_.IntentBuilder) super.extra("paymentAppName", paymentAppName));
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers a support fragment, then a framework fragment, then an Activity context, so
            // the result is delivered to whichever started the scan; a context that is not an
            // Activity gets a plain startActivity and no result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
