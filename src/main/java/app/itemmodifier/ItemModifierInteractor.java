/*
 * Builds item-modifier requests and hands them to ItemModifierService, wrapping each returned
 * Observable with NetworkUtils2.withAuthRetry. The interactor keeps no state besides the injected
 * service, so each call stands alone.
 */
package app.itemmodifier;

import app.common.NetworkUtils2;

import com.ixtefen.android.ocha.framework.service.itemmodifier.ItemModifierService;

import modifierapi.ItemModifierBundle;
import modifierapi.ItemModifierGetRequest;
import modifierapi.ItemModifierGetResponse;
import modifierapi.ItemModifierUpdateRequest;
import modifierapi.ItemModifierUpdateResponse;

import rx.Observable;

public class ItemModifierInteractor {

    private ItemModifierService itemModifierService;

    public ItemModifierInteractor(ItemModifierService itemModifierService) {
        this.itemModifierService = itemModifierService;
    }

    /**
     * Only the group id is set on the request; every other request field keeps its default.
     */
    public Observable<ItemModifierGetResponse> loadItemModifier(long itemModifierGroupId) {
        ItemModifierGetRequest itemModifierGetRequest = new ItemModifierGetRequest();
        itemModifierGetRequest.groupId = itemModifierGroupId;

        return NetworkUtils2.withAuthRetry(itemModifierService.loadFromNetwork(itemModifierGetRequest));
    }


    /**
     * The array goes onto the request by reference, not copied, so the caller's array and the
     * request share the same elements.
     */
    public Observable<ItemModifierUpdateResponse> updateItemModifiers(ItemModifierBundle[] itemModifiersList) {
        ItemModifierUpdateRequest req = new ItemModifierUpdateRequest();
        req.itemModifiers = itemModifiersList;
        return NetworkUtils2.withAuthRetry(itemModifierService.updateItemModifier(req));
    }

}
