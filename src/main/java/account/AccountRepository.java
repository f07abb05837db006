package account;

import rx.Observable;

/**
 * The account signed in on this device.
 */
public interface AccountRepository {

    /**
     * Signs the account out; emits whether the sign-out may go on.
     */
    Observable<Boolean> logout();
}
