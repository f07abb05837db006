package login.api;

import com.ixtefen.android.ocha.domain.interactor.login.model.VersionCheckResponseModel;

import rx.Observable;

public interface VersionCheckRepository {
    /**
     * Asks the server for the releases newer than this app, with change logs in the given
     * language.
     */
    Observable<VersionCheckResponseModel> checkAppVersion(String lang);
}
