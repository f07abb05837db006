/*
 * getItems and getPendingItems return FlagPair observables, and isItemValid checks a given
 * FlagPair.
 */
package app.storage2;

import address.selection.FlagPair;

import rx.Observable;

public interface ItemRepository {
    Observable<FlagPair> getItems();
    Observable<FlagPair> getPendingItems();
    Observable<Boolean> isItemValid(FlagPair flagPair);
}
