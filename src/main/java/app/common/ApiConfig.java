/*
 * Resolves the back-end base URLs and remembers the extra URIs that the client config supplies.
 * init must run first: it opens the private preference file and loads the four saved URIs into
 * static fields. Each setter updates its field and then persists it, both under the class lock.
 * The getters read those fields and fall back to getBaseUrl, which prefers the system property
 * over the built-in main host.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.model.version.ServerUrls;

/**
 * Base URLs of the back-end. The main host is the one ServerUrls names, unless the system property
 * {@value #SERVER_URL_PROPERTY} gives another server (e.g. a local stand-in for runs and tests).
 * The URIs that the server sends in its client config are kept here and in shared preferences, so
 * they are known again at the next start.
 */
public final class ApiConfig {

    /**
     * Read on every getBaseUrl call, so setting the property at runtime takes effect for the next
     * URL built.
     */
    public static final String SERVER_URL_PROPERTY = "pos.server.url";

    private static final String PREFS_NAME = "api_config";
    private static final String KEY_GFS_URI = "gfs_uri";
    private static final String KEY_REPORT_URI = "report_uri";
    private static final String KEY_DEVICE_RENTAL_URI = "device_rental_uri";
    private static final String KEY_INTEGRATION_ENDPOINT = "integration_endpoint";

    /**
     * Null until init runs. Until then save writes nothing, so a setter called earlier changes
     * only the in-memory value, and that value is gone at the next start.
     */
    private static SharedPreferences preferences;
    private static String gfsUri;
    private static String reportUri;
    private static String deviceRentalUri;
    private static String integrationEndpoint;

    private ApiConfig() {
    }

    /**
     * Loads the URIs saved from the last client config. Called once per process before any URL is
     * read.
     */
    public static synchronized void init(Context context) {
        // Calling init again reopens the same file and reloads all four fields from disk.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as null. getImageBaseUrl treats null like an empty value, and
        // getSecondaryHost returns it as is.
        gfsUri = preferences.getString(KEY_GFS_URI, null);
        reportUri = preferences.getString(KEY_REPORT_URI, null);
        deviceRentalUri = preferences.getString(KEY_DEVICE_RENTAL_URI, null);
        integrationEndpoint = preferences.getString(KEY_INTEGRATION_ENDPOINT, null);
    }

    /**
     * The main server, which also serves the web pages and the images of items and tiles.
     */
    public static String getBaseUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (!TextUtils.isEmpty(url)) {
            // Adds a missing trailing slash so that paths can be appended directly, while a value
            // that already ends in a slash is returned unchanged. Only the property value is
            // normalised this way; mainHost is returned as stored.
            return url.endsWith("/") ? url : url + "/";
        }
        return ServerUrls.UrlConfig.mainHost;
    }

    /**
     * The file server (GFS) from the client config; the main server until one is configured.
     */
    public static String getImageBaseUrl() {
        // Both null and empty fall back to the main server, which includes any system property
        // override.
        return TextUtils.isEmpty(gfsUri) ? getBaseUrl() : gfsUri;
    }

    /**
     * Host whose WebView pages share the API session cookies.
     */
    public static String getCookieUrl() {
        // Always the same value as getBaseUrl, including the property override.
        return getBaseUrl();
    }

    public static String getPrimaryHost() {
        return getBaseUrl();
    }

    /**
     * The integration endpoint from the client config, or null while none is configured.
     */
    public static String getSecondaryHost() {
        // No fallback here, unlike getImageBaseUrl, so callers must handle null.
        return integrationEndpoint;
    }

    public static synchronized void setGfsUri(String uri) {
        // The field is set before the save, so readers see the new value at once even though the
        // disk write is asynchronous.
        gfsUri = uri;
        save(KEY_GFS_URI, uri);
    }

    public static synchronized void setReportUri(String uri) {
        reportUri = uri;
        save(KEY_REPORT_URI, uri);
    }

    public static synchronized void setDeviceRentalUri(String uri) {
        deviceRentalUri = uri;
        save(KEY_DEVICE_RENTAL_URI, uri);
    }

    public static synchronized void setIntegrationEndpoint(String endpoint) {
        integrationEndpoint = endpoint;
        save(KEY_INTEGRATION_ENDPOINT, endpoint);
    }

    private static void save(String key, String value) {
        if (preferences != null) {
            // apply writes in the background without blocking the caller. A null value removes the
            // key, so the next init reads null for it again.
            preferences.edit().putString(key, value).apply();
        }
    }
}
