/*
 * Gson-serialized event payload carrying user, device, app and event-type fields plus an arbitrary
 * Serializable data body, each mapped to a snake_case JSON key. Every instance receives its own
 * event id and creation time in the constructor.
 */
package analytics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

public class EventReport {
//Request fields
    @SerializedName("version")
    public String version;
    @SerializedName("userid")
    public Long userId;
    @SerializedName("deviceid")
    public String deviceId;
    @SerializedName("country")
    public String country;
    @SerializedName("platform")
    public String platform;
    @SerializedName("network_type")
    public Integer networkType;
    @SerializedName("os")
    public String os;
    @SerializedName("os_version")
    public String osVersion;
    @SerializedName("brand")
    public String brand;
    @SerializedName("model")
    public String model;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("app_id")
    public Integer appId;
    @SerializedName("type")
    public Integer type;
    @SerializedName("data")
    public Serializable data;
    @SerializedName("rn_version")
    public Serializable rnVersion;


    @SerializedName("event_id")
    public String eventId;
    @SerializedName("event_timestamp")
    public long eventTimestamp;

    /**
     * The id is a random UUID and the timestamp is wall-clock milliseconds at construction, so a
     * report built early and sent later still carries its build time.
     */
    public EventReport(){
        eventId = UUID.randomUUID().toString();
        eventTimestamp = System.currentTimeMillis();
    }

}
