/*
 * Gson model that wraps an untyped list serialized under the app_info key.
 */
package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppsInfo {

    @SerializedName("app_info")
    public List<Object> appInfo;
}
