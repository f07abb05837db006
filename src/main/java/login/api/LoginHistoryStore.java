/*
 * Declares reads of version-check history, either all of it or for one account limited by a count,
 * plus a synchronous validity check.
 */
package login.api;

import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.VersionCheckResponseModel;

import rx.Observable;

public interface LoginHistoryStore {
    Observable<VersionCheckResponseModel> getAllHistory();

    Observable<VersionCheckResponseModel> getHistory(String account, int count);

    boolean isValidEntry(ReleaseVersionModel releaseVersionModel);
}
