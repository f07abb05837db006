/*
 * Gson model for CPU core count, usage and type, defaulting to 0, 0.0 and an empty string so unset
 * values still serialize.
 */
package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

public class CpuInfo {

    @SerializedName("cores")
    public int cores = 0;

    @SerializedName("usage")
    public Double usage = 0.00;

    @SerializedName("type")
    public String type = "";
}
