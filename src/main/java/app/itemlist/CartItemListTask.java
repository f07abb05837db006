/*
 * Saves the task's pending items through the repository, posts a BatchListHolder of the saved list
 * on the event bus, and, when the extra-fee flag is on and the staging menu has a free grid slot,
 * puts the first pending item in that slot and saves the grid layout before emitting. Callers set
 * the item with replaceItem and the flag with setExtraFeeEnabled before executing, because
 * buildObservable reads both fields. The emitted list is the one saveAll returned on either
 * branch.
 */
package app.itemlist;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.ProvidedTask;
import app.eventbinding.EventBus;
import app.model.holder.BatchListHolder;
import app.value.NamedDecimalValue;

import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;

import app.grid.model.CartUpdateResult;
import app.grid.model.StagingMenuData;

import java.util.ArrayList;
import java.util.List;

import printer.repository.PrinterListRepository;

import rx.Observable;
import rx.functions.Func1;

import app.menu.loader.MenuGridUtils;
import app.menu.loader.GridLayoutService;

/**
 * Task that updates the item list, posts the result on the event bus and, when enabled,
 * places the item on the extra fee grid slot.
 */
public class CartItemListTask extends ProvidedTask<List<NamedDecimalValue>> {
    /**
     * Pending items to save; starts empty, and replaceItem keeps it at exactly one entry.
     */
    private List<NamedDecimalValue> items = new ArrayList<>();
    /**
     * False until setExtraFeeEnabled is called.
     */
    private boolean extraFeeEnabled;
    private PrinterListRepository itemStore;
    private final StagingMenuData menuData;
    private final GridLayoutService gridStore;

    public CartItemListTask(EventBus bus,
                            PrinterListRepository itemStore,
                            GridLayoutService gridStore,
                            StagingMenuData menuData,
                            BackgroundExecutor executor,
                            SchedulerProvider schedulerProvider) {
        super(bus, executor, schedulerProvider);
        this.itemStore = itemStore;
        this.menuData = menuData;
        this.gridStore = gridStore;
    }

    @Override
    protected Observable<List<NamedDecimalValue>> buildObservable() {
        return itemStore
                .saveAll(items)
                .map(new Func1<List<NamedDecimalValue>, List<NamedDecimalValue>>() {
                    @Override
                    public List<NamedDecimalValue> call(List<NamedDecimalValue> items) {
                        BatchListHolder holder = new BatchListHolder(items);
                        // The holder is posted for each list saveAll emits, before the grid step
                        // runs.
                        getCache().post(holder);

                        return items;
                    }
                })
                .flatMap(new Func1<List<NamedDecimalValue>, Observable<List<NamedDecimalValue>>>() {
                    @Override
                    public Observable<List<NamedDecimalValue>> call(final List<NamedDecimalValue> items) {
                        if (extraFeeEnabled) {
                            // A negative index means no free sequence was found, so the layout is
                            // left alone and the saved list is emitted directly.
                            int index = MenuGridUtils.findFirstFreeSequence(menuData);
                            if (index >= 0) {
                                // Reads the task's own pending list, not the saved list passed in,
                                // and takes its first entry's clientId, so replaceItem must have
                                // run before executing with the flag on.
                                gridStore.setGridObject(index, CartItemListTask.this.items.get(0).clientId, GridLayoutObjectType.GRID_EXTRA_FEE);
                                return gridStore.saveLayout()
                                        .map(new Func1<CartUpdateResult, List<NamedDecimalValue>>() {
                                            @Override
                                            public List<NamedDecimalValue> call(CartUpdateResult cartUpdateResult) {
                                                return items;
                                            }
                                        });
                            }

                        }

                        return Observable.just(items);
                    }
                });
    }

    /**
     * Set the single item to be processed by the task.
     *
     * @param item Local item entity handled by the task.
     */
    public void replaceItem(NamedDecimalValue item) {
        this.items.clear();
        this.items.add(item);
    }

    public void setExtraFeeEnabled(boolean extraFeeEnabled) {
        this.extraFeeEnabled = extraFeeEnabled;
    }
}
