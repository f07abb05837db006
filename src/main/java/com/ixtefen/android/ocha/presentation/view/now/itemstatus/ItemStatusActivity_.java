/*
 * Prepares ItemStatusActivity before its logic runs: it copies launch extras into itemAvailability
 * and cartItem, binds the views once a layout is set, and routes picker results back by request
 * code. onCreate swaps in this instance's notifier, then registers itself and loads extras before
 * super.onCreate, and then restores the previous notifier. Setting the layout fires
 * notifyViewChanged, which calls onViewChanged, which ends in init, so the fields and views exist
 * when init reads them. IntentBuilder writes the same extra keys that loadExtras_ reads.
 */
package com.ixtefen.android.ocha.presentation.view.now.itemstatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.ItemAvailability;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemStatusActivity_ extends com.ixtefen.android.ocha.presentation.view.now.itemstatus.ItemStatusActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedComponents_ = new HashMap<Class<?>, Object>();

    /**
     * Registration lands on injector_ because onCreate has already made it the current notifier.
     */
    private void injectAndLoadExtras_(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras_();
    }

    /**
     * A missing key leaves its field untouched; setIntent calls this again, which refreshes the
     * fields but does not rerun init.
     */
    private void loadExtras_() {
        final Intent intent = getIntent();
        final Bundle extras_ = intent.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("itemAvailabilityData")) {
                this.itemAvailability = ((ItemAvailability) extras_.getSerializable("itemAvailabilityData"));
            }
            if (extras_.containsKey("cartItem")) {
                this.cartItem = ((CartItem) extras_.getSerializable("cartItem"));
            }
        }
    }

    @Override
    public void onViewChanged(final HasViews finder_) {
        // Binding has to come before init, which writes to these views.
        this.startTimeView = (((TextView) finder_.internalFindViewById(R.id.now_item_status_start_time_value)));
        this.endTimeView = (((TextView) finder_.internalFindViewById(R.id.now_item_status_end_time_value)));
        this.unavailableSwitch = (((OcTitleSwitchRowView) finder_.internalFindViewById(R.id.now_item_status_switch)));
        final View now_item_status_start_time = finder_.internalFindViewById(R.id.now_item_status_start_time);
        final View now_item_status_end_time = finder_.internalFindViewById(R.id.now_item_status_end_time);
        // The clickable rows are null-checked, so a layout without them just gets no picker.
        if (now_item_status_start_time!= null) {
            now_item_status_start_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(final View view) {
                    pickStartTime();
                }

            }
            );
        }
        if (now_item_status_end_time!= null) {
            now_item_status_end_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(final View view) {
                    pickEndTime();
                }

            }
            );
        }
        // init runs last, once views and listeners are in place; each setContentView call reaches
        // here, so init runs once per layout set.
        init();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 112 is the end pick and 111 the start pick, the codes pickEndTime and pickStartTime
        // launch with; other codes are ignored here.
        switch (requestCode) {
            case 112 :
                // With no data an empty Bundle makes getLong return 0, which the handler ignores
                // unless resultCode is RESULT_OK.
                final Bundle extras_112_ = ((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras();
                final long selectedTime_112_ = extras_112_.getLong("SELECTED_TIME");
                onEndTimeSelected(resultCode, selectedTime_112_);
                break;
            case 111 :
                final Bundle extras_111_ = ((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras();
                final long selectedTime_111_ = extras_111_.getLong("SELECTED_TIME");
                onStartTimeSelected(resultCode, selectedTime_111_);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras load before super.onCreate, so the base class already sees them.
        final OnViewChangedNotifier previousInjector_ = OnViewChangedNotifier.replaceNotifier(injector_);
        injectAndLoadExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector_);
        // Setting the layout here is what triggers onViewChanged and so init.
        setContentView(R.layout.oc_activity_item_status);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies injector_ so views are bound again after any
        // layout change.
        injector_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(final Intent intent) {
        super.setIntent(intent);
        loadExtras_();
    }

    @Override
    public void setContentView(final View view, final android.view.ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injector_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        injector_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static ItemStatusActivity_.IntentBuilder createBuilder(Fragment fragment) {
        return new ItemStatusActivity_.IntentBuilder(fragment);
    }

    public static class IntentBuilder
        extends LaunchBuilder<ItemStatusActivity_.IntentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        /**
         * The fragment's host activity becomes the intent's context, and the fragment is kept so
         * the result returns to it.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ItemStatusActivity_.class);
            this.supportFragment = (fragment);
        }

        @Override
        public Launcher createLauncher(final int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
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
         * The key must match loadExtras_: cartItem for the item and itemAvailabilityData for the
         * availability.
         */
        public ItemStatusActivity_.IntentBuilder setCartItem(CartItem cartItem) {
            return super.putSerializable("cartItem", cartItem);
        }

        public ItemStatusActivity_.IntentBuilder setItemAvailability(ItemAvailability itemAvailability) {
            return super.putSerializable("itemAvailabilityData", itemAvailability);
        }

    }

}
