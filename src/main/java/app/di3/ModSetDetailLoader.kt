/*
 * Observes one modifier set through the manager, selected by modSetClientId.
 */
package app.di3

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.modifier.ModifierSet
import app.modifier.ItemModifierManager
import app.task.BaseTask
import rx.Observable

class ModSetDetailLoader(
  private val manager: ItemModifierManager,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider
) : BaseTask<ModifierSet?>(batchExecutor, postExecutionThread) {
  var modSetClientId: String? = null
  /**
   * The id is read when the observable is built. Without an id, a single null is emitted and the
   * stream completes.
   */
  override fun buildUseCaseObservable(): Observable<ModifierSet?> {
    if (modSetClientId == null) {
      return Observable.just(null)
    }
    return manager.observeModifierSet(modSetClientId!!)
  }
}
