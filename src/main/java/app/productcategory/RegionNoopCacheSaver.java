/*
 * Runs on each region list from an online fetch and saves the fetch's amount under cacheKey.
 * Amount 0 is saved as 1, so a later amount-0 call reads the database.
 */
package app.productcategory;

import address.selection.Region;

import java.util.List;

import rx.functions.Action1;

class RegionNoopCacheSaver implements Action1<List<Region>> {
    final RegionFetchNoop func;

    @Override
    public void call(List<Region> regions) {

        long expectedVal = func.amount;
        func.store.saveAmountRecord(func.store.cacheKey, expectedVal == 0? 1L: expectedVal);
    }

    RegionNoopCacheSaver( RegionFetchNoop func) {
        this.func = func;
    }
}
