/*
 * Decides where the regions for one getRegions call come from. When the upstream flag is true and
 * the network is up, it fetches online, records the amount with RegionCacheSaver and falls back to
 * the database on error. Otherwise it reads the database.
 */
package app.productcategory;

import address.selection.Region;

import app.common.NetworkUtils2;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class RegionFetchFunc implements Func1<Boolean, Observable<List<Region>>> {
    final LocationDataStore store;
    final boolean sortByName;
    final long amount;

    @Override
    public Observable<List<Region>> call(Boolean aBoolean) {
        if (aBoolean && NetworkUtils2.isNetworkAvailable()) {
            return store.fetchRegions(sortByName).doOnNext(new RegionCacheSaver(this)).onErrorReturn(new RegionFetchFallback(this));
        } else {
            return store.loadRegionsFromDb(sortByName);
        }
    }

    RegionFetchFunc(LocationDataStore store, boolean sortByName, long amount) {
        this.store = store;
        this.sortByName = sortByName;
        this.amount = amount;
    }
}
