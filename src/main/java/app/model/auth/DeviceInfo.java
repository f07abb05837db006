/*
 * Gson request model describing a device by type, serial number, name and key; nested inside the
 * login requests.
 */
package app.model.auth;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName(value = "device_type")
    public int deviceType ;
    @SerializedName(value = "sn")
    public String serialNumber ;
    @SerializedName(value = "name")
    public String name ;
    @SerializedName(value = "key")
    public String key ;
}
