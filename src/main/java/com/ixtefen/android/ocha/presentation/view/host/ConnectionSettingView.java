/*
 * Inflates the host connection settings layout into this view and opens the connected-devices
 * screen when that row is tapped. The constructor registers the view with its private notifier.
 * create then calls onFinishInflate, which inflates the layout once and fires the notifier so
 * onViewChanged can attach the click listener.
 */
package com.ixtefen.android.ocha.presentation.view.host;

import android.content.Context;
import android.view.View;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConnectionSettingView extends HostView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to one pass even if onFinishInflate is called more than once, for example by
     * create and again by the framework.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public ConnectionSettingView(Context context) {
        super(context);
        injectAll();
    }

    public static HostView create(Context context) {
        ConnectionSettingView instance = new ConnectionSettingView(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The notifier is swapped in only for the registration and then restored, so only this view is
     * registered with injector.
     */
    private void injectAll() {
        OnViewChangedNotifier container = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(container);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        View rowConnectedDevices = finder.internalFindViewById(R.id.oc_row_connected_devices);
        // If the layout has no such row, no listener is set and the tap does nothing.
        if (rowConnectedDevices != null) {
            rowConnectedDevices.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConnectionSettingView.this.showConnectedDevices();
                }

            }
            );
        }
    }

    @Override
    public void onFinishInflate() {
        // The layout is inflated into this view, and only after that does the notifier fire, so
        // the lookups in onViewChanged can find the row.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.ocha_view_setting_connection, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
