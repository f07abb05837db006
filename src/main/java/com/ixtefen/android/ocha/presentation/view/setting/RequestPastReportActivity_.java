/*
 * Subclass of RequestPastReportActivity that binds its views, click handlers, intent extras and
 * picker result through AndroidAnnotations helpers, and offers a builder that fills those extras.
 * onCreate registers this instance with the notifier and loads settleHour, settleMinute and emails
 * before the layout is set. Setting the layout then fires onViewChanged, which assigns the five
 * views, attaches the send and date-row listeners, and calls init. The date picker's result
 * arrives in onActivityResult under request code 19 and is forwarded to onDatePicked.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RequestPastReportActivity_ extends RequestPastReportActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    private void injectState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * Extras are read inside injectState before the layout exists, so the settle time and emails
     * are in place when init first draws the date views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        setContentView(R.layout.ocha_activity_request_past_report);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    /**
     * A new intent rereads the extras, but keys missing from it keep their earlier values rather
     * than being reset.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static RequestPastReportActivityBuilder createBuilder(Context context) {
        return new RequestPastReportActivityBuilder(context);
    }

    /**
     * Views are assigned first because init and updateDateViews use them. Listeners are attached
     * only to views the layout actually contains.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        actionBar = (OcActionBar) finder.internalFindViewById(R.id.oc_action_bar);
        sendButton = (OcTextView) finder.internalFindViewById(R.id.oc_btn_send);
        loadingView = (View) finder.internalFindViewById(R.id.oc_loading_spinner);
        dateRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_select_date_row);
        dateHintView = (OcTextView) finder.internalFindViewById(R.id.oc_tv_select_date_hint);
        // Tapping send calls sendReport and tapping the date row calls openDatePicker;
        // updateDateViews enables the send button only once a date is chosen.
        View previousView = (View) sendButton;
        if (previousView!= null) {
            previousView.setOnClickListener(new android.view.View.OnClickListener(){


                @Override
                public void onClick(View viewToAddListener) {
                    sendReport();
                }
            }
            );
        }
        previousView = ((View) dateRow);
        if (previousView!= null) {
            previousView.setOnClickListener(new android.view.View.OnClickListener(){


                @Override
                public void onClick(View viewToAddListener) {
                    openDatePicker();
                }
            }
            );
        }
        init();
    }

    /**
     * Each extra is copied only when its key is present, so missing keys keep the field defaults
     * of 0, 0 and null.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("settleHour")) {
                settleHour = extras_.getInt("settleHour");
            }
            if (extras_.containsKey("settleMinute")) {
                settleMinute = extras_.getInt("settleMinute");
            }
            if (extras_.containsKey("emails")) {
                emails = extras_.getStringArrayList("emails");
            }
        }
    }

    /**
     * Request code 19 matches the one openDatePicker uses. When no data or extras come back, an
     * empty Bundle is used, so getLong returns 0, and onDatePicked ignores it unless the result is
     * RESULT_OK. Other request codes are left to the parent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 19:
                android.os.Bundle extras_ = null;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_ = data.getExtras();
                } else {
                    extras_ = new Bundle();
                }
                onDatePicked(resultCode, extras_.getLong("SELECTED_TIME"));
                break;
        }
    }

    public static class RequestPastReportActivityBuilder
            extends ActivityIntentBuilder<RequestPastReportActivityBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public RequestPastReportActivityBuilder(Context context) {
            super(context, RequestPastReportActivity_.class);
        }

        /**
         * These setters write "emails", "settleHour" and "settleMinute", the keys that loadExtras
         * reads.
         */
        public RequestPastReportActivityBuilder setEmails(ArrayList<String> emails) {
            return (RequestPastReportActivity_.RequestPastReportActivityBuilder) super.extra("emails", emails);
        }

        public RequestPastReportActivityBuilder setSettleHour(int settleHour) {
            return (RequestPastReportActivity_.RequestPastReportActivityBuilder) super.extra("settleHour", settleHour);
        }

        public RequestPastReportActivityBuilder setSettleMinute(int settleMinute) {
            return (RequestPastReportActivity_.RequestPastReportActivityBuilder) super.extra("settleMinute", settleMinute);
        }

        /**
         * Tries the support fragment, then the framework fragment, then an Activity context. A
         * plain context launches with startActivity, so onActivityResult never receives the code.
         */
        @Override
        public PostActivityStarter startForResult(int code) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, code);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, code, lastOptions);
                } else {
                    if (context instanceof android.app.Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, code, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }
}
