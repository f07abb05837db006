/*
 * Loads every chain shop, the cached regions and the premium subscription info together and merges
 * them into one DaldeDorUIModel. Region and district names are looked up by id and written into
 * each shop's address. Because combineLatest is used, nothing is emitted until all three sources
 * have emitted, and a new model is built whenever any of them emits again.
 */
package app.alsato

import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop
import address.selection.Region
import app.chain.ChainSubscriptionResult
import app.chain2.DaldeDorUIModel
import daldedor.repo.DaldeDorDataStore
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.premium.PremiumSubscriptionInfoTask
import app.storage2.CacheStore
import app.task.BaseTask
import rx.Observable

class GetShopListWithRegion(
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider,
        private val loadSubscriptionInfoTask: PremiumSubscriptionInfoTask,
        private val locationDataStore: CacheStore,
        private val daldeDorDataStore: DaldeDorDataStore
): BaseTask<DaldeDorUIModel>(batchExecutor, postExecutionThread){

    /**
     * Only the exact value "en" selects the name fields. Null or any other value selects
     * localText, and the getRegions flag is then false.
     */
    var language: String? = null

    override fun prepareObservable(): Observable<DaldeDorUIModel> {
        // The subscription task's observable is combined directly here, not through its own
        // execute call.
        return Observable.combineLatest(
                daldeDorDataStore.loadAll(),
                locationDataStore.getRegions(0, "en" == language),
                loadSubscriptionInfoTask.prepareObservable(),
                {
                    list: kotlin.collections.List<ChainShop>,
                    regions: kotlin.collections.List<Region>?,
                    c: ChainSubscriptionResult ->

                    val regToName: MutableMap<Long, String> = HashMap()
                    // Districts are keyed first by region id and then by district id, so a
                    // district id only resolves inside its own region.
                    val districtToName: MutableMap<Long, MutableMap<Long, String>> = HashMap()
                    regions?.forEach { r ->
                        regToName.put(r.regionId, if("en" == language) r.name else r.localText)
                        // A new inner map per region keeps district ids from different regions
                        // apart.
                        val dRegiToName: MutableMap<Long, String> = HashMap()
                        r.districts.forEach { d ->
                            dRegiToName.put(d.districtId, if("en" == language) d.name else d.localText)
                        }
                        districtToName.put(r.regionId, dRegiToName)
                    }
                    // Shop addresses are changed in place, so the ChainShop objects from loadAll
                    // carry the names after this.
                    list?.forEach { cs ->
                        val a = cs.profile.address
                        // An unknown region id or district id, or a null region list, leaves an
                        // empty name rather than failing. For example, regionId 5 with no matching
                        // region gives regionName "".
                        val r = regToName[a.regionId] ?: ""
                        val d = districtToName[a.regionId]?.let { it[a.districtId] } ?: ""
                        a.regionName = r
                        a.districtName = d
                    }

                    DaldeDorUIModel(list, c)
                })
    }
}
