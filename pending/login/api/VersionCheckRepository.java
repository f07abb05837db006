package login.api;

import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;

import rx.Observable;

public interface VersionCheckRepository {
    /**
     * Looks up by account string and emits a ReleaseVersionModel.
     */
    Observable<ReleaseVersionModel> findAccount(String account);
}
