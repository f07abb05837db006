/*
 * Fills the selector's fields from launch extras, binds its views and launches it with typed
 * extras. onCreate registers this object with its own view-change notifier and reads the extras
 * before the parent's onCreate, then sets the layout. setContentView notifies onViewChanged, which
 * binds views, hooks the manage button and calls init, so init sees the extras already read.
 * setIntent rereads extras for a new intent, and IntentBuilder's setters write the keys readExtras
 * reads.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.edit;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UnitSelectActivity_
    extends UnitSelectActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final java.util.Map<java.lang.Class<?>, Object> components = new java.util.HashMap<java.lang.Class<?>, java.lang.Object>();

    private void inject(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * Only keys present overwrite a field, so a missing key keeps the current value and a null
     * bundle changes nothing.
     */
    private void readExtras() {
        android.os.Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("units")) {
                this.units = extras_.getStringArray("units");
            }
            if (extras_.containsKey("selectedUnit")) {
                this.selectedUnit = ((app.stock.StockUnit) extras_.getSerializable("selectedUnit"));
            }
            if (extras_.containsKey("unitCid")) {
                this.unitCid = extras_.getString("unitCid");
            }
            if (extras_.containsKey("selectedText")) {
                this.selectedText = extras_.getString("selectedText");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.actionBar = ((com.ixtefen.android.ocha.presentation.widget.OcActionBar) finder.internalFindViewById(R.id.oc_action_bar));
        this.radioGroup = ((android.widget.RadioGroup) finder.internalFindViewById(R.id.oc_radio_group));
        this.loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
        {
            // The manage button is optional: if the layout lacks it, no listener is set and the
            // other views still bind.
            android.view.View view = finder.internalFindViewById(R.id.oc_btn_manage);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(android.view.View view) {
                        UnitSelectActivity_.this.openManageUnits();
                    }

                }
                );
            }
        }
        this.init();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The swap routes the registration in inject to this object's notifier; the earlier
        // notifier returns after the parent's onCreate.
        OnViewChangedNotifier pre = OnViewChangedNotifier.replaceNotifier(this.injector);
        this.inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(pre);
        setContentView(R.layout.ocha_activity_select_unit);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        // Overwrites only the fields whose keys the new intent holds; views and the radio list are
        // not rebuilt here.
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public static UnitSelectActivity_.IntentBuilder intent(android.content.Context context) {
        return new UnitSelectActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int resId) {
        return super.findViewById(resId);
    }

    @SuppressWarnings("deprecation")
    public static class IntentBuilder
        extends app.intent.LaunchBuilder<UnitSelectActivity_.IntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        /**
         * Tries support fragment, then platform fragment, then an activity for a result; any other
         * context starts the screen without a result.
         */
        @Override
        public app.intent.Launcher createLauncher(int requestCode) {
            if (this.supportFragment!= null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (this.fragment!= null) {
                    this.fragment.startActivityForResult(this.intent, requestCode, this.extras);
                } else {
                    if (this.context instanceof android.app.Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((android.app.Activity) this.context), this.intent, requestCode, this.extras);
                    } else {
                        this.context.startActivity(this.intent, this.extras);
                    }
                }
            }
            return new app.intent.Launcher(this.context);
        }

        public IntentBuilder(android.content.Context context) {
            super(context, UnitSelectActivity_.class);
        }

        /**
         * Each setter writes the key readExtras looks for, so these fill selectedUnit, unitCid and
         * units on the started screen.
         */
        public UnitSelectActivity_.IntentBuilder setSelectedUnit(app.stock.StockUnit selectedUnit) {
            return super.putSerializable("selectedUnit", selectedUnit);
        }

        public UnitSelectActivity_.IntentBuilder setUnitCid(String unitCid) {
            return super.putString("unitCid", unitCid);
        }

        public UnitSelectActivity_.IntentBuilder setUnits(String[] units) {
            return super.putStringArray("units", units);
        }

    }

}
