/*
 * Launches and wires ItemTrackInventoryActivity. onCreate copies the itemId, ITEM_PRICE and
 * ITEM_INGREDIENT extras into the parent's fields, then sets the layout. Every setContentView
 * variant fires the notifier, whose onViewChanged binds the action bar and list and calls init.
 * The notifier is made current only around super.onCreate, so this activity registers with its own
 * instance. IntentBuilder writes the same three keys, and ITEM_INGREDIENT is also the key the
 * parent uses for its result.
 */
package com.ixtefen.android.ocha.presentation.view.item.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.intent.LaunchBuilder;

import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Loads the launch extras into the parent's fields and binds its views once the layout is set.
 */
public final class ItemTrackInventoryActivity_ extends ItemTrackInventoryActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate and before init, which parses them.
        loadExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout fires onViewChanged and so init; without this call the screen is
        // never set up.
        setContentView(R.layout.ocha_activity_item_track_inventory);
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        // A missing key leaves its field null, which init treats as no data.
        if (extras != null) {
            if (extras.containsKey("itemId")) {
                itemId = extras.getString("itemId");
            }
            if (extras.containsKey("ITEM_PRICE")) {
                pricesJson = extras.getString("ITEM_PRICE");
            }
            if (extras.containsKey("ITEM_INGREDIENT")) {
                ingredientPacksJson = extras.getString("ITEM_INGREDIENT");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields change; init does not run again, so the rows already built stay as they
        // are.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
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
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        actionBar = (OcActionBar) finder.internalFindViewById(R.id.oc_action_bar);
        priceRecyclerView = (RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_price);
        // init runs each time content is set, after both views are bound.
        init();
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder extends LaunchBuilder<IntentBuilder> {
        public IntentBuilder(Context context) {
            super(context, ItemTrackInventoryActivity_.class);
        }

        public IntentBuilder itemId(String itemId) {
            return super.putString("itemId", itemId);
        }

        public IntentBuilder pricesJson(String pricesJson) {
            return super.putString("ITEM_PRICE", pricesJson);
        }

        public IntentBuilder ingredientPacksJson(String ingredientPacksJson) {
            return super.putString("ITEM_INGREDIENT", ingredientPacksJson);
        }
    }
}
