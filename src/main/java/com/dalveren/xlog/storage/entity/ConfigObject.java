/*
 * Gson-mapped log configuration record: each annotated field is filled from the JSON key named in
 * its @SerializedName, and a missing key leaves the field at 0 or null. The class has no @Entity,
 * so Room's @Ignore on timezone does not stop Gson from filling that field. Without
 * @SerializedName, default Gson settings map timezone under the key "timezone", so only a caller,
 * through setTimezone, or such a key sets it. The accessors only read and write fields and do no
 * checks. Being Serializable, instances can be passed whole through Java serialization.
 */
package com.dalveren.xlog.storage.entity;

import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigObject implements Serializable {

    //配置的id
    @SerializedName("id")
    private int configId;
    //业务方的bundleId
    @SerializedName("app_bundle_id")
    private String appBundleId;
    //用户id
    @SerializedName("user_id")
    private String userId;
    //手机号
    @SerializedName("phone")
    private String phone;
    //log的等级
    @SerializedName("log_level")
    private int logLevel;
    //开始时间
    @SerializedName("start_time")
    private long startTime;
    //结束时间
    @SerializedName("end_time")
    private long endTime;
    //上传类型
    @SerializedName("upload_type")
    private int uploadType;
    //扩展字段
    @SerializedName("extend")
    private String extend;

    @Ignore
    private int timezone;

    public String getAppBundleId() {
        return appBundleId;
    }

    public int getConfigId() {
        return configId;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExtend() {
        return extend;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getPhone() {
        return phone;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTimezone() {
        return timezone;
    }

    public int getUploadType() {
        return uploadType;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppBundleId(String appBundleId) {
        this.appBundleId = appBundleId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, timezone included. Unset String fields print
        // inside quotes as 'null', and unset numbers print as 0.
        return "ConfigObject{" +
                "configId=" + configId +
                ", appBundleId='" + appBundleId + '\'' +
                ", userId='" + userId + '\'' +
                ", phone='" + phone + '\'' +
                ", logLevel=" + logLevel +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", uploadType=" + uploadType +
                ", extend='" + extend + '\'' +
                ", timezone=" + timezone +
                '}';
    }
}
