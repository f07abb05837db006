/*
 * Gson model of the notification sound and device settings.
 */
package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

public class NotificationSettings {

    @SerializedName("notification_sound_setting")
    public Boolean soundEnabled;

    @SerializedName("notification_sound_choice")
    public String soundChoice;

    @SerializedName("notification_device_setting")
    public Boolean deviceEnabled;

    /**
     * Sets non-null defaults, both flags false and an empty sound choice, so a fresh instance
     * serializes every field.
     */
    public NotificationSettings() {
        soundEnabled = false;
        soundChoice = "";
        deviceEnabled = false;
    }
}
