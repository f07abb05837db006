package com.dalveren.datapoint.model.detail

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null so that unset values are left out of the Gson output. Coordinates and
 * altitude are Long, so any fractional part must be scaled or truncated before they are stored.
 */
data class LocationInfo(
    @SerializedName("base")
    var base: Int? = null,
    @SerializedName("longitude")
    var longitude: Long? = null,
    @SerializedName("latitude")
    var latitude: Long? = null,
    @SerializedName("location_timestamp")
    var locationTimestamp: Int? = null,
    @SerializedName("location_permission")
    var locationPermission: Boolean? = null,
    @SerializedName("location_service")
    var locationService: Boolean? = null,
    @SerializedName("altitude")
    var altitude: Long? = null,
    @SerializedName("celltower_list")
    var celltowerList: MutableList<Any?>? = null,
    @SerializedName("wifi_list")
    var wifiList: MutableList<Any?>? = null
)
