/*
 * Runs on each region list from an online fetch and saves that fetch's amount under cacheKey. An
 * amount of 0 is saved as 1, so a later amount-0 call reads the database.
 */
package app.productcategory;

import address.selection.Region;

import java.util.List;

import rx.functions.Action1;

class RegionCacheSaver implements Action1<List<Region>> {
    final RegionFetchFunc func;

    @Override
    public void call(List<Region> regions) {

        long expectedVal = func.amount;
        func.store.saveAmountRecord(func.store.cacheKey, expectedVal == 0? 1L: expectedVal);
    }

    RegionCacheSaver( RegionFetchFunc func) {
        this.func = func;
    }
}
