package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import bk.ViewFinder;
import bk.ViewInjectable;
import bk.ViewInjector;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;

/**
 * Inflates its own layout and wires the views through ViewInjector. Use create() so inflation
 * happens once.
 */
public  final  class BluetoothDeviceItemView extends DeviceItemView implements ViewFinder, ViewInjectable {
    private final ViewInjector __viewInjector = new ViewInjector();
    private boolean inflated = false;

    @Override
    public <T extends View> T findView(int id) {
        return this.findViewById(id);
    }

    @Override
    public void injectViews(ViewFinder viewFinder) {
        this.deviceNameText = (com.ixtefen.android.ocha.commonui.widget.OcTextView)viewFinder.findView(R.id.oc_text_device_name);
        this.deviceStatusText = (com.ixtefen.android.ocha.commonui.widget.OcTextView)viewFinder.findView(R.id.oc_text_device_status);
        this.deviceIcon = (android.widget.ImageView)viewFinder.findView(R.id.oc_image);
    }

    /**
     * Triggers inflation right away, because the view is built in code rather than from XML.
     */
    public static app.ui2.DeviceItemView create(final Context context) {
        final BluetoothDeviceItemView view = new BluetoothDeviceItemView(context);
        view.onFinishInflate();

        return view;
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps the layout from being inflated twice if the framework also calls
        // onFinishInflate.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(this.getContext(), R.layout.ocha_item_bluetooth_device, this);

            // Runs injectViews, so the fields are non-null only after this point.
            this.__viewInjector.notifyViewsChanged(this);
        }

        super.onFinishInflate();
    }

    public BluetoothDeviceItemView(final Context context) {
        super(context);
        this.setupInjection();
    }

    /**
     * Swaps this view's injector in just long enough to register, then restores the previous one
     * so other views are unaffected.
     */
    private void setupInjection() {
        final ViewInjector previousInjector = ViewInjector.replaceCurrent(this.__viewInjector);
        ViewInjector.registerInjectable(this);
        ViewInjector.replaceCurrent(previousInjector);

    }
}
