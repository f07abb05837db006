/*
 * Adds two setters to PrinterSettingView4 that act on its deviceAdapter, bluetoothSwitch and
 * printerSection fields. Hiding the switch also hides printerSection.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui2.DeviceItem;

import java.util.List;

/**
 * One connection tab of a printer screen (Bluetooth or USB): PrinterSettingView4 with the whole
 * device list set at once and the switch that a tab without a radio (USB) hides.
 */
public class PrinterConfigTabView extends PrinterSettingView4 {

    public PrinterConfigTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDevices(List<DeviceItem> devices) {
        deviceAdapter.setItems(devices);
    }

    /**
     * A tab without a radio to switch (USB) hides the switch and its panel.
     */
    public void setSwitchVisible(boolean visible) {
        bluetoothSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Showing the switch again leaves printerSection hidden; whatever shows the panel has to
        // do it separately.
        if (!visible) {
            printerSection.setVisibility(View.GONE);
        }
    }
}
