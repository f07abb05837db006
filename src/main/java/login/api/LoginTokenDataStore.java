/*
 * Stores, fetches and clears the login token response; clear and saveToken answer synchronously
 * with booleans.
 */
package login.api;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;

import rx.Observable;

public interface LoginTokenDataStore {
    boolean clear();

    Observable<GetLoginTokenResponseModel> fetchToken();

    boolean saveToken(GetLoginTokenResponseModel loginModel);
}
