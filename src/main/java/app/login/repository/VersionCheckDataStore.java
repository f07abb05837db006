/*
 * Both reads emit a ReleaseVersionModel through an Observable, while saving is synchronous and
 * returns a boolean. Only getVersion takes inputs: a language string and an integer action type.
 */
package app.login.repository;

import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionCheckResponseModel;

import rx.Observable;

/**
 * The app's version check: the release to offer, fetched from the server or read from the last
 * saved answer.
 */
public interface VersionCheckDataStore {

    boolean saveVersionCheck(VersionCheckResponseModel versionModel);

    Observable<ReleaseVersionModel> getVersion(String lang, int actionType);

    Observable<ReleaseVersionModel> getCachedVersion();
}
