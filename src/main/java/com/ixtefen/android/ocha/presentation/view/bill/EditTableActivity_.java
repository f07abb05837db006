/*
 * Binds the table-editing screen to its layout and launch extras, and supplies a builder that
 * starts it. onCreate makes this instance's notifier current, registers the activity as its
 * listener, and copies the intent extras into inherited fields before the superclass onCreate
 * runs. Setting the layout then fires onViewChanged, which looks up the views, attaches two click
 * handlers and calls init last, so init sees both extras and views. The builder writes extras
 * under the keys loadExtras reads, and onActivityResult passes the delete-reason answer back into
 * the screen.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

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
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditTableActivity_ extends EditTableActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the view-change listeners for this activity. onCreate makes it the current notifier
     * only while inject and the superclass onCreate run; afterwards each setContentView overload
     * calls notifyViewChanged on it directly.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectsByClass = new HashMap();

    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.loadExtras();
    }

    private void loadExtras() {
        // Each extra is copied only when its key is present, so an absent key leaves the field at
        // the value it already holds, and a null bundle changes nothing. Keys differ from field
        // names: for example, customerNo fills pendingCustomerCount and onlyMoveTableWithMagtOff
        // fills isTransferMode.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("CART_ID")) {
                this.cartClientId = bundle.getString("CART_ID");
            }

            if (bundle.containsKey("tableCount")) {
                this.tableCount = bundle.getInt("tableCount");
            }

            if (bundle.containsKey("onlyMoveTableWithMagtOff")) {
                this.isTransferMode = bundle.getBoolean("onlyMoveTableWithMagtOff");
            }

            if (bundle.containsKey("onlyUpdateCount")) {
                this.isUpdateMode = bundle.getBoolean("onlyUpdateCount");
            }

            if (bundle.containsKey("customerNo")) {
                this.pendingCustomerCount = bundle.getInt("customerNo");
            }

            if (bundle.containsKey("note")) {
                this.savedNote = bundle.getString("note");
            }

            if (bundle.containsKey("unSavedCart")) {
                this.isNewCart = bundle.getBoolean("unSavedCart");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.actionBar = finder.internalFindViewById(R.id.oc_action_bar);
        this.tableList = finder.internalFindViewById(R.id.oc_recyclerview_table);
        this.goToSalesButton = finder.internalFindViewById(R.id.oc_btn_sales);
        this.customerCountEdit = finder.internalFindViewById(R.id.oc_edit_content);
        this.customerCountRow = finder.internalFindViewById(R.id.oc_layout_move_table);
        this.noteEdit = finder.internalFindViewById(R.id.oc_edit_note);
        this.customerLabel = finder.internalFindViewById(R.id.oc_text_detail_title);
        this.progressView = finder.internalFindViewById(R.id.oc_loading_spinner);
        this.tableRow = finder.internalFindViewById(R.id.oc_section_edit);
        this.guestRow = finder.internalFindViewById(R.id.oc_edit_container);
        this.deleteBillButton = finder.internalFindViewById(R.id.oc_btn_delete);
        this.editModeHint = finder.internalFindViewById(R.id.oc_section_note);
        // A click handler is attached only when the layout contains that view, but the view
        // lookups above and the init call below run on every view change regardless.
        if (this.goToSalesButton != null) {
            this.goToSalesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTableActivity_.this.cancelCart();
                }
            });
        }

        if (this.deleteBillButton != null) {
            this.deleteBillButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditTableActivity_.this.openDeleteConfirmation();
                }
            });
        }

        // init runs after all lookups so it can rely on every view field bound above and on the
        // extras loaded during onCreate.
        this.init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 17170:
                // Without result data an empty Bundle is used, so the reason passed on is null
                // instead of the lookup throwing. Only request code 17170 is handled here; other
                // codes go no further than the superclass.
                Bundle extra = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                onDeleteReasonResult(resultCode, extra.getString("CART_EDIT_DELETE_REASON"));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. The notifier swap and inject precede super.onCreate so that extras are
        // already in the fields, and the previous notifier is restored afterwards. setContentView
        // comes last because it triggers onViewChanged and therefore init.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        this.inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        this.setContentView(R.layout.ocha_activity_edit_table);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new intent only; views are not rebound and init does not run
        // again.
        this.loadExtras();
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

    public static EditTableActivity_.EditTableActivityBuilder newBuilder(Context context) {
        return new EditTableActivity_.EditTableActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    public static class EditTableActivityBuilder extends LaunchBuilder<EditTableActivity_.EditTableActivityBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public Launcher createLauncher(int requestCode) {
            // Starts the screen from the first available owner: the support fragment, then the
            // platform fragment, then an Activity context. Extras are passed as the options bundle
            // except in the support-fragment branch. A plain Context falls back to startActivity,
            // which delivers no result, so requestCode has no effect there.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.extras);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.extras);
            } else {
                this.context.startActivity(this.intent, this.extras);
            }

            return new Launcher(this.context);
        }

        public EditTableActivityBuilder(Context context) {
            super(context, EditTableActivity_.class);
        }

        public EditTableActivity_.EditTableActivityBuilder setCartId(String cartId) {
            // Each builder key must match the one loadExtras checks; a value stored under any
            // other spelling would be ignored when the screen opens.
            return super.putString("CART_ID", cartId);
        }

        public EditTableActivity_.EditTableActivityBuilder setCustomerNo(int customerNo) {
            return super.putInt("customerNo", customerNo);
        }

        public EditTableActivity_.EditTableActivityBuilder setNote(String note) {
            return super.putString("note", note);
        }

        public EditTableActivity_.EditTableActivityBuilder setOnlyMoveTableWithMagtOff(boolean onlyMoveTable) {
            return super.putBoolean("onlyMoveTableWithMagtOff", onlyMoveTable);
        }

        public EditTableActivity_.EditTableActivityBuilder setTableCount(int tableCount) {
            return super.putInt("tableCount", tableCount);
        }
    }
}
