package app.storage2;

import address.model.ConfigItem;
import address.model.TreeConfigNode;
import address.selection.Address;
import address.selection.Country;
import address.selection.District;
import address.selection.Region;

import rx.Observable;

import java.util.List;

/**
 * Methods with forceRefresh let the caller skip cached data; the save methods return nothing, so
 * callers get no completion signal from them.
 */
public interface CacheStore {
    Observable<List<Region>> getRegions(long shopId, boolean forceRefresh);
    Observable<List<District>> getGridPages(long shopId, boolean forceRefresh);
    Observable<District> getGridInfo(long shopId);
    Observable<List<TreeConfigNode>> getNotifications(int source, String folder, boolean forceRefresh);
    /**
     * The parameter is named pageOffset, yet one Region is returned, not a list.
     */
    Observable<Region> getSubscription(long pageOffset);
    Observable<List<ConfigItem>> getHardwareList();
    Observable<List<TreeConfigNode>> getNotificationsByType(String type);
    Observable<Address> getSyncStatus(boolean forceRefresh);
    void saveNotifications(List<TreeConfigNode> list);
    void saveHardwareList(List<ConfigItem> items);
    void saveSetting(Country country);
}
