/*
 * Binds the option ingredient screen's views and intent extras through AndroidAnnotations'
 * view-change notifier, following the same order as the modifier screen. onCreate installs this
 * instance's notifier, registers itself and reads four extras: the modifier set id, the option
 * list and two JSON binding maps. It then calls the parent onCreate, restores the earlier notifier
 * and sets the layout. Setting the layout fires onViewChanged, which assigns the views, wires the
 * create-ingredient button and calls init. The builder's setters write the same extra keys that
 * readIntentExtras reads.
 */
package com.ixtefen.android.ocha.presentation.view.item.modifier;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditOptionIndActivity_ extends EditOptionIndActivity
        implements OnViewChangedListener, HasViews {

    /**
     * Collects this activity's registration during inject and fires onViewChanged after each
     * setContentView.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

    /**
     * Must run while injector is installed, so the static registration reaches this instance's
     * notifier.
     */
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * Also used by setIntent; each absent key leaves its field unchanged.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("modSetClientId")) {
                this.modSetClientId = extras.getString("modSetClientId");
            }
            if (extras.containsKey("optionList")) {
                // Unchecked cast of the Serializable stored by setOptionList; each element is
                // expected to be an id/label String[] pair.
                this.optionList = (ArrayList<String[]>) extras.getSerializable("optionList");
            }
            if (extras.containsKey("allOptionBindingString")) {
                this.allOptionBindingString = extras.getString("allOptionBindingString");
            }
            if (extras.containsKey("allDisabledOptionBindingString")) {
                // The extra key differs from the field name: "allDisabledOptionBindingString"
                // fills disabledOptionBinding.
                this.disabledOptionBinding = extras.getString("allDisabledOptionBindingString");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // A view missing from the layout stays null; init uses these fields without null checks.
        this.actionBar = (com.ixtefen.android.ocha.presentation.widget.OcActionBar) viewFinder.internalFindViewById(R.id.oc_action_bar);
        this.priceRecyclerView = (androidx.recyclerview.widget.RecyclerView) viewFinder.internalFindViewById(R.id.oc_recyclerview_price);
        this.ingredientRecyclerView = (androidx.recyclerview.widget.RecyclerView) viewFinder.internalFindViewById(R.id.oc_recyclerview_ingredient);
        this.createIngredientButton = (com.ixtefen.android.ocha.commonui.widget.OcTextView) viewFinder.internalFindViewById(R.id.oc_btn_create_ingredient);
        this.loadingSpinner = viewFinder.internalFindViewById(R.id.oc_loading_spinner);
        View btn = this.createIngredientButton;
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditOptionIndActivity_.this.openCreateIngredient();
                }
            });
        }
        // init needs every field above plus the extras read in onCreate.
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored at the end, so only this activity's
        // registration goes to injector.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Inflation fires onViewChanged through the overload below, and that runs init.
        setContentView(R.layout.ocha_activity_edit_option_ind);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call repeats the view lookup and init.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps the four extra fields in step with the new intent.
        readIntentExtras();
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

    public static class EditOptionIndIntentBuilder
            extends LaunchBuilder<EditOptionIndIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public EditOptionIndIntentBuilder(Context context) {
            super(context, EditOptionIndActivity_.class);
        }

        /**
         * Launch target in priority order: support fragment, framework fragment, Activity context,
         * then a plain Context, which cannot return the "ITEM_INGREDIENT" result.
         */
        @Override
        public Launcher createLauncher(int requestId) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestId);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestId, extras);
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ActivityCompat.startActivityForResult(activity, intent, requestId, extras);
            } else {
                context.startActivity(intent, extras);
            }
            return new Launcher(context);
        }

        public EditOptionIndIntentBuilder setAllDisabledOptionBindingString(String allDisabledOptionBindingString) {
            // Key read into disabledOptionBinding by readIntentExtras.
            return super.putString("allDisabledOptionBindingString", allDisabledOptionBindingString);
        }

        public EditOptionIndIntentBuilder setAllOptionBindingString(String allOptionBindingString) {
            return super.putString("allOptionBindingString", allOptionBindingString);
        }

        public EditOptionIndIntentBuilder setModSetClientId(String modSetClientId) {
            return super.putString("modSetClientId", modSetClientId);
        }

        public EditOptionIndIntentBuilder setOptionList(ArrayList<String[]> optionList) {
            // Stored as a Serializable, so both the list and its String[] elements must be
            // serializable.
            return super.putSerializable("optionList", optionList);
        }
    }

    public static EditOptionIndIntentBuilder createIntentBuilder(Context context) {
        return new EditOptionIndIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; T must match the real view type.
        return (T) findViewById(id);
    }

}
