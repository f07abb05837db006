/*
 * Response type that adds a HostInfo, read from the JSON key host_info, to the BaseResponse2
 * fields.
 */
package app.host.model;

import app.base.BaseResponse2;
import host.model.HostInfo;

import com.google.gson.annotations.SerializedName;

public class HostInfoResponse extends BaseResponse2 {
    @SerializedName("host_info")
    public HostInfo hostInfo;
}
