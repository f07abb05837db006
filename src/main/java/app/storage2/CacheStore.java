/*
 * Read and save operations for cached address and configuration data. They cover regions by shop,
 * districts by region, single lookups by id, notification config trees, the hardware list and a
 * sync-status Address. getRegions, getDistricts, getNotifications and getSyncStatus take a
 * forceRefresh flag, and the save methods return nothing.
 */
package app.storage2;

import address.model.ConfigItem;
import address.model.TreeConfigNode;
import address.selection.Address;
import address.selection.Country;
import address.selection.District;
import address.selection.Region;

import rx.Observable;

import java.util.List;

public interface CacheStore {
    Observable<List<Region>> getRegions(long shopId, boolean forceRefresh);
    Observable<List<District>> getDistricts(long regionId, boolean forceRefresh);
    Observable<District> getDistrict(long districtId);
    Observable<List<TreeConfigNode>> getNotifications(int source, String folder, boolean forceRefresh);
    /**
     * Returns the one Region with the given id, not a list.
     */
    Observable<Region> getRegion(long regionId);
    Observable<List<ConfigItem>> getHardwareList();
    Observable<List<TreeConfigNode>> getNotificationsByType(String type);
    Observable<Address> getSyncStatus(boolean forceRefresh);
    void saveNotifications(List<TreeConfigNode> list);
    void saveHardwareList(List<ConfigItem> items);
    void saveSetting(Country country);
}
