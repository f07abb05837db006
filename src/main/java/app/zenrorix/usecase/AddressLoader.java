/*
 * Resolves display names for the shop address held in the first pending CompactSetting, producing
 * that same Address with regionName and districtName filled in. The chain runs a region step and
 * then a district step. Each step is a flatMap that first asks the CacheStore for a list it then
 * ignores and afterwards looks up the single entry by id. Both steps share the loader's
 * addressRepository and useLocalNames, and receive the english flag fixed when buildObservable
 * runs. A missing profile or address short-circuits to a single null that the district step passes
 * along, and an id of 0 skips that lookup.
 */
package app.zenrorix.usecase;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import address.selection.Address;
import address.selection.CompactSetting;
import address.selection.District;
import address.selection.Region;
import address.selection.ShopProfile;
import app.storage2.AppStore;
import app.storage2.CacheStore;
import app.task.BaseTask;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class AddressLoader extends BaseTask<Address> {
    private AppStore shopRepository;
    /**
     * Package-private so the nested steps can reach it through their explicit loader reference.
     */
    CacheStore addressRepository;
    private String languageCode;
    /**
     * Chooses localText over name for both region and district; it is read when each name is
     * mapped, so setUseLocalNames affects lookups that have not reached the mapping yet.
     */
    boolean useLocalNames = true;

    public AddressLoader(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, final AppStore shopRepository,
                         CacheStore addressRepository) {
        super(backgroundExecutor, schedulerProvider);
        this.shopRepository = shopRepository;
        this.addressRepository = addressRepository;
    }

    @Override
    public Observable<Address> buildObservable() {
        // Computed once per build and handed to both steps; calling equals on the literal avoids a
        // NullPointerException when languageCode is null.
        final boolean english = "en".equals(languageCode);

        // Only the first pending setting is taken, so later emissions from getPendingItems are
        // dropped; region must run before district because the district step receives the Address
        // the region step emits.
        return
            shopRepository.getPendingItems()
                .take(1)

                // fetch region
                .flatMap(new AddressRegionStep(AddressLoader.this, english))

                // fetch district
                .flatMap(new DistrictStep(AddressLoader.this, english));
    }

    /**
     * Second step: null and addresses with districtId 0 pass through unchanged, otherwise
     * districtName is filled. Example: districtId 0 emits the address exactly as the region step
     * left it, region name included.
     */
    class DistrictStep implements Func1<Address, Observable<Address>> {
        final AddressLoader loader;
        final boolean english;

        DistrictStep(AddressLoader loader, boolean english) {
            this.loader = loader;
            this.english = english;
        }

        @Override
        public Observable<Address> call(Address address) {
            // A null here comes from the region step's missing profile or address and is forwarded
            // as the task result.
            if (address == null) return Observable.just(null);

            if (address.districtId == 0) return Observable.just(address);

            // The district pages are fetched by regionId, but their list is ignored; the name
            // comes from getDistrict by districtId.
            return loader
                .addressRepository.getDistricts(address.regionId, english)
                .flatMap(new DistrictLookup(DistrictStep.this, address));
        }

        /**
         * Runs once for each list getDistricts emits, so several emissions yield the same Address
         * several times.
         */
        class DistrictLookup implements Func1<List<District>, Observable<Address>> {
            final DistrictStep step;
            final Address address;

            DistrictLookup(DistrictStep step, Address address) {
                this.step = step;
                this.address = address;
            }

            @Override
            public Observable<Address> call(List<District> districts) {
                return
                    step.loader.addressRepository.getDistrict(address.districtId)
                    .map(new DistrictNameMapper(DistrictLookup.this));
            }

            class DistrictNameMapper implements Func1<District, Address> {
                final DistrictLookup lookup;

                DistrictNameMapper(DistrictLookup lookup) {
                    this.lookup = lookup;
                }

                @Override
                public Address call(District district) {
                    // Writes into the Address object taken from the shop profile, so the
                    // CompactSetting that supplied it sees the new name too; a null District
                    // leaves districtName as it was.
                    if (district != null) lookup.address.districtName = lookup.step.loader.useLocalNames ? district.localText : district.name;
                    return lookup.address;
                }
            }
        }
    }




    /**
     * First step: unwraps profile.address from the setting; the setting itself must be non-null,
     * since shopProfile is read without a check.
     */
    class AddressRegionStep implements Func1<CompactSetting, Observable<Address>> {
        final AddressLoader loader;
        final boolean english;

        AddressRegionStep(AddressLoader loader, boolean english) {
            this.loader = loader;
            this.english = english;
        }

        @Override
        public Observable<Address> call(CompactSetting setting) {
            ShopProfile profile = setting.shopProfile;
            if (profile == null) return Observable.just(null);

            Address address = profile.address;
            if (address == null) return Observable.just(null);

            // Example: regionId 0 returns the address without any repository call and leaves
            // regionName untouched, while the district step still runs afterwards.
            if (address.regionId == 0) return Observable.just(address);

            // The region list is requested with the english flag but is not read; getRegion by
            // regionId supplies the name.
            return
                loader
                    .addressRepository.getRegions(0, english)
                    .flatMap(new RegionLookup(AddressRegionStep.this, address));
        }

        class RegionLookup implements Func1<List<Region>, Observable<Address>> {
            final AddressRegionStep step;
            final Address address;

            RegionLookup(AddressRegionStep step, Address address) {
                this.step = step;
                this.address = address;
            }

            @Override
            public Observable<Address> call(List<Region> regions) {
                return
                    step.loader.addressRepository.getRegion(address.regionId)
                    .map(new RegionNameMapper(RegionLookup.this));
            }

            class RegionNameMapper implements Func1<Region, Address> {
                final RegionLookup lookup;

                RegionNameMapper(RegionLookup lookup) {
                    this.lookup = lookup;
                }

                @Override
                public Address call(Region region) {
                    // Same in-place write as the district mapper; a null Region leaves regionName
                    // unchanged.
                    if (region != null) lookup.address.regionName = lookup.step.loader.useLocalNames ? region.localText : region.name;
                    return lookup.address;
                }
            }
        }
    }
    /**
     * Only changes which text later mappings pick; no new lookup is started.
     */
    public void setUseLocalNames(boolean value) {
        this.useLocalNames = value;
    }

}
