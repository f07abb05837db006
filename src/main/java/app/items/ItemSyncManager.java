/*
 * Sends item changes to ItemService and fetches item updates from it, wrapping each service
 * Observable with NetworkUtils2.withAuthRetry.
 */
package app.items;

import app.common.NetworkUtils2;
import app.delivery.item.ItemPacksPayload;
import app.delivery.item.ItemPacksResponse;
import app.delivery.item.ItemSyncPayload;
import app.delivery.item.ItemVersionPayload;
import app.item.ItemDetail;

import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.framework.service.item.ItemService;

import java.util.List;

import rx.Observable;

public class ItemSyncManager {

    private ItemService itemService;

    public ItemSyncManager(ItemService itemService) {
        this.itemService = itemService;
    }

    public Observable<ItemPacksResponse> saveItems(List<ItemDetail> items) {
        // saveItems checks connectivity first and fails with NetworkException(-1) without calling
        // the service; fetchItems makes no such check.
        if (!NetworkUtils2.isNetworkAvailable()) {
            return Observable.error(new NetworkException(-1));
        }

        ItemPacksPayload payload = new ItemPacksPayload();
        // The whole list goes in one payload, with no batching.
        payload.itemPacks = items;

        return NetworkUtils2.withAuthRetry(itemService.createOrUpdateItems(payload));
    }

    public Observable<ItemSyncPayload> fetchItems(long itemVersion) {
        ItemVersionPayload itemVersionPayload = new ItemVersionPayload();
        itemVersionPayload.itemVersion = itemVersion;

        return NetworkUtils2.withAuthRetry(itemService.getItems(itemVersionPayload));
    }
}
