/*
 * Reads saved USB device vendor and product id pairs from the private "usb_device"
 * SharedPreferences file. getDeviceList builds a new list on every call, and nothing here writes
 * the preferences.
 */
package usbdevice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import talrono.UsbDeviceSpec;

public class UsbDeviceStorage
{
    private SharedPreferences preferences;
    public UsbDeviceStorage(final Context context) {
        this.preferences = context.getSharedPreferences("usb_device", Context.MODE_PRIVATE);
    }
    
    // Vendor and product ids are stored as two comma-separated lists read pairwise by index.
    private ArrayList<UsbDeviceSpec> loadDeviceList() {
        final ArrayList<UsbDeviceSpec> list = new ArrayList<>();
        final String vendorIdList = this.preferences.getString("vendor_id_list", "");
        final String productIdList = this.preferences.getString("product_id_list", "");
        // If either key is missing or empty, an empty list is returned.
        if (!TextUtils.isEmpty(vendorIdList) && !TextUtils.isEmpty(productIdList)) {
            final String[] vendorIds = vendorIdList.split(",");
            final String[] productIds = productIdList.split(",");
            for (int i = 0; i < vendorIds.length; ++i) {
                // Entry i of each list forms one spec, so "10,20" and "30,40" give (10, 30) and
                // (20, 40). A non-numeric entry throws NumberFormatException, fewer product ids
                // than vendor ids throws ArrayIndexOutOfBoundsException, and extra product ids are
                // ignored.
                list.add(new UsbDeviceSpec(Integer.parseInt(vendorIds[i]), Integer.parseInt(productIds[i])));
            }
        }
        return list;
    }
    
    public List<UsbDeviceSpec> getDeviceList() {
        return this.loadDeviceList();
    }
}
