/*
 * Moves one menu page from one position to another in the staged menu data by swapping it with
 * each neighbour in turn. configure sets the positions and the sort key before subscription; with
 * the default positions of -1, no page moves. After the move, the current page is set to the sort
 * key and the whole menu is flagged as changed.
 */
package app.menu.loader

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.grid.model.StagingMenuData
import java.util.Collections
import rx.Observable
import rx.Subscriber

class MoveItemAction(
    staging: StagingMenuData,
    eventBus: EventBus,
    backgroundExecutor: BackgroundExecutor,
    schedulerProvider: SchedulerProvider
) : BaseGridAction<Any>(staging, eventBus, backgroundExecutor, schedulerProvider) {

    private var fromPosition: Int = -1
    private var toPosition: Int = -1
    private var sortKey: Int = 0

    fun configure(fromPosition: Int, toPosition: Int, sortKey: Int) {
        this.fromPosition = fromPosition
        this.toPosition = toPosition
        this.sortKey = sortKey
    }

    /**
     * The move happens when the observable is subscribed, not when it is built; no item is emitted
     * to the subscriber before it completes.
     */
    override fun buildObservable(): Observable<Any> = Observable.create { subscriber ->
        try {
            moveItems(this, subscriber)
            subscriber.onCompleted()
        } catch (e: Exception) {
            // Any exception from the move is passed to onError instead of escaping the create
            // block; swaps done before the exception stay applied.
            subscriber.onError(e)
        }
    }

    // Gives each of the two items the other's position and flags both as changed.
    private fun swapDisplayIndexes(first: Int, second: Int) {
        // Each page's displayIndex is set to the index it will hold after the following list swap,
        // so display indexes keep matching list positions.
        menuData.pages[first].displayIndex = second
        menuData.pages[second].displayIndex = first
        menuData.pages[first].isDirty = true
        menuData.pages[second].isDirty = true
    }

    private companion object {
        // Walks the item one step at a time from fromPosition to toPosition.
        private fun moveItems(action: MoveItemAction, subscriber: Subscriber<in Any>) {
            var position = action.fromPosition
            val target = action.toPosition
            // Moving forward from 1 to 3 swaps 1 with 2, then 2 with 3, which carries the page to
            // index 3.
            if (position < target) {
                while (position < target) {
                    val next = position + 1
                    action.swapDisplayIndexes(position, next)
                    Collections.swap(action.menuData.pages, position, next)
                    position = next
                }
            } else {
                // Moving back from 3 to 1 gives a last of 2: swap 3 with 2, then 2 with 1, then
                // stop. When from equals to, last exceeds position and no swap happens.
                val last = target + 1
                if (last <= position) {
                    while (true) {
                        val previous = position - 1
                        action.swapDisplayIndexes(position, previous)
                        Collections.swap(action.menuData.pages, position, previous)
                        if (position == last) {
                            break
                        }
                        position--
                    }
                }
            }
            val menuData = action.menuData
            menuData.currentPage = action.sortKey
            menuData.isDirty = true
        }
    }
}
