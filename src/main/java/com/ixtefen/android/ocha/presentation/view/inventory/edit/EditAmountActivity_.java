/*
 * Subclass of EditAmountActivity that reads intent extras into its fields, binds views by id and
 * then calls init, plus a builder that starts it. onCreate makes its own OnViewChangedNotifier
 * current while extras load and the superclass runs, restores the previous one, then sets the
 * layout. setContentView notifies the registered listener, whose onViewChanged binds the four
 * views and runs init.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.edit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

import app.intent.LaunchBuilder;
import app.intent.Launcher;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;


public final class EditAmountActivity_ extends EditAmountActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectFields registers this activity on injector because injector is the current
        // notifier at that point; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout last means extras are already loaded when onViewChanged calls init.
        setContentView(R.layout.ocha_activity_edit_ingredient_amount);
    }

    private void injectFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
    }

    /**
     * Fields change only for keys present; without extras addAmount stays false, giving the reduce
     * title and reasons, and ingredientId stays null.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("addAmount")) {
                this.addAmount = extras_.getBoolean("addAmount");
            }
            if (extras_.containsKey("ingredientId")) {
                this.ingredientId = (String) extras_.getString("ingredientId");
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
        this.amountInput = (OcTitleEditRowView) provider.internalFindViewById(R.id.oc_edit_ingredient_amount);
        this.reasonLayout = (LinearLayout) provider.internalFindViewById(R.id.oc_reason_layout);
        this.loadingSpinner = provider.internalFindViewById(R.id.oc_loading_spinner);

        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies the injector, so view binding and init run on
        // every call.
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent reloads the fields but does not rerun init, so the title and reason
        // rows stay as built until the layout is set again.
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

    public static EditAmountActivityBuilder builder(Context context) {
        return new EditAmountActivityBuilder(context);
    }

    /**
     * Builds the launch intent; its setters use the same extra keys loadIntentExtras reads, so a
     * renamed key must change in both places.
     */
    public static class EditAmountActivityBuilder
            extends LaunchBuilder<EditAmountActivityBuilder> {

        private androidx.fragment.app.Fragment supportFragment;

        private Fragment fragment;

        public EditAmountActivityBuilder(Context context) {
            super(context, EditAmountActivity_.class);
        }

        public EditAmountActivityBuilder setAddAmount(boolean addAmount) {
            return super.putBoolean("addAmount", addAmount);
        }

        public EditAmountActivityBuilder setIngredientId(String ingredientId) {
            return super.putString("ingredientId", ingredientId);
        }

        @Override
        public Launcher createLauncher(int requestCode) {
            // Start path by precedence: support fragment, platform fragment, an Activity context
            // (all for a result), otherwise a plain start where the request code goes unused and
            // no result comes back.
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
