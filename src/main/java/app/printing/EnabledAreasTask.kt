/*
 * Emits only the enabled table areas from TableAreaManager, either as one snapshot or as a live
 * stream, depending on a flag set before the observable is built.
 */
package app.printing

import app.common.table.AreaData
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import app.tablemanager.TableAreaManager
import rx.Observable

class EnabledAreasTask(
    private val manager: TableAreaManager,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<List<AreaData?>?>(
    batchExecutor,
    postExecutionThread
) {

    /**
     * Read when buildUseCaseObservable runs, so setNeedNotify must come first; true selects
     * observeAllTableAreas, false one getAllTableAreas result.
     */
    private var needNotify: Boolean = false

    override fun buildUseCaseObservable(): Observable<List<AreaData?>?> {
        return Observable
            .just(needNotify)
            .concatMap { notify: Boolean ->
                if (notify) manager.observeAllTableAreas() else Observable.just(
                    manager.getAllTableAreas()
                )
            }
            .map { tableAreas: List<AreaData?>? -> filterEnabledAreas(tableAreas) }
    }

    private fun filterEnabledAreas(list: List<AreaData?>?): List<AreaData?>? {
        // A null list passes through as null rather than becoming an empty list.
        return list?.filter { it!!.enabled }
    }

    fun setNeedNotify(needNotify: Boolean) {
        this.needNotify = needNotify
    }
}
