package account;

import rx.Observable;

/**
 * The signed-in account on the server.
 */
public interface AccountRepository {

    /**
     * Signs the account out on the server; emits whether the server accepted it.
     */
    Observable<Boolean> logout();
}
