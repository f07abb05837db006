/*
 * List row that renders a DeviceItem as its name plus a selected or unselected look. Its three
 * child view fields are not set here; a subclass such as BluetoothDeviceItemView must fill them
 * before bind runs.
 */
package app.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.widget.OcViewWrapper;
import com.ochapos.th.R;

public class DeviceItemView extends RelativeLayout implements OcViewWrapper.ItemBinder<DeviceItem>  {
    OcTextView deviceNameText;
    OcTextView deviceStatusText;
    ImageView deviceIcon;
    @Override
    public void bind(DeviceItem item, int position) {
        if (item == null) return;
        String deviceName = item.getName();
        // TextUtils.isEmpty treats both null and "" as empty, so a device with no name shows its
        // alternate name instead.
        if(TextUtils.isEmpty(deviceName)){
            deviceName = item.getAlternateName();
        }
        deviceNameText.setText(deviceName);

        // Selected rows get green text, a visible status label and the selected icon. Unselected
        // rows hide the status with GONE, so it takes no space.
        if(item.isSelected()){
            deviceNameText.setTextColor(getResources().getColor(R.color.oc_green));
            deviceStatusText.setVisibility(VISIBLE);
            deviceIcon.setImageResource(R.drawable.print_device_select);
        }else{
            deviceNameText.setTextColor(getResources().getColor(R.color.oc_common_text_selector));
            deviceStatusText.setVisibility(GONE);
            deviceIcon.setImageResource(R.drawable.print_device_not_select);
        }
    }

    public DeviceItemView(Context context) {
        super(context);
    }
}
