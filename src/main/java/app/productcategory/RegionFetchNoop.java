/*
 * Decides where the regions for a NoopLocationDataStore getRegions call come from. With a true
 * flag and the network up, it fetches online, records the amount through RegionNoopCacheSaver and
 * uses the database on error. Otherwise it reads the database.
 */
package app.productcategory;

import address.selection.Region;

import app.common.NetworkUtils2;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class RegionFetchNoop implements Func1<Boolean, Observable<List<Region>>> {
    final NoopLocationDataStore store;
    final boolean sortByName;
    final long amount;

    @Override
    public Observable<List<Region>> call(Boolean aBoolean) {
        if (aBoolean && NetworkUtils2.isNetworkAvailable()) {
            return store.fetchRegions(sortByName).doOnNext(new RegionNoopCacheSaver(this)).onErrorReturn(new RegionFetchNoopFallback(this));
        } else {
            return store.loadRegionsFromDb(sortByName);
        }
    }

    RegionFetchNoop(NoopLocationDataStore store, boolean sortByName, long amount) {
        this.store = store;
        this.sortByName = sortByName;
        this.amount = amount;
    }
}
