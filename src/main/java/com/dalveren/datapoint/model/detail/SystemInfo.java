/*
 * Gson model of timezone, boot timestamp, carrier and jailbreak flag; with no initialisers every
 * field starts null.
 */
package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

public class SystemInfo {

    @SerializedName("timezone")
    public String timezone;

    @SerializedName("boot_timestamp")
    public Long bootTimestamp;

    @SerializedName("carrier")
    public String carrier;

    @SerializedName("jailbreak")
    public Boolean jailbreak;
}
