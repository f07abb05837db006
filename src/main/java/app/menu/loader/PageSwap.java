/*
 * Moves or swaps two content cells within the current menu page, addressed by their sequence
 * numbers, and marks the page and the menu dirty. Cells are indexed by sequence in a map and
 * rewritten there, and the page content is rebuilt from the map values. The observable completes
 * without emitting a value.
 */
package app.menu.loader;

import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.grid.model.CartUpdateResult;
import app.grid.model.GridPageItem;
import app.grid.model.StagingMenuData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PageSwap extends BaseGridAction {
    private int fromSequence;
    private int toSequence;

    /**
     * Must be called before subscribing; the fields are read when the subscription runs.
     */
    public void setSequences(int from, int to) {
        this.fromSequence = from;
        this.toSequence = to;
    }

    public PageSwap(StagingMenuData menuData, EventBus eventBus, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
        super(menuData, eventBus, backgroundExecutor, schedulerProvider);
    }

    @Override protected Observable buildObservable() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override public void call(Object o) {

                GridPageItem page = MenuGridUtils.getCurrentPage(menuData);


                // If two cells share a sequence, the later one in the list wins and the other is
                // left out of the rebuilt page.
                Map<Integer,CartUpdateResult> sequenceIndexContent = new HashMap<>();
                if(page.pageContent != null)
                    for(CartUpdateResult itemContent : page.pageContent)
                    {
                        sequenceIndexContent.put(itemContent.sequence, itemContent);
                    }

                            CartUpdateResult src = sequenceIndexContent.get(fromSequence);
                            CartUpdateResult dest = sequenceIndexContent.get(toSequence);
                            if(src != null) {
                                // Example, from 2 to 5 with both filled: the cell at 5 moves to 2,
                                // replacing the source there, and a copy of the source goes to 5,
                                // so the two swap. With 5 empty, the source stays at 2 but is
                                // disabled, and its copy fills 5.
                                if(dest != null) {
                                    dest.sequence = fromSequence;
                                    dest.generateClientId(page.sequence);
                                    dest.setDirty(true);
                                    sequenceIndexContent.put(fromSequence, dest);
                                } else
                                {
                                    src.enabled = false;
                                    src.setDirty(true);
                                }

                                // A new object is placed at the target, and its client id is
                                // regenerated from the page's sequence, like the moved cell's.
                                CartUpdateResult newDest = new CartUpdateResult();
                                newDest.copyContentFrom(src);
                                newDest.sequence = toSequence;
                                newDest.generateClientId(page.sequence);
                                newDest.setDirty(true);
                                sequenceIndexContent.put(toSequence, newDest);

                            }

                // HashMap values have no defined order, so the rebuilt list need not follow
                // sequence order.
                page.pageContent = new ArrayList<>(sequenceIndexContent.values());
                page.setDirty(true);
                menuData.setDirty(true);
                getItems();
                // Completes the subscriber, as MoveItemAction does, so the swap's end is seen.
                ((rx.Subscriber) o).onCompleted();


            }
        });
    }
}
