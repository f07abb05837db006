/*
 * Extends SetupEmailActivity to bind the email screen's views, attach the add-button click and
 * pass the language picker's result back to it. onCreate registers the activity on its own
 * OnViewChangedNotifier and then sets the layout; each setContentView overload notifies it, and
 * onViewChanged assigns the view fields before calling init. SetupEmailIntentBuilder starts the
 * screen, expecting a result whenever the caller is a fragment or an activity.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcButton;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class SetupEmailActivity_ extends SetupEmailActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier on which this activity is registered in restoreState; it calls onViewChanged after
     * each setContentView.
     */
    private final OnViewChangedNotifier extrasHelper = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    @Override
    public void onViewChanged(final HasViews finder) {
        // Every field that init uses is assigned here, before init runs; an id missing from the
        // layout leaves its field null.
        this.actionBar = ((OcActionBar) finder.internalFindViewById(R.id.oc_action_bar));
        this.languageRow = ((OcTitleContentRowView) finder.internalFindViewById(R.id.oc_row_language));
        this.emailInput = ((OcEditText) finder.internalFindViewById(R.id.oc_edit_email));
        this.addButton = ((OcButton) finder.internalFindViewById(R.id.oc_btn_add_email));
        this.emailList = ((RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_email));
        this.loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
        {
            // addEmail is attached only when the add button exists, and the button itself is
            // enabled or disabled by the text watcher set up in init.
            View view = this.addButton;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SetupEmailActivity_.this.addEmail();
                    }
                });
            }
        }
        // init runs after the views are bound, and again after any later setContentView, which
        // would create another presenter and reload the data.
        init();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The superclass handles the result first; afterwards only request code 4097, the language
        // picker's code, is dispatched here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4097:
                Bundle bundle = null;
                // With no intent or no extras the Bundle is empty, so getInt returns 0, which
                // onLanguagePicked would map to "en" if the result code were RESULT_OK.
                if (data != null) {
                    bundle = data.getExtras();
                }
                if (bundle == null) {
                    bundle = new Bundle();
                }
                int selectedValue = bundle.getInt("SELECTED_OPTION");
                this.onLanguagePicked(resultCode, selectedValue);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes extrasHelper the current notifier so that restoreState registers this activity on
        // it, and restores the previous notifier once super.onCreate returns.
        OnViewChangedNotifier previousExtrasHelper = OnViewChangedNotifier.replaceNotifier(extrasHelper);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousExtrasHelper);
        // Setting the layout here triggers onViewChanged, which means views are bound and init
        // runs only after onCreate's base work is done.
        setContentView(R.layout.ocha_activity_setup_email);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super.setContentView has inflated the layout, so the lookups
        // succeed.
        extrasHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        extrasHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        extrasHelper.notifyViewChanged(this);
    }

    private void restoreState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static SetupEmailIntentBuilder createIntentBuilder(Context context) {
        return new SetupEmailIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Meets the HasViews contract through findViewById, which returns null for an id that is
        // absent.
        return findViewById(id);
    }

    public static class SetupEmailIntentBuilder extends ActivityIntentBuilder<SetupEmailIntentBuilder> {

        private Fragment fragment;

        private androidx.fragment.app.Fragment supportFragment;

        public SetupEmailIntentBuilder(Context context) {
            super(context, SetupEmailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment, then a framework fragment, then an activity context; any
            // other context is started without a result, so requestCode is ignored.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }

}
