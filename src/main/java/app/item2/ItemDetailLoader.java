/*
 * Loads one item by id from the cash-drawer API and, when details are switched on, attaches
 * modifier data before emitting it. Callers set the detail flag with setWithDetails, then call
 * load, which stores the id and starts the task through BaseTask.execute. buildObservable reads
 * both fields when it builds the stream. In detail mode the item is emitted only after the
 * modifier-set stream and the item-option query have each produced a list, which zip pairs up.
 */
package app.item2;

import app.cashdrawer.api.CashDrawerApi;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.item.Item;
import app.model.modifier.ItemModifierLink;
import app.model.modifier.ModifierSet;
import app.modifier.ItemModifierManager;
import app.task.BaseTask;
import itemrepo.ItemRepository;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

public class ItemDetailLoader extends BaseTask<Item> {

    private CashDrawerApi itemRepository;
    private ItemModifierManager itemModifierManager;
    private ItemRepository modifierRepository;

    private boolean withDetails = false;
    private String itemId;

    public ItemDetailLoader(CashDrawerApi itemRepository, ItemModifierManager itemModifierManager, ItemRepository modifierRepository, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(backgroundExecutor, schedulerProvider);
        this.itemRepository = itemRepository;
        this.itemModifierManager = itemModifierManager;
        this.modifierRepository = modifierRepository;
    }

    @Override
    protected Observable<Item> buildObservable() {
        // Copies both fields into finals so the anonymous functions work with the values present
        // when the stream was built, not values a later load call writes.
        final boolean loadDetails = withDetails;
        final String requestedId = itemId;
        return itemRepository.getById(requestedId).concatMap(new Func1<Item, Observable<Item>>() {
            @Override
            public Observable<Item> call(final Item item) {
                if (!loadDetails) {
                    return Observable.just(item);
                } else {
                    // Option links are queried with the requested id, not with the id of the item
                    // the repository returned.
                    Observable<List<ItemModifierLink>> options = modifierRepository.getItemOptions(requestedId, false);
                    // zip emits once per pair of lists and mutates the same Item instance each
                    // time: modOptions gets the modifier sets and modSets gets the links, so
                    // subscribers receive the changed item object itself.
                    return Observable.zip(itemModifierManager.observeAllModifierSets(), options, new Func2<List<ModifierSet>, List<ItemModifierLink>, Item>() {
                        @Override
                        public Item call(List<ModifierSet> modifierSets, List<ItemModifierLink> modifierSetItems) {
                            item.modOptions = modifierSets;
                            item.modSets = modifierSetItems;
                            return item;
                        }
                    });
                }
            }
        });
    }

    /**
     * The detail flag is not reset here, so whatever setWithDetails last stored applies to this
     * load and to every later one.
     */
    public void load(String itemId, Subscriber<Item> subscriber) {
        this.itemId = itemId;
        super.execute(subscriber);
    }

    public void setWithDetails(boolean loadingDetails) {
        this.withDetails = loadingDetails;
    }

}
