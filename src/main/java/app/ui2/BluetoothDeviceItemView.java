/*
 * Concrete device row that inflates its layout into itself and fills DeviceItemView's name, status
 * and icon fields through the AndroidAnnotations view-change notifier. The constructor registers
 * the view on its own notifier. create then calls onFinishInflate, which inflates the layout and
 * notifies, so onViewChanged finds the three child views before bind uses them.
 */
package app.ui2;

import android.content.Context;
import android.view.View;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public  final  class BluetoothDeviceItemView extends DeviceItemView implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier __viewInjector = new OnViewChangedNotifier();
    private boolean inflated = false;

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.deviceNameText = viewFinder.internalFindViewById(R.id.oc_text_device_name);
        this.deviceStatusText = viewFinder.internalFindViewById(R.id.oc_text_device_status);
        this.deviceIcon = viewFinder.internalFindViewById(R.id.oc_image);
    }

    public static app.ui2.DeviceItemView create(final Context context) {
        final BluetoothDeviceItemView view = new BluetoothDeviceItemView(context);
        view.onFinishInflate();

        return view;
    }

    @Override
    public void onFinishInflate() {
        // The inflated flag stops a repeat onFinishInflate call from inflating the layout a second
        // time and adding duplicate children.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(this.getContext(), R.layout.ocha_item_bluetooth_device, this);

            this.__viewInjector.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    public BluetoothDeviceItemView(final Context context) {
        super(context);
        this.setupInjection();
    }

    private void setupInjection() {
        // Makes this view's notifier current only long enough for the static register call to
        // attach this listener to it, then restores the previous notifier.
        final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.__viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);

    }
}
