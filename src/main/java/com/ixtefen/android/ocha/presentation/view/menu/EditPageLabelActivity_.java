/*
 * Activity subclass that assembles EditPageLabelActivity at runtime. It reads PAGE_INFO from the
 * launching intent, sets the layout, looks up the label input, icon grid and action bar, and only
 * then calls init, so init sees bound views and any passed info. View lookup is driven by an
 * OnViewChangedNotifier: each setContentView variant notifies it, and it calls back onViewChanged
 * on this activity. IntentBuilder is how callers start the screen, attaching the page info under
 * the same key and launching for a result.
 */
package com.ixtefen.android.ocha.presentation.view.menu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.intent.LaunchBuilder;
import app.intent.Launcher;


import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditPageLabelActivity_
    extends EditPageLabelActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier activityHelper = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> components = new HashMap<Class<?> , Object> ();

    public static EditPageLabelActivity_.IntentBuilder intentBuilder(Context context) {
        return new EditPageLabelActivity_.IntentBuilder(context);
    }

    private void injectExtras(Bundle bundle) {
        // Registers with whichever notifier is current, which onCreate has just set to this
        // activity's own. The bundle argument is not read here, because the page info comes from
        // the intent.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadPageInfoFromIntent();
    }

    private void loadPageInfoFromIntent() {
        // A missing extras bundle or a missing key leaves pageTitleInfo null, and init then keeps
        // its -1 defaults.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("PAGE_INFO")) {
                this.pageTitleInfo = ((MenuUIHelper.PageTitleInfo) extras_.getParcelable("PAGE_INFO"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        pageLabelInput = ((EditText) finder.internalFindViewById(R.id.oc_page_label_input));
        iconGridView = ((RecyclerView) finder.internalFindViewById(R.id.oc_page_icon_gridview));
        actionBar = ((OcActionBar) finder.internalFindViewById(R.id.oc_action_bar));
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view injection to this activity while it is being created, then restore the previous injector.
        OnViewChangedNotifier activityHelper = OnViewChangedNotifier.replaceNotifier(this.activityHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(activityHelper);
        // Setting the layout triggers onViewChanged and so init, after the page info has already
        // been read above.
        setContentView(R.layout.ocha_activity_edit_page);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the field is refreshed here; views already filled by init keep their content.
        loadPageInfoFromIntent();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.activityHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder
        extends LaunchBuilder<EditPageLabelActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, EditPageLabelActivity_.class);
        }

        /**
         * Uses the same PAGE_INFO key that loadPageInfoFromIntent reads.
         */
        public EditPageLabelActivity_.IntentBuilder pageInfo(MenuUIHelper.PageTitleInfo pageInfo) {
            return super.putParcelable("PAGE_INFO", pageInfo);
        }

        @Override
        public Launcher createLauncher(int requestCode) {
            // Tries, in order, a support fragment, a platform fragment, then an Activity context,
            // each of which starts the screen for a result. Any other context can only start the
            // activity plainly, so no result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, this.extras);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, extras);
                    } else {
                        context.startActivity(intent, extras);
                    }
                }
            }
            return new Launcher(context);
        }

    }

}
