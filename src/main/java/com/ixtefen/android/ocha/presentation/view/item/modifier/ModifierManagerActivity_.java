/*
 * Extends ModifierManagerActivity to wire its views and intent extras through the
 * AndroidAnnotations view-change notifier, and provides a builder for starting it. onCreate makes
 * this activity's notifier current while it registers itself and reads the "mBindings" extra into
 * selectedIds, then restores the previous notifier and sets the layout. Each setContentView
 * overload fires the notifier, which calls onViewChanged to look up the view fields, hook the
 * create button to openEditor, and finally run init. The builder stores the preselection under
 * "mBindings" and starts the activity from a support fragment, a framework fragment or an
 * activity, in that order of preference.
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
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class ModifierManagerActivity_
    extends ModifierManagerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This activity owns the notifier; onViewChanged is registered on it during onCreate, and it
     * fires after each setContentView.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?> , Object>();

    private void injectState(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        final android.os.Bundle extras_ = getIntent().getExtras();
        // Missing extras leave selectedIds as it was, which may be null.
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("mBindings")) {
            // The cast matches the HashSet that setBindings stores under the same key.
            selectedIds = ((HashSet<String> ) extras_.getSerializable("mBindings"));
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups run each time content is set, so the fields point at the views of the
        // latest layout.
        actionBar = ((OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.oc_recyclerview_modifier));
        createButton = ((OcTextView) hasViews.internalFindViewById(R.id.oc_btn_create_modifier));
        loadingSpinner = ((View) hasViews.internalFindViewById(R.id.oc_loading_spinner));
        emptyView = ((View) hasViews.internalFindViewById(R.id.oc_layout_empty));
        final View createButton = ((View) this.createButton);
        {
            // The click listener is attached only when the layout contains the create button.
            if (createButton!= null) {
                createButton.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View view) {
                        ModifierManagerActivity_.this.openEditor();
                    }

                }
                );
            }
        }
        // init runs after every field is assigned because it uses actionBar and recyclerView;
        // since each setContentView call fires onViewChanged, each one also repeats init and
        // starts a new load.
        init();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // this activity's notifier is active only while the state is injected
        final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // The layout is set after the previous notifier is restored; the overridden setContentView
        // fires this.injector directly, which leads to onViewChanged and init.
        setContentView(R.layout.ocha_activity_item_modifier_manager);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(final Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent re-reads the extras, and selectedIds is overwritten only when the
        // new extras contain "mBindings".
        readIntentExtras();
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public static ModifierManagerActivity_.ModifierManagerActivityBuilder intentBuilder(final Context context) {
        return new ModifierManagerActivity_.ModifierManagerActivityBuilder(context);
    }

    /**
     * Lets the notifier resolve views through the activity's findViewById.
     */
    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return findViewById(id);
    }

    public static class ModifierManagerActivityBuilder
        extends ActivityIntentBuilder<ModifierManagerActivity_.ModifierManagerActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * A support fragment is tried before a framework fragment, and then an activity context;
         * any other context falls back to a plain startActivity, which delivers no result.
         */
        @Override
        public PostActivityStarter startForResult(final int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ModifierManagerActivityBuilder(final Context context) {
            super(context, ModifierManagerActivity_.class);
        }

        /**
         * These preselected client ids become selectedIds, which showItemModifiers passes to the
         * adapter.
         */
        public ModifierManagerActivity_.ModifierManagerActivityBuilder setBindings(HashSet<String> bindings) {
            return super.extra("mBindings", bindings);
        }

    }

}
