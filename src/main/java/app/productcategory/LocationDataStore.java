/*
 * Stores location reference data in the local object store and serves it back as RxJava
 * observables: regions with their districts, location tree nodes and location meta items. Regions
 * arrive from SettingRepository.fetchLocation or saveSetting. cacheRegions flattens them into
 * region and district rows and announces them on the bus. getRegions uses RegionFetchFunc to
 * choose between refetching and reading the database, based on the value kept under cacheKey. Most
 * reads wrap a synchronous database query in fromCallable, so they run on subscription.
 * getSyncStatus fills in the shop address from AppStore settings with region and district names
 * looked up here.
 */
package app.productcategory;

import android.text.TextUtils;

import address.model.ConfigItem;
import address.model.TreeConfigNode;
import address.selection.Address;
import address.selection.CompactSetting;
import address.selection.Country;
import address.selection.District;
import address.selection.Region;

import app.config.model.CountryReply;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.OrderRecord;
import app.db.RegionTable;
import app.db.SessionRecord;
import app.common.NetworkUtils2;
import app.eventbinding.EventBus;
import app.model.holder.RewardListHolder;
import app.storage2.AppStore;
import app.storage2.CacheStore;
import app.fennora.BaseFennoRaHelper;
import setting.SettingRepository;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;
import com.ixtefen.android.ocha.framework.db.model.DBDistrictDao;
import com.ixtefen.android.ocha.framework.db.model.DBLocationMetaNodeDao;
import com.ixtefen.android.ocha.framework.db.model.DBLocationNodeDao;
import com.ixtefen.android.ocha.framework.db.model.DBRegionDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.WhereCondition;

import app.common.Logger2;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import org.greenrobot.greendao.Property;

public class LocationDataStore extends BaseFennoRaHelper implements CacheStore {

    /**
     * Key under which the last successful region fetch is recorded; getRegions reads it and
     * RegionCacheSaver writes it.
     */
    final String cacheKey = "COMMON_DATA_" + CommonDataVersionType.VER_LOCATION_LIST.id;

    private SettingRepository dataSource;
    private AppStore settingStore;

    public LocationDataStore(ObjectStore app, EventBus bus, SettingRepository dataSource, AppStore settingStore) {
        super(app, bus);
        this.dataSource = dataSource;
        this.settingStore = settingStore;
    }

    private void cacheRegions(List<Region> regions) {
        // Districts of every region are gathered into one list so they can be written in a single
        // updateAll after the regions; regions with a null district list add no rows.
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
        // Posted only after both writes, so a listener that reads the database sees the new
        // regions and districts.
        bus.post(new RewardListHolder(regions));
    }

    private District loadDistrict(long id) {
        RegionTable entity = objectStore.getSession().load(RegionTable.class, id);
        // A missing row gives null rather than a District.
        return entity == null ? null : EntityMapper.districtFromEntity(entity);
    }

    private List<District> queryDistricts(long regionId, boolean isUseName2) {
        // The flag picks the ascending sort column: localText when true, name otherwise.
        Property sortBy = isUseName2 ? DBDistrictDao.Properties.localText : DBDistrictDao.Properties.name;

        return EntityMapper.layoutItemToEntity(objectStore.query(objectStore.queryFor(RegionTable.class).where(DBDistrictDao.Properties.regionId.eq(regionId)).orderAsc(sortBy).build()), false, EntityMapper.districtFromEntity);
    }

    // Returns the node followed by all of its ancestors, walking up through parentId
    private List<TreeConfigNode> loadLocationPath(String id) {
        // An id with no row returns an empty list, which also ends the recursion; for example,
        // node C with parent B, whose parent A has no parent row, gives [C, B, A].
        List<TreeConfigNode> path = new ArrayList<>();
        OrderRecord entity = objectStore.getSession().load(OrderRecord.class, id);
        if (entity == null) {
            return path;
        }
        TreeConfigNode node = EntityMapper.treeNodeFromEntity(entity);
        SessionRecord metaNode = objectStore.getSession().load(SessionRecord.class, id);
        path.add(node);
        path.addAll(loadLocationPath(node.parentId));
        return path;
    }

