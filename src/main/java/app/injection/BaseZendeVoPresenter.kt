/*
 * Presenter that drives two tasks for a page view. One sends a touch type for a page index. The
 * other observes a stream and pushes each non-null integer to the view as its page index. Both
 * lateinit tasks must be assigned before any method runs, or the access throws.
 */
package app.injection

import app.zendevo.task.ZendeVoTouchEventUpdateTask
import app.common.Logger2
import app.monitor2.MonitorViewTypeUpdateTask
import app.mvp.BasePresenter
import rx.Subscriber
import app.wrappers.IntegerValue

class BaseZendeVoPresenter constructor(view: PageView) : BasePresenter<PageView>(view) {

    lateinit var monitorZendeVoViewTypeUpdateTask: MonitorViewTypeUpdateTask
    lateinit var zendeVoTouchEventUpdateTask: ZendeVoTouchEventUpdateTask

    override fun unsubscribe2() {
        // Both tasks are unsubscribed before the base cleanup runs.
        monitorZendeVoViewTypeUpdateTask.unsubscribe()
        zendeVoTouchEventUpdateTask.unsubscribe()
        super.unsubscribe2()
    }

    fun updateTouchType(pageIndex: Int) {
        Logger2.info(TAG, "zendeVoTouchTypeUpdateTask")
        // The type must be set before execution, since the task runs with whatever type it holds.
        zendeVoTouchEventUpdateTask.setTouchType(pageIndex)
        zendeVoTouchEventUpdateTask.executeOnEmptySubscriber()
    }

    fun monitorZendeVoView() {
        Logger2.info(TAG, "monitorAdminStandByViewUpdate")
        monitorZendeVoViewTypeUpdateTask.execute(object: Subscriber<IntegerValue?>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                Logger2.error(TAG, "monitorZendeVoViewUpdateTask failed: ${e?.message}")
            }

            override fun onNext(it: IntegerValue?) {
                Logger2.info(TAG, "monitorZendeVoViewUpdateTask success")
                // A null emission or null value is ignored, and the page index stays unchanged.
                if (it != null) {
                    it.value?.apply { view.setPageIndex(this) }
                }
            }
        })
    }

    companion object {
        const val TAG = "BaseZendeVoPresenter"
    }
}
