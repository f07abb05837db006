package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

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

import java.util.List;

/**
 * One connection tab of a printer screen (Bluetooth or USB): the list of found devices, the radio
 * switch with the panel asking to turn it on, and the paper-width row.
 */
public class PrinterConfigTabView extends LinearLayout {

    RecyclerView deviceList;
    SwitchCompat bluetoothSwitch;
    LinearLayout printerSection;
    OcTitleContentRowView printerModeRow;

    private final DeviceDetailAdapter adapter = new DeviceDetailAdapter();

    public PrinterConfigTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Runs from the subclass once the four views are bound.
     */
    void afterViews() {
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.oc_line_divider));
        deviceList.addItemDecoration(divider);
        deviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceList.setAdapter(adapter);
    }

    public void setOnDeviceClickListener(OcRecyclerViewAdapterBase.OnItemClickListener<DeviceItem> listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setOnSwitchChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        bluetoothSwitch.setOnCheckedChangeListener(listener);
    }

    public void setDevices(List<DeviceItem> devices) {
        adapter.setItems(devices);
    }

    public void addDevice(DeviceItem device) {
        adapter.addItem(device);
    }

    public void clearDevices() {
        adapter.clearItems();
    }

    /**
     * Marks the row whose address (the item's alternate name) equals the given one.
     */
    public void selectDevice(String address) {
        if (address != null) {
            adapter.selectByClientId(address);
        }
    }

    /**
     * On: the device list shows. Off: the switch is unchecked and the panel asking to turn the
     * radio on shows instead of the list.
     */
    public void setRadioEnabled(boolean enabled) {
        bluetoothSwitch.setChecked(enabled);
        printerSection.setVisibility(enabled ? View.GONE : View.VISIBLE);
        deviceList.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * A tab without a radio to switch (USB) hides the switch and its panel.
     */
    public void setSwitchVisible(boolean visible) {
        bluetoothSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            printerSection.setVisibility(View.GONE);
        }
    }

    public void setOnPrinterModeClickListener(View.OnClickListener listener) {
        printerModeRow.setOnClickListener(listener);
    }

    public void setPrinterMode(CharSequence mode) {
        printerModeRow.setContent(mode);
    }
}
