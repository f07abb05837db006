/*
 * Fetches the data versions from the version service and passes the resulting Observable through
 * NetworkUtils2.withAuthRetry before returning it.
 */
package app.version;

import app.common.NetworkUtils2;
import app.model.version.DataVersionRequest;

import com.ixtefen.android.ocha.framework.service.version.VersionService;

import rx.Observable;

import sync.DataVersionsResponse;

public class DataVersionProvider {

    private VersionService versionService;

    public DataVersionProvider(VersionService versionService) {
        this.versionService = versionService;
    }

    public Observable<DataVersionsResponse> fetchVersion() {
        // A new, empty DataVersionRequest is built for each call.
        return NetworkUtils2.withAuthRetry(versionService.getDataVersion(new DataVersionRequest()));
    }
}
