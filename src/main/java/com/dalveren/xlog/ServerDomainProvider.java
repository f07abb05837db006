// Stand-in for the log library's server settings, which are not in the first commit: the URLs come from a
// system property and the keys are empty.
package com.dalveren.xlog;

import com.dalveren.xlog.interfaces.IDomainProvider;

/**
 * The log and file servers the log uploads go to: the app's server named by the system property
 * pos.server.url, without a trailing slash (the callers add "/v2/app/..." and "/multipart_upload").
 * With the property unset no server is known and the URLs are empty. The code names no access or
 * secret key, so the keys are empty.
 */
public class ServerDomainProvider implements IDomainProvider {

    /**
     * Package-private, so code in this package can name the same property.
     */
    static final String SERVER_URL_PROPERTY = "pos.server.url";

    /**
     * Read on every call, so a property set later takes effect at the next call; an unset property
     * gives empty text.
     */
    private String serverUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY, "");
        // Strips every trailing slash, not just one, so a value ending in two slashes loses both.
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    @Override
    public String provideLogServerUrl() {
        return serverUrl();
    }

    @Override
    public String provideFileServerUrl() {
        // File uploads go to the same server as logs.
        return serverUrl();
    }

    @Override
    public String provideLogAccessKey() {
        return "";
    }

    @Override
    public String provideLogSecretKey() {
        return "";
    }

    @Override
    public String provideFileAccessKey() {
        return "";
    }

    @Override
    public String provideFileSecretKey() {
        return "";
    }
}
