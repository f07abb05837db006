/*
 * Sets up the take-away screen. It copies the launch extras into inherited fields, inflates the
 * layout, looks up its views, attaches click and text listeners, then calls init. onCreate
 * registers this activity on its own notifier before the parent's onCreate runs, then puts the
 * previous notifier back, so the later setContentView notification reaches this screen's view
 * binding. Every setContentView overload fires that notification, and setIntent reads the extras
 * again. TakeAwayIntentBuilder writes the same extra keys that readExtras reads, so the two must
 * always use matching keys.
 */
package com.ixtefen.android.ocha.presentation.view.bill;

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


import com.ixtefen.android.ocha.commonui.widget.AutoLineBreakLayout;
import com.ixtefen.android.ocha.commonui.widget.OcEditText;
import com.ixtefen.android.ocha.commonui.widget.OcSelectionTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TakeAwayActivity_ extends TakeAwayActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as its view-change listener. Each setContentView overload fires it, so
     * onViewChanged binds the views once the layout exists.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> componentCache = new HashMap<>();

    /**
     * Must run while injector is the current notifier, because registerOnViewChangedListener adds
     * this activity to whichever notifier is current at that moment.
     */
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    /**
     * A field is written only when its key is present, so an absent key leaves the parent's
     * default, or a value from an earlier intent, in place. When the intent has no extras at all,
     * nothing changes.
     */
    private void readExtras() {
        Intent extrasIntent = getIntent();
        Bundle extras_ = extrasIntent.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("isCharge")) {
                isCharge = extras_.getBoolean("isCharge");
            }
            if (extras_.containsKey("needSaveBill")) {
                needSaveBill = extras_.getBoolean("needSaveBill");
            }
            if (extras_.containsKey("takeAwayName")) {
                initialName = extras_.getString("takeAwayName");
            }
            if (extras_.containsKey("note")) {
                initialNote = extras_.getString("note");
            }
            if (extras_.containsKey("queueNumber")) {
                queueNo = extras_.getInt("queueNumber");
            }
            if (extras_.containsKey("deliveryProvider")) {
                deliveryProvider = extras_.getInt("deliveryProvider");
            }
        }
    }

    /**
     * Runs after setContentView, so the views exist. A listener is attached only when its view was
     * found, so a layout without that view skips the listener instead of throwing.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        noteEdit = (OcEditText) finder.internalFindViewById(R.id.oc_note_input);
        progressView = finder.internalFindViewById(R.id.oc_loading_spinner);
        nameEdit = (OcEditText) finder.internalFindViewById(R.id.oc_et_take_away);
        this.nameText = (OcTextView) finder.internalFindViewById(R.id.oc_tv_take_away);
        queueNoText = (OcTextView) finder.internalFindViewById(R.id.oc_tv_queue_number);
        resetQueueButton = (OcTextView) finder.internalFindViewById(R.id.oc_btn_reset);
        actionBar = (OcActionBar) finder.internalFindViewById(R.id.oc_action_bar);
        deliveryTypeSection = finder.internalFindViewById(R.id.delivery_layout);
        noDeliveryButton = (OcSelectionTextView) finder.internalFindViewById(R.id.oc_customer_collect_selection);
        nowHintText = (OcTextView) finder.internalFindViewById(R.id.oc_delivery_provider_hint);
        deliveryTypeLayout = (AutoLineBreakLayout) finder.internalFindViewById(R.id.oc_provider_container);
        View view_;
        view_ = resetQueueButton;
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TakeAwayActivity_.this.showResetQueueDialog();
                }

            });
        }
        view_ = this.nameText;
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TakeAwayActivity_.this.showNameEdit();
                }

            });
        }
        view_ = noDeliveryButton;
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TakeAwayActivity_.this.onDeliveryProvider(view);
                }

            });
        }
        // Looks up the same name input as nameEdit. readNameInput runs after every edit, including
        // each typed character.
        TextView textView_ = (TextView) finder.internalFindViewById(R.id.oc_et_take_away);
        if (textView_ != null) {
            textView_.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    TakeAwayActivity_.this.readNameInput();
                }

            });
        }
        // Called last, so init sees every view field assigned and every listener already attached.
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, and it is put back afterwards.
        // This keeps registrations made elsewhere from landing on this activity's notifier.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        // Extras are read before the parent's onCreate, so the parent can already use the launch
        // values.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Goes through the overridden setContentView, which notifies onViewChanged and so finishes
        // view binding after the parent's setup.
        setContentView(R.layout.ocha_activity_take_away);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading again keeps the extra fields in step with the intent that replaced the launch
        // one. Keys missing from the new intent keep their old values.
        super.setIntent(newIntent);
        readExtras();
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

    /**
     * Entry point for starting this screen: chain the setters, then launch through the builder.
     */
    public static TakeAwayActivity_.TakeAwayIntentBuilder builder(Context context) {
        return new TakeAwayActivity_.TakeAwayIntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Collects extras under the keys readExtras expects and targets TakeAwayActivity_. Each setter
     * returns the builder, so calls can be chained.
     */
    public static class TakeAwayIntentBuilder extends LaunchBuilder<TakeAwayIntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;


        public TakeAwayIntentBuilder(Context context) {
            super(context, TakeAwayActivity_.class);
        }

        public TakeAwayIntentBuilder setDeliveryProvider(int deliveryProvider) {
            return super.putInt ( "deliveryProvider" , deliveryProvider );
        }

        public TakeAwayIntentBuilder setCharge(boolean isCharge) {
            return super.putBoolean ( "isCharge" , isCharge );
        }

        public TakeAwayIntentBuilder setNeedSaveBill(boolean needSaveBill) {
            return super.putBoolean ( "needSaveBill" , needSaveBill );
        }

        public TakeAwayIntentBuilder setNote(String note) {
            return super.putString ( "note" , note );
        }

        public TakeAwayIntentBuilder setQueueNumber(int queueNo) {
            return super.putInt ( "queueNumber" , queueNo );
        }

        public TakeAwayIntentBuilder setTakeAwayName(String takeAwayName) {
            return super.putString ( "takeAwayName" , takeAwayName );
        }

        /**
         * Picks where the start call goes, checking in this order: a support fragment, then a
         * platform fragment, then an activity context. Each of these asks for a result with
         * requestCode. Any other context gets a plain start, and no result comes back.
         */
        @Override
        public Launcher createLauncher(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, extras);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, extras);
                } else {
                    context.startActivity(intent, extras);
                }
            }
            return new Launcher(context);
        }
    }
}
