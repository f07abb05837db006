/*
 * Wires DeleteReasonActivity: it reads the "deleteConfirmation" extra into dialogTitleRes, looks
 * up the views by id once a content view is set, attaches click handlers that route to
 * onReasonSelected or confirmDelete, and then calls init. While the superclass onCreate runs,
 * onCreate swaps in this activity's own OnViewChangedNotifier, then restores the previous one and
 * sets the layout. Each setContentView overload notifies that injector, which calls back
 * onViewChanged. The nested builder lets callers start the screen for a result, with the dialog
 * title resource as an extra.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import org.androidannotations.api.builder.PostActivityStarter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.ixtefen.android.ocha.commonui.widget.OcSelectionEditText;
import com.ixtefen.android.ocha.commonui.widget.OcSelectionTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

public final class DeleteReasonActivity_ extends DeleteReasonActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; notifyViewChanged on it calls onViewChanged
     * with this activity as the view finder.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> cachedComponents = new HashMap<>();

    public DeleteReasonActivity_()
    {
    }

    /**
     * registerOnViewChangedListener adds to whichever notifier is current, so this must run after
     * onCreate has installed injector.
     */
    private void injectFromBundle(final Bundle savedInstancesSate)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readDeleteConfirmation();
    }

    /**
     * Leaves dialogTitleRes unchanged when there are no extras or the key is missing.
     */
    private void readDeleteConfirmation()
    {
        Bundle extras = getIntent().getExtras();
        if(extras != null && extras.containsKey("deleteConfirmation"))
            dialogTitleRes = extras.getInt("deleteConfirmation");
    }

    @Override
    public void onViewChanged(final HasViews finder)
    {
        // The lookups only succeed once a layout is set, which is why this runs from the
        // setContentView notification and not earlier.
        actionBar = (OcActionBar)finder.internalFindViewById(com.ochapos.th.R.id.oc_action_bar);
        accidentalAddOption = (OcSelectionTextView)finder.internalFindViewById(com.ochapos.th.R.id.oc_text_reason_accidental_add);
        cancelledOrderOption = (OcSelectionTextView)finder.internalFindViewById(com.ochapos.th.R.id.oc_text_reason_cancelled_order);
        returnedItemOption = (OcSelectionTextView)finder.internalFindViewById(com.ochapos.th.R.id.oc_text_reason_returned_item);
        otherReasonInput = (OcSelectionEditText)finder.internalFindViewById(com.ochapos.th.R.id.oc_edit_reason_other);
        confirmButton = (OcTextView)finder.internalFindViewById(com.ochapos.th.R.id.oc_btn_delete);
        View _tmp;
        // Each listener is attached only when its view was found, so a layout without that id is
        // skipped instead of failing.
        if((_tmp = accidentalAddOption) != null)
            _tmp.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onReasonSelected(view);
                }

            }
);
        if((_tmp = cancelledOrderOption) != null)
            _tmp.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    onReasonSelected(view);
                }
		}
);
        if((_tmp = returnedItemOption) != null)
            _tmp.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    onReasonSelected(view);
                }

            }
);
        // Tapping the other-reason field also goes to onReasonSelected, which selects it only if
        // it already holds text.
        if((_tmp = otherReasonInput) != null)
            _tmp.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onReasonSelected(view);
                }
            }
);

        if((_tmp = confirmButton) != null)
            _tmp.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    confirmDelete();
                }

            }
);
        // Called last because init uses actionBar, otherReasonInput and the option views assigned
        // above.
        init();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier returns the notifier it displaced, which is restored below so that
        // registrations outside this onCreate do not land in injector.
        OnViewChangedNotifier localRootViewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        injectFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(localRootViewInjector);
        // Setting the layout triggers notifyViewChanged, then onViewChanged, then init, so the
        // views are bound during onCreate.
        setContentView(com.ochapos.th.R.layout.ocha_activity_delete_reason);
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Rereads the extra so that a replacement intent can change the dialog title.
        readDeleteConfirmation();
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    public static DeleteReasonIntentBuilder intentBuilder(Context context)
    {
        return new DeleteReasonIntentBuilder(context);
    }

    public static class DeleteReasonIntentBuilder extends ActivityIntentBuilder<DeleteReasonIntentBuilder>
    {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * Tries, in order, a support fragment, a platform fragment and an Activity context.
         * Neither fragment field is assigned in this class, so a builder from intentBuilder uses
         * the context branches. An Activity gets a result callback, while any other Context only
         * starts the screen.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, requestCode);
            else
            if(fragment != null)
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        public DeleteReasonIntentBuilder(Context context)
        {
            super(context, DeleteReasonActivity_.class);
        }

        /**
         * Stores the value under "deleteConfirmation", the same key readDeleteConfirmation reads.
         */
        public DeleteReasonIntentBuilder withDeleteConfirmation(int deleteConfirmation)
        {
            return super.extra("deleteConfirmation", deleteConfirmation);
        }
    }
}