    private Region loadRegion(long id) {
        app.db.Region entity = objectStore.getSession().load(app.db.Region.class, id);
        return entity == null ? null : EntityMapper.regionFromEntity(entity);
    }

    final List<Region> queryRegions(boolean isUseName2) {
        Property sortBy = isUseName2 ? DBRegionDao.Properties.localText : DBRegionDao.Properties.name;
        return EntityMapper.layoutItemToEntity(objectStore.query(objectStore.queryFor(app.db.Region.class).orderAsc(sortBy).build()), false, EntityMapper.regionFromEntity);
    }

    final Observable<List<Region>> fetchRegions(final boolean isUseName2) {
        return dataSource.fetchLocation().map(new Func1<CountryReply, List<Region>>() {
            @Override
            public List<Region> call(CountryReply data) {
                LocationDataStore.this.cacheRegions(data.country.regions);
                // The returned list is re-read from the database after caching, so it comes sorted
                // by the chosen column rather than in reply order.
                return queryRegions(isUseName2);
            }
        });
    }

    @Override
    public void saveSetting(Country item) {

        // A null country or a null region list writes nothing.
        if (item != null && item.regions != null) {
            cacheRegions(item.regions);
        }
    }

    @Override
    public Observable<Address> getSyncStatus(final boolean useInternalName) {
        // One Address is emitted per settings emission from AppStore, or null when there is no
        // shop profile.
        return settingStore.getPendingItems().map(new Func1<CompactSetting, Address>() {
            @Override
            public Address call(CompactSetting compactSetting) {
                if (compactSetting != null && compactSetting.shopProfile != null) {
                    Address shopAddress = compactSetting.shopProfile.address;
                    if (shopAddress != null) {
                        // A name is filled in only when it is empty, taken from the stored row; an
                        // unknown id leaves it empty, and the value is written onto the address
                        // object inside the emitted settings itself.
                        if (TextUtils.isEmpty(shopAddress.regionName)) {
                            Logger2.log("load region from db");

                            Region obj = loadRegion(shopAddress.regionId);
                            if (obj != null) {
                                shopAddress.regionName = useInternalName ? obj.localText : obj.name;
                            }
                        }

                        if (TextUtils.isEmpty(shopAddress.districtName)) {
                            Logger2.log("load district from db");
                            District district = loadDistrict(shopAddress.districtId);
                            if (district != null) {
                                shopAddress.districtName = useInternalName ? district.localText : district.name;
                            }
                        }
                    }
                    return shopAddress;
                }

                return null;
            }
        });
    }

