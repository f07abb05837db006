/*
 * Contract exposing app, bundle, device, OS and user details; the session id and user id are the
 * only values callers can set.
 */
package app.info;

public interface AppInfoProvider {
    Long getRnBundleCount();

    String getAppVersion();

    String getRnBundleVersion();

    String getDeSessionId();

    void setDeSessionId(String string);

    String getDeviceId();

    String getUserId();

    void setUserId(String string);

    String getDeviceModel();

    String getAppName();

    String getOsVersion();
}
