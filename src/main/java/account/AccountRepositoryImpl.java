/*
 * Sign-out that does no work of its own and tells callers at once to go on.
 */
package account;

import rx.Observable;

/**
 * The account signed in on this device. Signing it out calls no back-end: LogoutTask ends the back-end session
 * afterwards through LoginRequest.logout, or leaves a chain owner's branch through the branch logout, and both
 * need the session still open.
 */
public class AccountRepositoryImpl implements AccountRepository {

    @Override
    public Observable<Boolean> logout() {
        // Emits true and completes as soon as it is subscribed; it never errors.
        return Observable.just(true);
    }
}
