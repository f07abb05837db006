/*
 * Bluetooth printer settings panel with a switch, a printer-mode row and a vertical device list
 * with dividers. setupList must run first, because it creates the DeviceDetailAdapter that
 * setDevice, setConnectedPrinter, setDisconnectPrinter and setListItemClickListener all forward
 * to. The switch and list-click listeners come from the caller, and this class only passes view
 * state through.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.DeviceItem;

import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.view.setting.view.DeviceDetailAdapter;
import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;
import com.ochapos.th.R;

public class PrinterSettingView4 extends RelativeLayout {

    LinearLayout printerSection;
    SwitchCompat bluetoothSwitch;
    RecyclerView deviceList;
    OcTitleContentRowView printerModeRow;
    DeviceDetailAdapter deviceAdapter;

    /**
     * Two-argument constructor, the form used when the view is inflated from XML.
     */
    public PrinterSettingView4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the adapter and attaches it to deviceList with a linear layout and the
     * oc_line_divider drawable between rows. Calling it again adds a second decoration and sets a
     * new, empty adapter.
     */
    void setupList() {

        deviceAdapter = new DeviceDetailAdapter();

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        final Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.oc_line_divider);
        decoration.setDrawable(drawable);
        deviceList.addItemDecoration(decoration);
        deviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceList.setAdapter(deviceAdapter);
    }

    public void setDevice(DeviceItem item) {
        // Hands the item to the adapter's addItem; nothing in the list is cleared here.
        deviceAdapter.addItem(item);
    }

    public void setPrinterSectionVisible(boolean visible) {
        printerSection.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDeviceListVisible(boolean visible) {
        deviceList.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBluetoothSwitchChecked(boolean checked) {
        bluetoothSwitch.setChecked(checked);
    }

    public void setConnectedPrinter(String connectedPrinterId) {
        // Rows are selected and deselected by matching the printer's client id.
        deviceAdapter.selectByClientId(connectedPrinterId);
    }

    public void setDisconnectPrinter(String connectedPrinterId) {
        deviceAdapter.deselectByClientId(connectedPrinterId);
    }

    public void setListItemClickListener(OcRecyclerViewAdapterBase.OnItemClickListener<DeviceItem> listener) {
        deviceAdapter.setOnItemClickListener(listener);
    }

    public void setPrinterMode(String modeString) {
        printerModeRow.setContent(modeString);
    }

    public void setSwitchCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        // Replaces any earlier checked-change listener on the switch.
        bluetoothSwitch.setOnCheckedChangeListener(listener);
    }
}
