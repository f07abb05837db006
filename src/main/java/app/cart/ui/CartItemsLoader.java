/*
 * Saves the single discount given to setItem through OrderQueryApi.saveAll and posts the saved
 * list to the task cache as a NoteListHolder. Only when grid placement is enabled and
 * MenuGridUtils finds a free position does it then put that discount's clientId into the grid
 * layout and save the layout. In each successful branch the emitted value is the saved list; the
 * layout-save result is mapped away.
 */
package app.cart.ui;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.eventbinding.EventBus;
import app.menu.loader.GridLayoutService;
import app.menu.loader.MenuGridUtils;
import app.model.discount.Discount;
import app.model.holder.NoteListHolder;
import app.orderquery.OrderQueryApi;
import app.task.ProvidedTask;
import com.ixtefen.android.ocha.domain.interactor.enumdata.GridLayoutObjectType;
import app.grid.model.CartUpdateResult;
import app.grid.model.StagingMenuData;
import java.util.ArrayList;
import java.util.List;
import rx.Observable;
import rx.functions.Func1;

public class CartItemsLoader extends ProvidedTask<List<Discount>> {

    /**
     * Holds at most one discount and is replaced by setItem. It starts empty, so if setItem was
     * never called, saveAll gets an empty list, and with grids enabled and a free slot,
     * items.get(0) throws.
     */
    private List<Discount> items = new ArrayList<>();

    private OrderQueryApi repository;

    private final GridLayoutService gridRepository;
    private final StagingMenuData gridSource;

    /**
     * False by default, so without setGridEnabled(true) the grid step is skipped.
     */
    private boolean gridEnabled;

    public CartItemsLoader(EventBus eventBus,
                           OrderQueryApi repository,
                           GridLayoutService gridRepository,
                           StagingMenuData gridSource,
                           BackgroundExecutor backgroundExecutor,
                           SchedulerProvider schedulerProvider) {
        super(eventBus, backgroundExecutor, schedulerProvider);
        this.repository = repository;
        this.gridSource = gridSource;
        this.gridRepository = gridRepository;
    }

    @Override
    protected Observable<List<Discount>> buildObservable() {
        return repository.saveAll(items).map(new Func1<List<Discount>, List<Discount>>() {
            @Override
            public List<Discount> call(List<Discount> list) {
                // Posted before the grid step, so the cache is updated even if saving the layout
                // later fails.
                getCache().post(new NoteListHolder(list));
                return list;
            }
        }).flatMap(new Func1<List<Discount>, Observable<List<Discount>>>() {
            @Override
            public Observable<List<Discount>> call(List<Discount> discounts) {
                if (gridEnabled) {
                    // A negative result means no free position; 0 is a valid position.
                    int firstMissingPosition = MenuGridUtils.findFirstFreeSequence(gridSource);
                    if (firstMissingPosition >= 0) { // a free grid position was found, place the first item there
                        // Uses the clientId of the in-memory item from setItem, not of the element
                        // returned by saveAll.
                        gridRepository.setGridObject(firstMissingPosition, items.get(0).clientId, GridLayoutObjectType.GRID_DISCOUNT);
                        return gridRepository.saveLayout().map(new Func1<CartUpdateResult, List<Discount>>() {
                            @Override
                            public List<Discount> call(CartUpdateResult cartUpdateResult) {
                                return discounts;
                            }
                        });
                    } else { // no free grid position
                        return Observable.just(discounts);
                    }
                } else {
                    return Observable.just(discounts);
                }
            }
        });
    }

    public void setItem(Discount item) {
        this.items.clear();
        this.items.add(item);
    }

    public void setGridEnabled(boolean gridEnabled) {
        this.gridEnabled = gridEnabled;
    }
}
