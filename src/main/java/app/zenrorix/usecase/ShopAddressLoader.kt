/*
 * Looks up the region and district of a preset address, writes their names into that same address
 * object and emits it.
 */
package app.zenrorix.usecase

import address.selection.Address
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.storage2.CacheStore
import app.task.BaseTask
import rx.Observable

/**
 * Task to fill in the region and district names of the address
 */
class ShopAddressLoader constructor(
    private val locationDataStore: CacheStore, batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Address>(batchExecutor, postExecutionThread) {

    /**
     * When true, localText is used instead of name for both lookups.
     */
    var isLocalText: Boolean = false

    lateinit var address: Address

    override fun buildObservable(): Observable<Address> {
        // combineLatest waits for both lookups and emits again whenever either source emits, so
        // the same address may be updated and emitted more than once.
        return Observable.combineLatest(
            locationDataStore.getRegion(address.regionId),
            locationDataStore.getDistrict(address.districtId),
            { region, district ->
                val regionName = if (isLocalText) region.localText else region.name
                val districtName = if (isLocalText) district.localText else district.name
                return@combineLatest Pair(regionName, districtName)
            }).map {
            address.regionName = it.first
            address.districtName = it.second
            return@map address
        }
    }
}
