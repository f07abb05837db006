package jalratro;

import app.base.Repository;

import java.util.List;

import menu.category.Category;

import rx.d_2;

/**
 * A repository of Category keyed by String that exposes pending items, synced items and the
 * syncing flag as streams.
 */
public interface CartItemRepository extends Repository<Category, String> {

    d_2<List<Category>> observePendingItems();

    d_2<List<Category>> observeSyncedItems();

    d_2<Boolean> observeSyncing();
}
