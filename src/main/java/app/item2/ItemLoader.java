/*
 * Saves an item, then may place it on the menu grid and clears member-point rules if the item is
 * disabled, emitting the saved item at the end. load stores the item and runs the task.
 * buildObservable chains these steps: saveItem, a cache post of the result, an optional
 * grid-layout save, and the point-rule deletion, with each step passing the item along.
 * setPosition and setRefreshOnSelect must be called before load to affect that run. The shared
 * StagingMenuData holds the item only while the grid layout is being saved.
 */
package app.item2;

import app.cashdrawer.api.CashDrawerApi;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.item.Item;
import app.member.MemberRepository;
import app.menu.loader.GridLayoutService;
import app.menu.loader.MenuGridUtils;
import app.model.holder.QuestionListHolder;
import app.task.ProvidedTask;

import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;
import com.ixtefen.android.ocha.domain.interactor.membership.MemberPointObjectType;

import app.grid.model.CartUpdateResult;
import app.grid.model.StagingMenuData;

import java.util.Arrays;
import java.util.Collections;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ItemLoader extends ProvidedTask<Item> {

    private CashDrawerApi itemRepository;
    private MemberRepository memberPoints;
    private final StagingMenuData menuData;

    private Item item;
    private int position = -1;
    private boolean refreshOnSelect = false;
    private final GridLayoutService gridLayoutService;

    public ItemLoader(EventBus eventBus, CashDrawerApi itemRepository, MemberRepository memberPoints, StagingMenuData menuData, GridLayoutService gridLayoutService, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(eventBus, backgroundExecutor, schedulerProvider);
        this.itemRepository = itemRepository;
        this.memberPoints = memberPoints;
        this.menuData = menuData;
        this.gridLayoutService = gridLayoutService;
    }

    @Override
    protected Observable<Item> buildObservable() {
        // With no item set, the stream completes without emitting anything, so the subscriber gets
        // only completion.
        if (item == null) {
            return Observable.empty();
        }
        // Position is copied when the stream is built, but refreshOnSelect is read later, when the
        // saved item arrives.
        final int startPosition = position;
        return itemRepository.saveItem(item).map(new Func1<Item, Item>() {
            @Override
            public Item call(Item item) {
                if (item != null) {
                    // Other listeners get the saved item through the cache, wrapped in a
                    // one-element list; a null result skips the post but is still passed on.
                    getCache().post(new QuestionListHolder(Collections.singletonList(item)));
                }
                return item;
            }
        }).flatMap(new Func1<Item, Observable<Item>>() {
            @Override
            public Observable<Item> call(Item item) {
                // Grid placement happens once per setRefreshOnSelect(true) because the flag is
                // cleared here. If the item does not support standard price, placement is skipped
                // and the flag stays set.
                if (refreshOnSelect && item.supportsStandardPrice()) {
                    refreshOnSelect = false;
                    int sequence = startPosition;
                    // No position given: use the first free grid slot
                    if (sequence < 0) {
                        // For example, position -1 asks the grid for its first free sequence. A
                        // negative answer means there is no free slot, and the branch below then
                        // skips placement.
                        sequence = MenuGridUtils.findFirstFreeSequence(menuData);
                    }
                    if (sequence >= 0) {
                        menuData.items = Collections.singletonList(item);
                        // The grid entry uses the clientId of the item given to load, not that of
                        // the object saveItem returned.
                        gridLayoutService.setGridObject(sequence, ItemLoader.this.item.clientId, GridLayoutObjectType.GRID_ITEM);
                        return gridLayoutService.saveLayout().map(new Func1<CartUpdateResult, Item>() {
                            @Override
                            public Item call(CartUpdateResult event) {
                                // Staging data is cleared once the layout save emits, so it holds
                                // the item only during that save.
                                menuData.items = null;
                                return item;
                            }
                        });
                    } else {
                        return Observable.just(item);
                    }
                } else {
                    return Observable.just(item);
                }
            }
        }).flatMap(new Func1<Item, Observable<Item>>() {
            @Override
            public Observable<Item> call(Item item) {
                // For a disabled item, point rules for its clientId are deleted under the item
                // object type. The Boolean result is discarded and the item is emitted.
                if (!item.enabled) {
                    return memberPoints.deleteObjectPointRules(Arrays.asList(item.clientId), MemberPointObjectType.MEMBER_POINT_OBJECT_TYPE_ITEM.getValue()).map(new Func1<Boolean, Item>() {
                        @Override
                        public Item call(Boolean result) {
                            return item;
                        }
                    });
                }
                return Observable.just(item);
            }
        });
    }

    public void load(Item item, Subscriber<Item> subscriber) {
        this.item = item;
        super.execute(subscriber);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRefreshOnSelect(boolean refreshOnSelect) {
        this.refreshOnSelect = refreshOnSelect;
    }

}
