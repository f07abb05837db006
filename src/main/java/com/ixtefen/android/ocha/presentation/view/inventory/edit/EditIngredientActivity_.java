/*
 * Subclass that fills EditIngredientActivity's mode fields from intent extras, binds its eight
 * views, wires the delete and unit-selector clicks and calls init; it also feeds the unit picker's
 * result back in. onCreate loads extras and runs the superclass with its own notifier current,
 * restores the previous notifier, then sets the layout, which triggers onViewChanged. A builder
 * sets the three extras and starts the screen.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.edit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

import app.intent.LaunchBuilder;
import app.intent.Launcher;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;


public final class EditIngredientActivity_ extends EditIngredientActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectFields registers on injector because it is the current notifier; the previous one
        // is restored after super.onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout after super.onCreate means unitOptions and the mode fields are ready
        // when onViewChanged calls init.
        setContentView(R.layout.ocha_activity_edit_ingredient);
    }

    private void injectFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        // Only keys present overwrite fields; with no extras the screen opens in create mode,
        // neither secondary nor item.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("isSecondary")) {
                this.isSecondary = extras_.getBoolean("isSecondary");
            }
            if (extras_.containsKey("ingredientId")) {
                this.ingredientId = (String) extras_.getString("ingredientId");
            }
            if (extras_.containsKey("isItem")) {
                this.isItem = extras_.getBoolean("isItem");
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        this.actionBar = (OcActionBar) provider.internalFindViewById(R.id.oc_action_bar);
        this.activeSwitch = (OcTitleSwitchRowView) provider.internalFindViewById(R.id.oc_switch_ingredient_enable);
        this.nameInput = (OcTitleEditRowView) provider.internalFindViewById(R.id.oc_edit_ingredient_name);
        this.unitSelector = (OcTitleContentRowView) provider.internalFindViewById(R.id.oc_spinner_unit);
        this.thresholdInput = (OcTitleEditRowView) provider.internalFindViewById(R.id.oc_edit_ingredient_threshold);
        this.initialAmountInput = (OcTitleEditRowView) provider.internalFindViewById(R.id.oc_edit_ingredient_initial_amount);
        this.deleteButton = (OcTextView) provider.internalFindViewById(R.id.oc_btn_delete);
        this.loadingSpinner = provider.internalFindViewById(R.id.oc_loading_spinner);

        // Click listeners are attached only when the view exists in the layout, and init runs last
        // so every bound view is available to it.
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditIngredientActivity_.this.confirmDelete();
                }
            });
        }

        if (unitSelector != null) {
            unitSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditIngredientActivity_.this.openUnitSelect();
                }
            });
        }

        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reloads the mode fields without rerunning init, so the form keeps its current mode until
        // the layout is set again.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public static EditIngredientActivityBuilder builder(Context context) {
        return new EditIngredientActivityBuilder(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1111 comes from openUnitSelect. Missing result data becomes an empty
        // Bundle, so the strings arrive null and the longs 0; with RESULT_OK that clears the unit
        // to none. The two string keys feed the client id and name parameters in that order.
        switch (requestCode) {
            case 1111:
                Bundle extras = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
                onUnitSelected(resultCode, extras.getString("bbb"), extras.getString("aaa"), extras.getLong("ccc"), extras.getLong("ddd"));
                break;
        }
    }

    /**
     * Setters write the same keys loadIntentExtras reads; a renamed key must change in both
     * places.
     */
    public static class EditIngredientActivityBuilder
            extends LaunchBuilder<EditIngredientActivityBuilder> {

        private androidx.fragment.app.Fragment supportFragment;

        private Fragment fragment;

        public EditIngredientActivityBuilder(Context context) {
            super(context, EditIngredientActivity_.class);
        }

        public EditIngredientActivityBuilder setSecondary(boolean secondary) {
            return super.putBoolean("isSecondary", secondary);
        }

        public EditIngredientActivityBuilder setIngredientId(String ingredientId) {
            return super.putString("ingredientId", ingredientId);
        }

        public EditIngredientActivityBuilder setItem(boolean item) {
            return super.putBoolean("isItem", item);
        }

        @Override
        public Launcher createLauncher(int requestCode) {
            // Start path by precedence: support fragment, platform fragment, an Activity context
            // (all for a result), otherwise a plain start where no result reaches
            // onActivityResult.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, extras);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, extras);
            } else {
                context.startActivity(intent, extras);
            }
            return new Launcher(context);
        }
    }
}
