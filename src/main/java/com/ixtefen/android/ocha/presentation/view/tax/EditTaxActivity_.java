/*
 * Subclass that wires up the tax editing screen. It reads the tax id from the launching intent,
 * binds layout views to the parent's fields, attaches click handlers and routes picker results
 * back to parent callbacks. onCreate swaps in this class's view notifier so the activity registers
 * as its listener, loads extras before the parent's onCreate, puts back the previous notifier and
 * then sets the layout. That setContentView call fires onViewChanged, which finishes binding and
 * calls init. A nested builder fills in and starts the launching intent.
 */
package com.ixtefen.android.ocha.presentation.view.tax;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ixtefen.android.ocha.commonui.widget.OcButton;
import com.ixtefen.android.ocha.commonui.widget.OcPercentageEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditTaxActivity_ extends EditTaxActivity implements HasViews, OnViewChangedListener {
    /**
     * Fluent builder for the intent that opens this screen; the class and extras set here are what
     * loadExtras reads on the other side.
     */
    public static class EditTaxActivityBuilder extends LaunchBuilder<EditTaxActivityBuilder> {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public EditTaxActivityBuilder(Context context) {
            super(context, EditTaxActivity_.class);
        }

        @Override
        public Launcher createLauncher(final int requestCode) {
            // Picks who starts the screen in this order: support fragment, framework fragment,
            // then an Activity context, and only these three receive the result for requestCode. A
            // plain Context such as an application context can only start the screen, so no result
            // comes back and requestCode has no effect. The support fragment path passes the
            // intent without the separate extras bundle.
            if (supportFragment != null) {
                (supportFragment).startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                (fragment).startActivityForResult(intent, requestCode, extras);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
            } else {
                context.startActivity(intent, extras);
            }
            return new Launcher(context);
        }

        /**
         * Stored under the key taxId, which loadExtras copies into taxClientId, so both sides must
         * use the same key.
         */
        public EditTaxActivityBuilder withTaxId(final String taxId) {
            return super.putString("taxId", taxId);
        }
    }

    /**
     * Collects this activity as a view listener during onCreate and notifies it each time content
     * is set.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedComponents = new HashMap<>();

    /**
     * Must run while injector is the current notifier so the registration lands on this activity's
     * own notifier; extras are loaded here so taxClientId is already set when the parent's
     * onCreate runs.
     */
    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * With no extras or no taxId key, taxClientId keeps its earlier value, so a new intent without
     * the key does not clear it.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            if (extras.containsKey("taxId")) {
                taxClientId = extras.getString("taxId");
            }
        }
    }

    @Override
    public void onViewChanged(final HasViews activity) {
        actionBar = (OcActionBar) activity.internalFindViewById(R.id.oc_action_bar);
        activeSwitch = (SwitchCompat) activity.internalFindViewById(R.id.oc_switch_tax_enabled);
        nameRow = (OcTitleEditRowView) activity.internalFindViewById(R.id.oc_edit_tax_name);
        percentageInput = (OcPercentageEditText) activity.internalFindViewById(R.id.oc_edit_tax_percentage);
        priceTypeRow = (OcTitleContentRowView) activity.internalFindViewById(R.id.oc_row_item_pricing);
        selectItemsRow = (OcTitleContentRowView) activity.internalFindViewById(R.id.oc_apply_items);
        taxTypeRow = (OcTitleContentRowView) activity.internalFindViewById(R.id.oc_row_tax_type);
        deleteButton = (OcButton) activity.internalFindViewById(R.id.oc_btn_delete_tax);
        progressView = activity.internalFindViewById(R.id.oc_loading_spinner);
        if(deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteButton();
                }
            });
        }
        if(priceTypeRow != null) {
            priceTypeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    priceTypeRow();
                }
            });
        }
        if(taxTypeRow != null) {
            taxTypeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTaxTypePicker();
                }
            });
        }
        init();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000: {
                final Bundle bundle = (data != null && (data.getExtras() != null)) ? data.getExtras() : new Bundle();
                onPriceTypePicked(resultCode, bundle.getInt("SELECTED_OPTION"));
                break;
            }
            case 1001: {
                final Bundle bundle = (data != null && (data.getExtras() != null)) ? data.getExtras() : new Bundle();
                onTaxTypePicked(resultCode, bundle.getInt("SELECTED_OPTION"));
                break;
            }
            case 1002: {
                final Bundle bundle = (data != null && (data.getExtras() != null)) ? data.getExtras() : new Bundle();
                onItemsPicked(resultCode, (ArrayList) bundle.getSerializable("BATCH_ITEMS"));
                break;
            }
            case 1003: {
                final Bundle bundle = (data != null && (data.getExtras() != null)) ? data.getExtras() : new Bundle();
                onPercentagePicked(resultCode, bundle.getInt("SELECTED_OPTION"));
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is put back after the
        // parent's onCreate so later registrations do not land on this activity's notifier.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout here triggers onViewChanged, so views are bound only after the
        // parent's onCreate has returned.
        setContentView(R.layout.ocha_activity_edit_tax);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every content overload notifies the injector, so views bind whichever way the content is
        // set.
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        super.setContentView(contentView, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        injector.notifyViewChanged(this);
    }

    public static EditTaxActivityBuilder newBuilder(Context context) {
        return new EditTaxActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
