/*
 * Gson model for kernel details in which architecture is written under the JSON key architect and
 * secondVersion under version2, with every field defaulting to an empty string.
 */
package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

public class KernelInfo {

    @SerializedName("architect")
    public String architecture = "";

    @SerializedName("name")
    public String name = "";

    @SerializedName("version")
    public String version = "";

    @SerializedName("version2")
    public String secondVersion = "";
}
