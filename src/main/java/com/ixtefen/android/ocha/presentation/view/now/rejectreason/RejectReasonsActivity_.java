/*
 * Prepares RejectReasonsActivity: before super.onCreate it reads an IxreVexData into cart, passes
 * the ReasonList int array to setReasonTitles and registers for view changes. After super.onCreate
 * it sets the reject-reason layout, which leads to onViewChanged and init. onActivityResult
 * unpacks three results by request code: 24 a BigDecimal commission percentage, 25 a
 * CartValidationResult reject reason, and 23 a busy period with start, end and total minutes.
 * IntentBuilder starts the screen from a support Fragment so that fragment receives its result.
 */
package com.ixtefen.android.ocha.presentation.view.now.rejectreason;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.CartValidationResult;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData;
import com.ochapos.th.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RejectReasonsActivity_ extends RejectReasonsActivity implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedComponents_ = new HashMap<Class<?> , Object> ();

    private void injectAndLoadExtras_(final Bundle savedInstanceState) {
        loadExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each key is read only when present. setReasonTitles therefore runs before super.onCreate and
     * before any layout exists, and again whenever setIntent reloads the extras.
     */
    private void loadExtras_() {
        final Intent intent = getIntent();
        final Bundle extras_ = intent.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mIxreVexPack")) {
                this.cart = (((IxreVexData) extras_.getSerializable("mIxreVexPack")));
            }
            if (extras_.containsKey("ReasonList")) {
                setReasonTitles(extras_.getIntArray("ReasonList"));
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 24 :
                // Missing data yields an empty Bundle, so getSerializable returns null and the
                // handler gets a null BigDecimal; a value of another type fails the cast with
                // ClassCastException.
                final Bundle extras_24 = ((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras();
                final Serializable newCommissionPercentage_24 = extras_24 .getSerializable("EXTRA_NEW_COMMISSION_PERCENTAGE");
                onCommissionSet(resultCode, ((BigDecimal) newCommissionPercentage_24));
                break;
            case 25 :
                final Bundle extras_25 = ((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras();
                // The same applies here: with no data, returnRejectReasonResult gets null along
                // with resultCode.
                final Serializable itemRejectReason_25 = extras_25 .getSerializable("EXTRA_REJECT_REASON");
                returnRejectReasonResult(resultCode, ((CartValidationResult) itemRejectReason_25));
                break;
            case 23 :
                final Bundle extras_23 = ((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras();
                final long startTime_23 = extras_23 .getLong("START_TIME");
                final long endTime_23 = extras_23 .getLong("END_TIME");
                // getLong and getInt return 0 for absent keys, so absent data passes 0, 0 and 0 to
                // onBusyTimeSet.
                int totalMinute_23 = extras_23 .getInt("TOTAL_MINUTE");
                onBusyTimeSet(resultCode, startTime_23, endTime_23, totalMinute_23);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final OnViewChangedNotifier previousInjector_ = OnViewChangedNotifier.replaceNotifier(injector_);
        injectAndLoadExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector_);
        // This triggers notifyViewChanged, so init runs only after the layout is inflated.
        setContentView(R.layout.ocha_activity_reject_reason);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector_ .notifyViewChanged(this);
    }

    @Override
    public void setIntent(final Intent intent) {
        super.setIntent(intent);
        loadExtras_();
    }

    @Override
    public void setContentView(final View view, final android.view.ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injector_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        injector_ .notifyViewChanged(this);
    }

    public static RejectReasonsActivity_.IntentBuilder createBuilder(Fragment fragment) {
        return new RejectReasonsActivity_.IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(final HasViews target) {
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder
            extends LaunchBuilder<RejectReasonsActivity_.IntentBuilder> {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        /**
         * The fragment's activity serves as the context, and the fragment itself is kept so
         * createLauncher can start from it.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), RejectReasonsActivity_.class);
            this.supportFragment = (fragment);
        }

        /**
         * The only constructor sets supportFragment after calling getActivity on it, so it is
         * non-null, the first branch runs, and that fragment's onActivityResult gets the result.
         */
        @Override
        public Launcher createLauncher(final int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment != null) {
                    nativeFragment.startActivityForResult(intent, requestCode, extras);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
                    } else {
                        context.startActivity(intent, extras);
                    }
                }
            }
            return new Launcher(context);
        }

        /**
         * mIxreVexPack and ReasonList are the keys loadExtras_ reads.
         */
        public RejectReasonsActivity_.IntentBuilder setIxreVexPack(IxreVexData ixreVexPack) {
            return super.putSerializable("mIxreVexPack", ixreVexPack);
        }

        public RejectReasonsActivity_.IntentBuilder setReasonList(int[] reasonList) {
            return super.putIntArray("ReasonList", reasonList);
        }

        public RejectReasonsActivity_.IntentBuilder setTitleText(String titleText) {
            return super.putString("Title", titleText);
        }

    }

}
