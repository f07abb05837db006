/*
 * Turns a failed online region fetch into the regions already stored, sorted by the same flag, so
 * the stream does not error.
 */
package app.productcategory;

import address.selection.Region;

import java.util.List;

import rx.functions.Func1;

class RegionFetchNoopFallback implements Func1<Throwable, List<Region>> {
    final RegionFetchNoop func;
    @Override
    public List<Region> call(Throwable throwable) {
        return  func.store.queryRegions(func.sortByName);
    }

    RegionFetchNoopFallback( RegionFetchNoop func) {
        this.func = func;
    }
}
