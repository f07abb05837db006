/*
 * Turns the stored data version into a server fetch of modifier changes since that version and
 * hands the response to SyncResponseMapper.
 */
package app.itemmodifier;

import app.model.modifier.ModifierSet;

import app.common.Logger2;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class NetworkSyncFunction implements Func1<Long, Observable<List<ModifierSet>>> {
    final ModifierRepository repository;
    final boolean postEvent;

    NetworkSyncFunction(ModifierRepository repository, boolean postEvent) {
        this.repository = repository;
        this.postEvent = postEvent;
    }

    @Override
    public Observable<List<ModifierSet>> call(final Long version) {
        Logger2.info("ItemModifier load all data from NetWork with version:%s ", version);
        // The requested version travels into the mapper, which compares it with the server's
        // version before storing.
        return repository.remoteApi
                .loadItemModifier(version)
                .map(new SyncResponseMapper(this, version));
    }
}
