/*
 * Binds the modifier edit screen's views and intent extras using AndroidAnnotations' view-change
 * notifier. onCreate installs this instance's notifier, registers the activity with it and copies
 * the "modSetClientId" extra into modifierId. It then runs the parent onCreate, restores the
 * previous notifier and sets the layout. Every setContentView overload notifies the injector,
 * which calls onViewChanged; that method looks up the views, attaches click listeners and finally
 * calls init(). The nested builder stores extras and starts this activity from a support fragment,
 * a framework fragment, an Activity or a plain Context.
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

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditModifierActivity_ extends EditModifierActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance: it collects the listener registered in inject and is the notifier
     * fired after each setContentView.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

    /**
     * Must run while injector is the installed notifier (see onCreate), otherwise the static
     * registration would land on a different notifier and onViewChanged would never be called.
     */
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * Also called from setIntent, so a new intent can replace modifierId; if the key is absent the
     * field keeps its previous value.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("modSetClientId")) {
                this.modifierId = extras.getString("modSetClientId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        // Views missing from the current layout come back null, which is why the listeners below
        // are attached only to non-null views.
        this.actionBar = (com.ixtefen.android.ocha.presentation.widget.OcActionBar) viewFinder.internalFindViewById(R.id.oc_action_bar);
        this.nameRow = (com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView) viewFinder.internalFindViewById(R.id.oc_edit_modifier_name);
        this.optionsRecycler = (androidx.recyclerview.widget.RecyclerView) viewFinder.internalFindViewById(R.id.oc_recyclerview_modifier);
        this.allowMultipleSwitch = (com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView) viewFinder.internalFindViewById(R.id.oc_switch_multiple_item_modifier);
        this.maxQuantityRow = (com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView) viewFinder.internalFindViewById(R.id.oc_max_multiple_item_modifier);
        this.minQuantityRow = (com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView) viewFinder.internalFindViewById(R.id.oc_min_multiple_item_modifier);
        this.manageRecipeLabel = (com.ixtefen.android.ocha.commonui.widget.OcTextView) viewFinder.internalFindViewById(R.id.oc_btn_recipe_detail);
        this.manageRecipeToggle = viewFinder.internalFindViewById(R.id.oc_check_manage_recipe);
        this.deleteButton = (com.ixtefen.android.ocha.commonui.widget.OcTextView) viewFinder.internalFindViewById(R.id.oc_btn_delete_modifier);
        this.progressView = viewFinder.internalFindViewById(R.id.oc_loading_spinner);
        View deleteBtn = this.deleteButton;
        if (deleteBtn != null) {
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditModifierActivity_.this.confirmDelete();
                }
            });
        }
        View recipeDetailBtn = this.manageRecipeLabel;
        if (recipeDetailBtn != null) {
            recipeDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditModifierActivity_.this.openOptionEditor();
                }
            });
        }
        View recipeCheckBtn = this.manageRecipeToggle;
        if (recipeCheckBtn != null) {
            recipeCheckBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditModifierActivity_.this.toggleManageRecipe();
                }
            });
        }
        // init runs last, after every view field is assigned and modifierId has already been read
        // in onCreate.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 4098 are routed to onOptionsResult. A missing Intent or
        // extras is replaced by an empty Bundle, so the option string is null instead of a
        // NullPointerException.
        if (requestCode == 4098) {
            Bundle bundle = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
            String createdOptionString = bundle.getString("ITEM_INGREDIENT");
            onOptionsResult(resultCode, createdOptionString);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before; it is put back at the
        // end of onCreate so registrations made elsewhere are not redirected here.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        // The parent onCreate runs after the extras are read, so modifierId is already available
        // to it.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Inflating here triggers the overload below, which fires onViewChanged and thus init.
        setContentView(R.layout.ocha_activity_edit_modifier);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call re-runs onViewChanged, so views are looked up again and init is called again.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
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

    public static class EditModifierIntentBuilder
            extends LaunchBuilder<EditModifierIntentBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public EditModifierIntentBuilder(Context context) {
            super(context, EditModifierActivity_.class);
        }

        /**
         * Chooses the launch target in priority order: support fragment, framework fragment,
         * Activity context, then any other Context. Only the first three can deliver a result
         * back.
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
                // A non-Activity Context cannot receive a result, so requestId is not used on this
                // path.
                context.startActivity(intent, extras);
            }
            return new Launcher(context);
        }

        public EditModifierIntentBuilder setModSetClientId(String modSetClientId) {
            // The key must match the one read in readIntentExtras.
            return super.putString("modSetClientId", modSetClientId);
        }
    }

    public static EditModifierIntentBuilder createIntentBuilder(Context context) {
        return new EditModifierIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's T must match the real view type, or a ClassCastException
        // surfaces where the result is used.
        return (T) findViewById(id);
    }

}
