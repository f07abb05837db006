package app.flags;

import rx.Observable;

/**
 * Each flag is given as an Observable Boolean, not as a value that can be read directly.
 */
public interface CartSyncable {
    Observable<Boolean> isOfflineMode();

    Observable<Boolean> isSyncEnabled();

    Observable<Boolean> isDeliverOnlyAllowed();
}
