/*
 * Serves regions and districts from the local object store the same way LocationDataStore does,
 * but is built without an event bus and leaves the other CacheStore duties empty. cacheRegions
 * writes region and district rows without posting any event. getRegions applies the same refetch
 * rule keyed by cacheKey through RegionFetchNoop. getSyncStatus emits a single null address. The
 * hardware and notification methods either do nothing or return null instead of an observable.
 */
package app.productcategory;

import address.model.ConfigItem;
import address.model.TreeConfigNode;
import address.selection.Address;
import address.selection.Country;
import address.selection.District;
import address.selection.Region;

import app.common.NetworkUtils2;
import app.config.model.CountryReply;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.RegionTable;
import app.storage2.CacheStore;
import app.fennora.BaseFennoRaHelper;
import setting.SettingRepository;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;
import com.ixtefen.android.ocha.framework.db.model.DBDistrictDao;
import com.ixtefen.android.ocha.framework.db.model.DBRegionDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import org.greenrobot.greendao.Property;

public class NoopLocationDataStore extends BaseFennoRaHelper implements CacheStore {


    /**
     * Key for the last fetch record; getRegions reads it and RegionNoopCacheSaver writes it.
     */
    final String cacheKey = "COMMON_DATA_" + CommonDataVersionType.VER_LOCATION_LIST.id;
    private SettingRepository dataSource;

    public NoopLocationDataStore(ObjectStore app, SettingRepository dataSource) {
        // The bus argument is null, and cacheRegions in this class posts no event.
        super(app, null);
        this.dataSource = dataSource;
    }

    private void cacheRegions(List<Region> regions) {
        // Districts of all regions are gathered into one list and written after the regions; a
        // region with a null district list adds nothing.
        final List<District> allDistricts = new ArrayList<>();
        for (Region item : regions) {
            List<District> districts = item.districts;
            if (districts != null) {
                allDistricts.addAll(districts);
            }
        }
        List<app.db.Region> entities = EntityMapper.layoutItemToEntity(regions, false, EntityMapper.regionToEntity);
        objectStore.updateAll(entities);

        List<RegionTable> districtEntities = EntityMapper.layoutItemToEntity(allDistricts, false, EntityMapper.districtToEntity);
        objectStore.updateAll(districtEntities);
    }

    private District loadDistrict(long id) {
        RegionTable entity = objectStore.getSession().load(RegionTable.class, id);
        return entity == null ? null : EntityMapper.districtFromEntity(entity);
    }

    private List<District> queryDistricts(long regionId, boolean isUseName2) {
        // Filters by regionId and sorts ascending by localText when the flag is true, by name
        // otherwise.
        Property sortBy = isUseName2 ? DBDistrictDao.Properties.localText : DBDistrictDao.Properties.name;

        return EntityMapper.layoutItemToEntity(objectStore.query(objectStore.queryFor(RegionTable.class).where(DBDistrictDao.Properties.regionId.eq(regionId)).orderAsc(sortBy).build()), false, EntityMapper.districtFromEntity);
    }


    private Region loadRegion(long id) {
        app.db.Region entity = objectStore.getSession().load(app.db.Region.class, id);
        return entity == null ? null : EntityMapper.regionFromEntity(entity);
    }

    final List<Region> queryRegions(boolean isUseName2) {
        Property sortBy = isUseName2 ? DBRegionDao.Properties.localText : DBRegionDao.Properties.name;
        // Returns every stored region, ascending by localText when the flag is true, by name
        // otherwise.
        return EntityMapper.layoutItemToEntity(objectStore.query(objectStore.queryFor(app.db.Region.class).orderAsc(sortBy).build()), false, EntityMapper.regionFromEntity);
    }

    final Observable<List<Region>> fetchRegions(final boolean isUseName2) {
        return dataSource.fetchLocation().map(new Func1<CountryReply, List<Region>>() {
            @Override
            public List<Region> call(CountryReply data) {
                // The reply is cached first, and the list returned comes from the database, sorted
                // by the chosen column.
                cacheRegions(data.country.regions);
                return queryRegions(isUseName2);
            }
        });
    }

