/*
 * Holds a login token session that is set directly and read as a stream.
 */
package app.pos;

import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;

import rx.Observable;

public interface LoginStore {
    void setSession(LoginToken session);

    Observable<LoginToken> observeSession();
}
