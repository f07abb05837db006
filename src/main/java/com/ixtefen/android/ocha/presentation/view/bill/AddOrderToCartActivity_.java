/*
 * Fills the activity's fields from intent extras and layout views, then starts it, and provides a
 * builder for launching it. In onCreate it installs its own OnViewChangedNotifier, registers
 * itself and reads the extras. After that, each setContentView variant notifies it, so
 * onViewChanged binds the views, wires the OK button and calls init. The extras are therefore
 * already in place when init builds the title. The builder writes the same extra keys that
 * loadExtras reads.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import app.intent.Launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import app.intent.LaunchBuilder;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddOrderToCartActivity_ extends AddOrderToCartActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects this activity as a listener during onCreate and notifies it each time content is
     * set.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedViews = new HashMap<>();

    public AddOrderToCartActivity_() {
    }

    private void initInjections(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    private void loadExtras() {
        // Only keys that are present overwrite the fields, so a missing tableNumber stays 0, which
        // init treats as no table.
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            if (bundle.containsKey("cartId")) {
                cartId = bundle.getString("cartId");
            }
            if (bundle.containsKey("tableNumber")) {
                tableNumber = bundle.getInt("tableNumber");
            }
            if (bundle.containsKey("tableName")) {
                tableName = bundle.getString("tableName");
            }
            if (bundle.containsKey("takeAwayName")) {
                takeAwayName = bundle.getString("takeAwayName");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Views missing from the layout come back null, and only the OK button is null-checked
        // before use.
        actionBar = (OcActionBar)finder.internalFindViewById(R.id.oc_action_bar);
        cartList = (RecyclerView)finder.internalFindViewById(R.id.oc_cart_item_listview);
        memberSection = finder.internalFindViewById(R.id.oc_update_member_section);
        memberContainer = finder.internalFindViewById(R.id.oc_update_member_container);
        memberName = (OcTextView)finder.internalFindViewById(R.id.oc_update_member_name);
        memberPoints = (OcTextView)finder.internalFindViewById(R.id.oc_update_member_point);
        memberId = (OcTextView)finder.internalFindViewById(R.id.oc_update_member_id);
        loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);

        View _view = finder.internalFindViewById(R.id.oc_ok_button);
        if (_view != null) {
            _view.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             returnCartResult();
                                         }

                                     });
        }

        // init runs here, once every field it reads is bound, and it runs again on any later
        // setContentView call.
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is current only while initInjections registers this activity and
        // loads extras. The previous notifier is restored before setContentView fires
        // onViewChanged.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        setContentView(R.layout.ocha_activity_add_order_summary_page);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras into the fields, but init is not run again here, so the
        // title and cart shown stay as they were.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    /**
     * Entry point for callers. The chained setters below each store their value under the key that
     * loadExtras reads.
     */
    public static AddOrderToCartActivity_.AddOrderToCartIntentBuilder intent(Context context) {
        return new AddOrderToCartActivity_.AddOrderToCartIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    
    public static class AddOrderToCartIntentBuilder extends LaunchBuilder<AddOrderToCartActivity_.AddOrderToCartIntentBuilder> {

        private Fragment appFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public AddOrderToCartIntentBuilder(Context context) {
            super(context, AddOrderToCartActivity_.class);
        }

        public AddOrderToCartActivity_.AddOrderToCartIntentBuilder cartId(String cartId) {
            return super.putStringExtra("cartId", cartId);
        }

        public AddOrderToCartActivity_.AddOrderToCartIntentBuilder tableName(String tableName) {
            return super.putStringExtra("tableName", tableName);
        }

        public AddOrderToCartActivity_.AddOrderToCartIntentBuilder tableNumber(int tableNumber) {
            return super.putIntExtra("tableNumber", tableNumber);
        }

        public AddOrderToCartActivity_.AddOrderToCartIntentBuilder takeAwayName(String takeAwayName) {
            return super.putStringExtra("takeAwayName", takeAwayName);
        }

        @Override
        public Launcher createLauncher(int requestCode) {
            // Launch order: an androidx fragment first, then a platform fragment, then an Activity
            // context with a request code. Any other context starts the screen without a result,
            // because plain startActivity delivers none.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode, extras);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity)context), intent, requestCode, extras);
                    } else {
                        context.startActivity(intent, extras);
                    }
                }
            }
            return new Launcher(context);
        }

    }

}
