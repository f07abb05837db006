/*
 * Adds to the membership picker screen the code that copies launch extras into its title,
 * custom-input flag, custom label, starting price, option list and selected index. It also
 * attaches a click listener to the custom text and a text watcher to the custom value field, and
 * offers a builder to launch the screen. onCreate reads the extras before the parent's onCreate
 * runs and sets the layout afterwards. Setting the layout fires the notifier, whose callback
 * attaches the listeners and then calls init. The builder's setters write the keys readExtras
 * looks for.
 */
package com.ixtefen.android.ocha.presentation.view.membership.pointsetting;

import app.intent.LaunchBuilder;
import app.intent.Launcher;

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


import com.ochapos.th.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MembershipPickerActivity_ extends MembershipPickerActivity implements HasViews, OnViewChangedListener {
    /**
     * Holds this screen's view-changed listeners; each setContentView overload fires it, so
     * onViewChanged runs every time a layout is set.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<>();

    /**
     * Relies on onCreate having made injector the current notifier, so that this registration
     * lands on this instance; the saved-state bundle is not read.
     */
    private void injectFromBundle(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * A field is overwritten only when its key is present; absent keys keep the parent's values.
     * "customValue" is cast to BigDecimal, so any other Serializable stored under that key throws
     * ClassCastException.
     */
    private void readExtras() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            if (arguments.containsKey("title")) {
                this.pickerTitle = arguments.getString("title");
            }
            if (arguments.containsKey("isShowCustom")) {
                this.showCustomInput = arguments.getBoolean("isShowCustom");
            }
            if (arguments.containsKey("customTitle")) {
                this.customAmountLabel = arguments.getString("customTitle");
            }
            if (arguments.containsKey("customValue")) {
                this.initialPrice = (BigDecimal) arguments.getSerializable("customValue");
            }
            if (arguments.containsKey("options")) {
                // Read back as a string ArrayList, while setOptions stores the same ArrayList
                // object through putSerializable under this key.
                this.options = arguments.getStringArrayList("options");
            }
            if (arguments.containsKey("selectedOption")) {
                this.selectedIndex = arguments.getInt("selectedOption");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        View customTextView = finder.internalFindViewById(R.id.oc_custom_text);
        // If the layout lacks this view, it is skipped; otherwise each tap refreshes the selection
        // display.
        if (customTextView != null) {
            customTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MembershipPickerActivity_.this.refreshSelectionUi();
                }
            });
        }
        TextView textView = (TextView) finder.internalFindViewById(R.id.oc_custom_value);
        if (textView != null) {
            // Only afterTextChanged does anything: each edit to the custom value field calls
            // onDismiss once, and the other two hooks are left empty.
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    MembershipPickerActivity_.this.onDismiss();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        // Runs after both listeners are attached, so init works with the views already wired.
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this screen's notifier the current one during injection and the parent's creation,
        // then restores the previous one, so the listeners registered in between go to this
        // instance.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
        injectFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Runs after the previous notifier is restored; the overridden setContentView then fires
        // injector, which reaches onViewChanged.
        setContentView(R.layout.ocha_activity_membership_picker);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again, so a new intent updates only the fields whose keys it carries.
        readExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public static MembershipPickerBuilder createBuilder(Context context) {
        return new MembershipPickerBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    public static class MembershipPickerBuilder extends LaunchBuilder<MembershipPickerBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public Launcher createLauncher(int requestCode) {
            androidx.fragment.app.Fragment fragment2 = this.supportFragment;
            if (fragment2 != null) {
                fragment2.startActivityForResult(this.intent, requestCode);
            } else {
                Fragment fragment3 = this.fragment;
                if (fragment3 != null) {
                    fragment3.startActivityForResult(this.intent, requestCode, this.extras);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, this.intent, requestCode, this.extras);
                    } else {
                        context.startActivity(this.intent, this.extras);
                    }
                }
            }
            // The returned Launcher wraps the same context whichever route was taken.
            return new Launcher(this.context);
        }

        public MembershipPickerBuilder(Context context) {
            super(context, MembershipPickerActivity_.class);
        }

        public MembershipPickerBuilder setCustomTitle(String str) {
            return super.putString("customTitle", str);
        }

        /**
         * The BigDecimal goes in as a Serializable, which matches the cast readExtras applies to
         * "customValue".
         */
        public MembershipPickerBuilder setCustomValue(BigDecimal serializable) {
            return super.putSerializable("customValue", serializable);
        }

        public MembershipPickerBuilder setShowCustom(boolean z) {
            return super.putBoolean("isShowCustom", z);
        }

        public MembershipPickerBuilder setOptions(ArrayList<String> arrayList) {
            return super.putSerializable("options", arrayList);
        }

        /**
         * Index into the options list; readExtras puts it into selectedIndex.
         */
        public MembershipPickerBuilder setSelectedOption(int i) {
            return super.putInt("selectedOption", i);
        }

        /**
         * Stored under "title", which readExtras puts into pickerTitle rather than the activity's
         * own window title.
         */
        public MembershipPickerBuilder setTitle(String str) {
            return super.putString("title", str);
        }
    }
}
