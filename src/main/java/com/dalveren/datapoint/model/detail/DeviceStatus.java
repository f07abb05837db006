/*
 * Gson model of the device's changing state: battery, memory, storage, brightness, network
 * addresses, proxy, DNS, CPU and sensor readings. String fields start empty, nested objects and
 * the DNS list start null, and boxed numbers without initialisers also start null.
 */
package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceStatus {

    @SerializedName("battery_percent")
    public Float batteryPercent;

    @SerializedName("is_charging")
    public Boolean isCharging;

    @SerializedName("charging_source")
    public int chargingSource;

    @SerializedName("battery_temperature")
    public Float batteryTemperature;

    @SerializedName("available_memory")
    public Long availableMemory;

    @SerializedName("available_storage")
    public Long availableStorage;

    @SerializedName("brightness")
    public int brightness;

    @SerializedName("is_network_roaming")
    public Boolean isNetworkRoaming;

    @SerializedName("gateway_address")
    public String gatewayAddress = "";

    @SerializedName("proxy_info")
    public ProxyInfo proxyInfo = null;

    @SerializedName("wifi_ip")
    public String wifiIp = "";

    @SerializedName("battery_voltage")
    public Double batteryVoltage = 0.00;

    @SerializedName("cell_ip")
    public String cellIp = "";

    @SerializedName("dns_address")
    public List<String> dnsAddresses = null;

    @SerializedName("cpu")
    public CpuInfo cpu = null;

    @SerializedName("SSID")
    public String ssid = "";

    @SerializedName("radio_type")
    public String radioType = "";

    /**
     * Sensor readings are kept as strings and default to "0.0" rather than an empty string.
     */
    @SerializedName("light_sensor")
    public String lightSensor = "0.0";

    @SerializedName("proximity_sensor")
    public String proximitySensor = "0.0";

    /**
     * Only isNetworkRoaming gets a default here (false), so it is serialized even when never set;
     * isCharging has no default and stays null.
     */
    public DeviceStatus() {
        isNetworkRoaming = false;
    }
}
