/*
 * Keeps a selection highlight on device rows that the base adapter holds in `items`. Each row is
 * built as a fixed-height `BluetoothDeviceItemView`. The two select methods scan every row:
 * matching rows are marked selected and non-matching rows lose any selection. Only rows whose
 * state may have changed are refreshed. `deselectByClientId` clears matches and leaves the other
 * rows alone.
 */
package com.ixtefen.android.ocha.presentation.view.setting.view;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dimen.DimenConstants;
import app.ui2.BluetoothDeviceItemView;
import app.ui2.DeviceItem;
import app.ui2.DeviceItemView;

import com.ixtefen.android.ocha.presentation.widget.OcRecyclerViewAdapterBase;

public class DeviceDetailAdapter extends OcRecyclerViewAdapterBase<DeviceItem, DeviceItemView> {

    @Override
    protected DeviceItemView createItemView(ViewGroup parent, int viewType) {
        DeviceItemView view = BluetoothDeviceItemView.create(parent.getContext());
        // Every row has the same height, six times `DimenConstants.dp10`, and fills the parent's
        // width.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 6 * DimenConstants.dp10));
        return view;
    }

    /**
     * A row matches only when it has a USB device whose vendor and product IDs both equal the
     * arguments. Rows with no USB device never match. If several rows match, all of them end up
     * selected. A matching row is refreshed even when it was already selected.
     */
    public void selectByDevice(int vendorId, int productId) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            DeviceItem item = items.get(i);
            if (item.getUsbDevice() != null && item.getUsbDevice().getVendorId() == vendorId && item.getUsbDevice().getProductId() == productId) {
                item.setSelected(true);
                notifyItemChanged(i);
            } else {
                if (item.isSelected()) {
                    item.setSelected(false);
                    notifyItemChanged(i);
                }

            }
        }
    }

    /**
     * `clientId` must not be null because `equals` is called on it. A row whose alternate name is
     * null simply does not match.
     */
    public void selectByClientId(String clientId) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            DeviceItem item = items.get(i);
            if (clientId.equals(item.getAlternateName())) {
                item.setSelected(true);
                notifyItemChanged(i);
            } else {
                if (item.isSelected()) {
                    item.setSelected(false);
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Rows that do not match keep their current state. Unlike the select methods, this does not
     * enforce a single selection.
     */
    public void deselectByClientId(String clientId) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            DeviceItem item = items.get(i);
            if (clientId.equals(item.getAlternateName())) {
                item.setSelected(false);
                notifyItemChanged(i);
            }
        }
    }
}
