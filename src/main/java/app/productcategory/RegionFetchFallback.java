/*
 * Replaces a failed online region fetch with the regions already in the database, sorted by the
 * same flag.
 */
package app.productcategory;

import address.selection.Region;

import java.util.List;

import rx.functions.Func1;

class RegionFetchFallback implements Func1<Throwable, List<Region>> {
    final RegionFetchFunc func;
    @Override
    public List<Region> call(Throwable throwable) {
        return  func.store.queryRegions(func.sortByName);
    }

    RegionFetchFallback( RegionFetchFunc func) {
        this.func = func;
    }
}