    @Override
    public Observable<List<Region>> getRegions(final long amount, final boolean isUseName2) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Emits false, meaning read the database, only when amount is zero or less and the
                // recorded value for cacheKey is positive. For example, amount 0 after a fetch
                // recorded 1 gives false, while amount 5 always gives true and asks for a fetch.
                return amount <= 0 && LocationDataStore.this.lookupTaxAmount(cacheKey) > 0 ? false : true;
            }
        }).flatMap(new RegionFetchFunc(this, isUseName2,amount));
    }

    @Override
    public Observable<List<District>> getDistricts(final long regionId, final boolean isUseName2) {
        // Offline goes straight to the database; online, an error from the first query falls back
        // to queryDistrictsLocal.
        if (NetworkUtils2.isNetworkAvailable()) {
            return queryDistrictsRemote(regionId, isUseName2).onErrorResumeNext(new Func1<Throwable, Observable<List<District>>>() {
                @Override
                public Observable<List<District>> call(Throwable throwable) {
                    return LocationDataStore.this.queryDistrictsLocal(regionId, isUseName2);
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

                return LocationDataStore.this.queryDistricts(regionId, isUseName2);

            }
        });
    }

    private Observable<List<District>> queryDistrictsRemote(final long regionId, final boolean isUseName2) {
        // Reads districts with the same queryDistricts call as the local path; a thrown exception
        // becomes onError, which getDistricts catches.
        return Observable.fromCallable(new Callable<List<District>>() {
            @Override
            public List<District> call() throws Exception {

                return LocationDataStore.this.queryDistricts(regionId, isUseName2);

            }
        });
    }

    final Observable<List<Region>> loadRegionsFromDb(final boolean isUseName2) {
        return Observable.fromCallable(new Func0<List<Region>>() {
            @Override
            public List<Region> call() {
                return LocationDataStore.this.queryRegions(isUseName2);

            }
        });
    }


    @Override
    public void saveHardwareList(List<ConfigItem> list) {
        // Meta items are written with updateAll; getHardwareList reads back the visible ones.
        objectStore.updateAll(EntityMapper.layoutItemToEntity(list, false, EntityMapper.locationMetaToEntity));
    }

    @Override
    public Observable<List<TreeConfigNode>> getNotifications(final int fetchLevel, final String parentNodeId, final boolean isUseName2) {
        return Observable.fromCallable(new Func0<List<TreeConfigNode>>() {
            @Override
            public List<TreeConfigNode> call() {
                // Sorts ascending by internalName when the flag is true, by localName otherwise.
                Property sortBy = isUseName2 ? DBLocationNodeDao.Properties.internalName : DBLocationNodeDao.Properties.localName;
                WhereCondition levelSelector = DBLocationNodeDao.Properties.level.eq(fetchLevel);
                // A non-empty parent id replaces the level filter entirely; with a null or empty
                // parent id, nodes are selected by level alone.
                WhereCondition parentSelector = !TextUtils.isEmpty(parentNodeId) ? DBLocationNodeDao.Properties.parentId.eq(parentNodeId) : levelSelector;
                return EntityMapper.layoutItemToEntity(LocationDataStore.this.objectStore.query(LocationDataStore.this.objectStore.queryFor(OrderRecord.class).where(parentSelector).orderAsc(sortBy).build()), false, EntityMapper.locationNodeFromEntity);
            }
        });
    }

    @Override
    public void saveNotifications(List<TreeConfigNode> list) {

        List<OrderRecord> entities = EntityMapper.layoutItemToEntity(list, false, EntityMapper.locationNodeToEntity);
        objectStore.updateAll(entities);
    }

    @Override
    public Observable<Region> getRegion(final long regionId) {
        return Observable.fromCallable(new Callable<Region>() {
            @Override
            public Region call() throws Exception {

                return LocationDataStore.this.loadRegion(regionId);
            }
        });
    }

    @Override
    public Observable<List<ConfigItem>> getHardwareList() {


        return Observable.fromCallable(new Func0<List<ConfigItem>>() {
            @Override
            public List<ConfigItem> call() {
                // Only visible meta items are returned, highest level first.
                return EntityMapper.layoutItemToEntity(objectStore.query(objectStore.queryFor(SessionRecord.class).where(DBLocationMetaNodeDao.Properties.isVisible.eq(true)).orderDesc(DBLocationMetaNodeDao.Properties.level).build()), false, EntityMapper.locationMetaFromEntity);
            }
        });
    }

    @Override
    public Observable<District> getDistrict(final long gridId) {
        return Observable.fromCallable(new Callable<District>() {
            @Override
            public District call() throws Exception {

                return LocationDataStore.this.loadDistrict(gridId);
            }
        });
    }

    @Override
    public Observable<List<TreeConfigNode>> getNotificationsByType(final String notifyId) {
        return Observable.fromCallable(new Func0<List<TreeConfigNode>>() {
            @Override
            public List<TreeConfigNode> call() {

                // Walks from notifyId up through its ancestors via loadLocationPath; an unknown id
                // emits an empty list.
                return LocationDataStore.this.loadLocationPath(notifyId);

            }
        });
    }
}
