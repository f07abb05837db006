/*
 * Wires EditSurchargeActivity to its layout and intent, and provides a builder for launching it.
 * onCreate registers this activity with its own notifier and reads the extras before the parent's
 * onCreate runs, then sets the layout. Every setContentView overload fires the notifier, which
 * calls onViewChanged to bind fields, attach the delete and percentage listeners, and finally run
 * init. The builder writes the same three extra keys that loadExtras_ reads, so the key strings in
 * both places must match.
 */
package com.ixtefen.android.ocha.presentation.view.extrafee;


import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;


import com.ixtefen.android.ocha.commonui.widget.OcPercentageEditText;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

public final class EditSurchargeActivity_ extends EditSurchargeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Private to this activity. Listeners land here only while it is swapped in as the current
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanHolders_ = new HashMap<>();

    /**
     * The order matters. Swapping in this notifier makes the registration inside init_ land here.
     * Restoring the previous notifier keeps later objects from registering with this activity.
     * setContentView comes last so the views exist when onViewChanged runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate because EditSurchargeActivity.onCreate checks
        // isSecondary.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.ocha_activity_edit_extra_fee);
    }

    /**
     * Each overload notifies only after the content is in place. Calling any of them again repeats
     * the view binding and init.
     */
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras_();
    }

    /**
     * A missing bundle or key leaves the field default: a null id and false flags, which means
     * create mode shown as a primary screen.
     */
    private void loadExtras_() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("surchargeId")) {
                surchargeId = extras.getString("surchargeId");
            }
            if (extras.containsKey("isSecondary")) {
                isSecondary = extras.getBoolean("isSecondary");
            }
            if (extras.containsKey("isAddedFromLibraryPanel")) {
                isAddedFromLibraryPanel = extras.getBoolean("isAddedFromLibraryPanel");
            }
        }
    }

    /**
     * Rereads the extras so the fields follow the replacement intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras_();
    }

    /**
     * Binds views by id from the current layout. A view that is missing only skips its listener.
     * init is called last because it uses every bound field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        actionBar = ((OcActionBar) hasViews.internalFindViewById(R.id.oc_action_bar));
        surchargeValueText = ((OcTextView) hasViews.internalFindViewById(R.id.oc_text_surcharge_value));
        nameInput = ((OcTitleEditRowView) hasViews.internalFindViewById(R.id.oc_edit_surcharge_name));
        percentageInput = ((OcPercentageEditText) hasViews.internalFindViewById(R.id.oc_edit_surcharge_percentage_value));
        deleteButton = ((OcTextView) hasViews.internalFindViewById(R.id.oc_btn_delete));
        loadingView = hasViews.internalFindViewById(R.id.oc_loading_spinner);
        hintText = ((OcTextView) hasViews.internalFindViewById(R.id.oc_text_hint));
        View view_oc_btn_delete = deleteButton;
        if (view_oc_btn_delete != null) {
            view_oc_btn_delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditSurchargeActivity_.this.confirmDelete();
                }

            }
            );
        }
        // The same id as percentageInput is looked up again as a plain TextView to attach the
        // watcher.
        TextView textView_oc_edit_surcharge_percentage_value = ((TextView) hasViews.internalFindViewById(R.id.oc_edit_surcharge_percentage_value));
        if (textView_oc_edit_surcharge_percentage_value!= null) {
            textView_oc_edit_surcharge_percentage_value.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit of the percentage text refreshes the label and the save state.
                    EditSurchargeActivity_.this.updatePercentageLabel();
                }


            }
            );
        }
        init();
    }

    /**
     * Entry point for callers: chain the setters below, then start the activity.
     */
    public static EditSurchargeActivityBuilder builder(Context context) {
        return new EditSurchargeActivityBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Builds the launch intent for EditSurchargeActivity_ and carries its extras under the keys
     * that loadExtras_ expects.
     */
    public static class EditSurchargeActivityBuilder
        extends ActivityIntentBuilder<EditSurchargeActivityBuilder>
    {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        /**
         * Picks the launcher in this order: support fragment, then platform fragment, then an
         * Activity context. Otherwise it falls back to a plain start.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is not used on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public EditSurchargeActivityBuilder(Context context) {
            super(context, EditSurchargeActivity_.class);
        }

        /**
         * The key must stay equal to the one loadExtras_ checks, or the flag reads as false.
         */
        public EditSurchargeActivityBuilder setAddedFromLibraryPanel(boolean isAddedFromLibraryPanel) {
            return super.extra("isAddedFromLibraryPanel", isAddedFromLibraryPanel);
        }

        public EditSurchargeActivityBuilder setSecondary(boolean isSecondary) {
            return super.extra("isSecondary", isSecondary);
        }

        /**
         * Leaving this unset, or passing null, opens the screen in create mode.
         */
        public EditSurchargeActivityBuilder setSurchargeId(String surchargeId) {
            return super.extra("surchargeId", surchargeId);
        }

    }

}