    @Override
    public void saveSetting(Country item) {

        // A null country or region list writes nothing.
        if (item != null && item.regions != null) {
            cacheRegions(item.regions);
        }
    }

    @Override
    public Observable<Address> getSyncStatus(final boolean useInternalName) {
        // Emits one null address and completes; no settings are read.
        return Observable.just(null);

    }

    @Override
    public Observable<List<Region>> getRegions(final long amount, final boolean isUseName2) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // False, meaning read the database, only when amount is at most zero and the
                // recorded value for cacheKey is positive; for example, amount -1 with a recorded
                // 2 gives false, and amount 0 with nothing recorded gives true.
                return amount <= 0 && NoopLocationDataStore.this.lookupTaxAmount(cacheKey) > 0 ? false : true;
            }
        }).flatMap(new RegionFetchNoop(this, isUseName2, amount));
    }

    @Override
    public Observable<List<District>> getDistricts(final long regionId, final boolean isUseName2) {
        // Offline reads the database directly; online, an error from the first query falls back to
        // queryDistrictsLocal.
        if (NetworkUtils2.isNetworkAvailable()) {
            return queryDistrictsRemote(regionId, isUseName2).onErrorResumeNext(new Func1<Throwable, Observable<List<District>>>() {
                @Override
                public Observable<List<District>> call(Throwable throwable) {
                    return NoopLocationDataStore.this.queryDistrictsLocal(regionId, isUseName2);
                }
            });
        } else {
            return queryDistrictsLocal(regionId, isUseName2);
        }
    }

    private Observable<List<District>> queryDistrictsLocal(final long regionId, final boolean isUseName2) {
        return Observable.fromCallable(new Func0<List<District>>() {
            @Override
            public List<District> call() {

                return NoopLocationDataStore.this.queryDistricts(regionId, isUseName2);

            }
        });
    }

    private Observable<List<District>> queryDistrictsRemote(final long regionId, final boolean isUseName2) {
        // Uses the same queryDistricts database read as the local path.
        return Observable.fromCallable(new Callable<List<District>>() {
            @Override
            public List<District> call() throws Exception {

                return NoopLocationDataStore.this.queryDistricts(regionId, isUseName2);

            }
        });
    }

    final Observable<List<Region>> loadRegionsFromDb(final boolean isUseName2) {
        return Observable.fromCallable(new Func0<List<Region>>() {
            @Override
            public List<Region> call() {
                return NoopLocationDataStore.this.queryRegions(isUseName2);

            }
        });
    }


    /**
     * The list is discarded; nothing is stored.
     */
    @Override
    public void saveHardwareList(List<ConfigItem> list) {
    }

    /**
     * No node query is made; callers receive null.
     */
    @Override
    public Observable<List<TreeConfigNode>> getNotifications(final int fetchLevel, final String parentNodeId, final boolean isUseName2) {
        return null;
    }

    @Override
    public void saveNotifications(List<TreeConfigNode> list) {
    }

    @Override
    public Observable<Region> getRegion(final long regionId) {
        return Observable.fromCallable(new Callable<Region>() {
            @Override
            public Region call() throws Exception {

                return NoopLocationDataStore.this.loadRegion(regionId);
            }
        });
    }

    /**
     * No meta query is made; callers receive null.
     */
    @Override
    public Observable<List<ConfigItem>> getHardwareList() {
        return null;
    }

    @Override
    public Observable<District> getDistrict(final long gridId) {
        return Observable.fromCallable(new Callable<District>() {
            @Override
            public District call() throws Exception {

                return NoopLocationDataStore.this.loadDistrict(gridId);
            }
        });
    }

    @Override
    public Observable<List<TreeConfigNode>> getNotificationsByType(final String notifyId) {
        return null;
    }
}
