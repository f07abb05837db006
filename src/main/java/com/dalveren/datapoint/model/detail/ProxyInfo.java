/*
 * Gson model of a proxy host and port, defaulting to an empty host and port 0.
 */
package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

public class ProxyInfo {

    @SerializedName("port")
    public int port = 0;

    @SerializedName("host")
    public String host = "";
}
