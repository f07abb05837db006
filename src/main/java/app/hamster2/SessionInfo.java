/*
 * Stores whatever the three setters receive, null included, without validation, and getters read
 * the fields back directly; nothing here copies or derives values.
 */
package app.hamster2;

import app.info.AppInfoProvider;

/**
 * Holds session and device fields for AppInfoProvider; only the session, user and device IDs have
 * setters, so every other getter returns null.
 */
public final class SessionInfo implements AppInfoProvider {

    private String deSessionId;
    private String userId;
    private String deviceId;
    private String appName;
    private String appVersion;
    private String osVersion;
    /**
     * Boxed Long rather than long, so getRnBundleCount can report an absent count as null instead
     * of zero.
     */
    private Long rnBundleCount;
    private String rnBundleVersion;
    private String deviceModel;

    /**
     * Overwrites any previous value; passing null clears the user ID.
     */
    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setDeSessionId(String deSessionId) {
        // Later calls replace the stored session ID; no earlier value is kept.
        this.deSessionId = deSessionId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String getDeviceModel() {
        return this.deviceModel;
    }

    @Override
    public String getOsVersion() {
        return this.osVersion;
    }

    @Override
    public String getAppName() {
        return this.appName;
    }

    @Override
    public String getAppVersion() {
        return this.appVersion;
    }

    @Override
    public String getDeSessionId() {
        return this.deSessionId;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public Long getRnBundleCount() {
        // Returns the boxed field directly, so callers must null-check before unboxing.
        return this.rnBundleCount;
    }

    @Override
    public String getRnBundleVersion() {
        return this.rnBundleVersion;
    }

    @Override
    public String getUserId() {
        return this.userId;
    }

}
