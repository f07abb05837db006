/*
 * Adds to a String-keyed Category Repository Observables of pending items, synced items and sync
 * state.
 */
package jalratro;

import app.base.Repository;

import java.util.List;

import menu.category.Category;

import rx.Observable;

public interface CartItemRepository extends Repository<Category, String> {

    Observable<List<Category>> observePendingItems();

    Observable<List<Category>> observeSyncedItems();

    Observable<Boolean> observeSyncing();
}
