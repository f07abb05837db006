package app.flags;

import rx.Observable;

/**
 * The host's database steps: merge the local data, take over the slave's data and upload; each
 * reports success as an Observable Boolean.
 */
public interface CartSyncable {
    Observable<Boolean> mergeDb();

    Observable<Boolean> syncDbFromSlaveDb();

    Observable<Boolean> upload();
}
