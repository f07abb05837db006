// Stand-in for a class of the event tracker library, whose core is not in the first commit: written from the
// app's callers; events are kept and logged on the device, nothing is sent.
package com.dalveren.shopeetracker.bimodel;

/**
 * What every tracked event says about the app and device: app id and version, country, device
 * fingerprint and advertising id, install channel and platform.
 */
public class TrackingMeta {

    /**
     * A single constant; value is the text form of the platform.
     */
    public enum Platform {
        ANDROID("android");

        public final String value;

        Platform(String value) {
            this.value = value;
        }
    }

    /**
     * Public fields with no constructor: callers fill them after new, and unset ones stay 0 or
     * null.
     */
    public int appId;
    public String app_version;
    public String locale;
    public String finger_print;
    public String advertising_id;
    public int install_channel;
    public String install_channel_str;
    public String af_pre_install_name;
    /**
     * The only field with a default, so every new meta says ANDROID without being set.
     */
    public Platform platform = Platform.ANDROID;
}
