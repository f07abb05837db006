/*
 * Gson model of device hardware, identifiers, kernel, locale, network masks and flags for vbox,
 * goldfish, bluestacks, microvirt and mumut, with each field written under the JSON name in its
 * SerializedName annotation. Fields initialised to empty strings or false always appear in Gson
 * output. Uninitialised object fields such as brand, buildTime or kernel stay null, and Gson omits
 * them unless null serialization is enabled.
 */
package com.dalveren.datapoint.model.detail;

import android.content.pm.PackageInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceInfo {

    @SerializedName("brand")
    public String brand;

    @SerializedName("model")
    public String model;

    @SerializedName("MCC")
    public String mcc = "";

    @SerializedName("MNC")
    public String mnc = "";

    @SerializedName("product")
    public String product;

    @SerializedName("build_time")
    public Long buildTime;

    @SerializedName("android_id")
    public String androidId;

    @SerializedName("mac_address")
    public String macAddress;

    @SerializedName("total_memory")
    public Long totalMemory;

    @SerializedName("total_storage")
    public Long totalStorage;

    @SerializedName("voicemail")
    public String voicemail = "";

    @SerializedName("vbox_existing")
    public Boolean vboxExisting = false;

    @SerializedName("manufacturer")
    public String manufacturer;

    /**
     * screenWidth and screenHeight are primitives, so they default to 0 rather than null and are
     * always serialized.
     */
    @SerializedName("screen_width")
    public int screenWidth;

    @SerializedName("screen_height")
    public int screenHeight;

    @SerializedName("kernel")
    public KernelInfo kernel = null;

    @SerializedName("font_list_hash")
    public String fontListHash = "";

    @SerializedName("bluetooth_mac_address")
    public String bluetoothMacAddress;

    @SerializedName("cell_netmask")
    public String cellNetmask = "";

    /**
     * Unlike the other fields this one is package-private, but Gson still reads and writes it
     * through reflection.
     */
    @SerializedName("wifi_netmask")
    String wifiNetmask = "";

    @SerializedName("sdk_version")
    public int sdkVersion = 0;

    @SerializedName("current_language")
    public String currentLanguage = "";

    @SerializedName("file_absolute_path")
    public String fileAbsolutePath = "";

    @SerializedName("baseband_version")
    public String basebandVersion = "";

    @SerializedName("goldfish_existing")
    public Boolean goldfishExisting = false;

    @SerializedName("bluestacks_existing")
    public Boolean bluestacksExisting = false;

    @SerializedName("microvirt_existing")
    public Boolean microvirtExisting = false;

    @SerializedName("mumut_existing")
    public Boolean mumutExisting = false;

    @SerializedName("security_patch_date")
    public String securityPatchDate = "";

    /**
     * Holds framework PackageInfo objects, so its JSON shape follows whatever fields Gson finds by
     * reflection on that Android class.
     */
    @SerializedName("xposed_package")
    public List<PackageInfo> xposedPackages;

    @SerializedName("country_iso")
    public String countryIso = "";


    @SerializedName("device_name")
    public String deviceName;

    @SerializedName("freefire_user_id")
    public String freefireUserId = "";

    @SerializedName("freefire_fingerprint")
    public String freefireFingerprint = "";

    @SerializedName("hardware")
    public String hardware = "";
}
