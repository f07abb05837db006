/*
 * Binds the delete-bill screen to its layout. onCreate installs this activity's notifier, runs the
 * base onCreate, restores the old notifier and sets the layout, which fires onViewChanged.
 * onViewChanged finds the views, wires the delete button to openDeleteReasonDialog and then calls
 * init. onActivityResult routes request code 37937, the one openDeleteReasonDialog uses, to
 * onDeleteReasonResult. DeleteBillIntentBuilder adds no extra setters of its own.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

import app.intent.Launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import app.intent.LaunchBuilder;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;

public final class DeleteBillActivity_
    extends DeleteBillActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> objectsByClass = (new HashMap<Class<?>, Object>());

    public static DeleteBillActivity_.DeleteBillIntentBuilder createIntentBuilder(Context context) {
        return new DeleteBillActivity_.DeleteBillIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registration in initInjector goes to onViewChangedNotifier_ because it is the
        // installed notifier at that point; the previous one is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView notifies onViewChanged, so the views are bound and init runs at this
        // point.
        setContentView(R.layout.ocha_activity_delete_bill);
    }

    private void initInjector(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        actionBar = ((OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.oc_recyclerview_table));
        deleteButton = ((OcTextView) hasViews.internalFindViewById(R.id.oc_btn_delete));
        loadingSpinner = hasViews.internalFindViewById(R.id.oc_loading_spinner);
        outdatedBillHint = ((OcTextView) hasViews.internalFindViewById(R.id.oc_tv_outdated_bill_hint));
        {
            // The click handler is wired only when the layout has the delete button.
            View view = deleteButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DeleteBillActivity_.this.openDeleteReasonDialog();
                    }

                });
            }
        }
        // Runs after the fields are bound, since init uses the action bar and the recycler view.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class still receives every result before this routing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 37937) {
            // Missing data or extras fall back to an empty Bundle, so the reason reads as null and
            // onDeleteReasonResult ignores it.
            this.onDeleteReasonResult(resultCode, (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
                    .getString("CART_EDIT_DELETE_REASON"));
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched view type fails where the result is assigned.
        return ((T)(findViewById(id)));
    }

    public static class DeleteBillIntentBuilder
        extends LaunchBuilder<DeleteBillActivity_.DeleteBillIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public DeleteBillIntentBuilder(Context context) {
            super(context, DeleteBillActivity_.class);
        }

        @Override
        public Launcher startForResult(int requestCode) {
            // Launch precedence is support fragment, then framework fragment, then an Activity
            // context. A non-Activity context starts the screen without a result, so nothing comes
            // back for requestCode.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, extras);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
                    } else {
                        context.startActivity(intent, extras);
                    }
                }
            }
            return new Launcher(this.context);
        }

    }

}
