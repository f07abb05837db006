/*
 * Gson response model adding the device_packs list of DevicePack entries to BaseResponse2.
 */
package host.model;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HostDeviceList extends BaseResponse2 {
    @SerializedName("device_packs")
    public List<DevicePack> devicePacks;
}
