/*
 * An immutable value: the constructor fixes all three fields and the getters only read them.
 * Nothing checks the strings for null, so a caller's null passes straight through.
 */
package app.monitoring;

/**
 * What the monitoring (DEM) reporter needs to know about this app: the name it reports under, the
 * key it signs in with and the application type.
 */
public final class DemReporterInfo {

    private final String appName;
    private final String authKey;
    private final int applicationType;

    public DemReporterInfo(String appName, String authKey, int applicationType) {
        this.appName = appName;
        this.authKey = authKey;
        this.applicationType = applicationType;
    }

    public String getAppName() {
        return appName;
    }

    public String getAuthKey() {
        return authKey;
    }

    public int getApplicationType() {
        return applicationType;
    }
}
