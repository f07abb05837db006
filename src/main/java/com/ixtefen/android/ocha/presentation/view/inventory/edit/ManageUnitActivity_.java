/*
 * Binds the unit manager's views and launches it. onCreate registers this object with its own
 * view-change notifier, runs the parent's onCreate, restores the previous notifier and then sets
 * the layout. Each setContentView override notifies this object, and onViewChanged looks up the
 * recycler view, action bar and spinner by id and only then calls init. IntentBuilder starts this
 * class.
 */
package com.ixtefen.android.ocha.presentation.view.inventory.edit;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ManageUnitActivity_
    extends ManageUnitActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final java.util.Map<java.lang.Class<?>, Object> components = new java.util.HashMap<java.lang.Class<?>, java.lang.Object>();

    @Override
    public void onViewChanged(HasViews finder) {
        this.recyclerView = ((androidx.recyclerview.widget.RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_unit));
        this.actionBar = ((com.ixtefen.android.ocha.presentation.widget.OcActionBar) finder.internalFindViewById(R.id.oc_action_bar));
        this.loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
        this.init();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The swap makes the registration in inject reach this object's notifier, and the earlier
        // notifier is put back once the parent's onCreate has run.
        OnViewChangedNotifier pre = OnViewChangedNotifier.replaceNotifier(this.injector);
        this.inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(pre);
        // Set after the notifier is restored; the override below still notifies this object's
        // injector, which leads to onViewChanged and so to init.
        setContentView(R.layout.ocha_activity_manage_unit);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        this.injector.notifyViewChanged(this);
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

    private void inject(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static ManageUnitActivity_.IntentBuilder intent(android.content.Context context) {
        return new ManageUnitActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int resId) {
        return super.findViewById(resId);
    }

    @SuppressWarnings("deprecation")
    public static class IntentBuilder
        extends app.intent.LaunchBuilder<ManageUnitActivity_.IntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        /**
         * Starts the intent from the first host present: support fragment, then platform fragment,
         * then an activity for a result. Any other context starts it without a result, so
         * requestCode goes unused in that case.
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
            super(context, ManageUnitActivity_.class);
        }

    }

}
