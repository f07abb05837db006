/*
 * Gson wrapper that maps the JSON key host_info to a HostInfo object.
 */
package app.host.model;

import host.model.HostInfo;

import com.google.gson.annotations.SerializedName;

public class HostInfoHolder {
    @SerializedName("host_info")
    public HostInfo hostInfo;

}
