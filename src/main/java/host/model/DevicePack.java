/*
 * Gson model holding one device's client IP from the client_ip key.
 */
package host.model;

import com.google.gson.annotations.SerializedName;

public class DevicePack {
    @SerializedName("client_ip")
    public String clientIp;
}
