/*
 * Sends a point change for a member together with a note, then shows the Long the task emits.
 * updateMemberPoint writes both the member and the note onto the injected task before executing
 * it. onDestroy unsubscribes the task.
 */
package app.member2

import app.common.Logger2
import app.member.model.MemberAccountInfo
import app.membership.query.MembershipLookupTask
import app.mvp.BasePresenter
import javax.inject.Inject
import rx.Subscriber

class MemberPointPresenter(view: PointEditView) :
    BasePresenter<PointEditView>(view) {

    @Inject
    lateinit var mUpdateMemberPointTask: MembershipLookupTask

    override fun onDestroy() {
        super.onDestroy()
        mUpdateMemberPointTask.unsubscribe()
    }

    fun updateMemberPoint(
        member: MemberAccountInfo,
        note: String,
        ) {
        view.setLoading(true)
        mUpdateMemberPointTask.setMemberInfo(member)
        // Both values live on the task, so they must be set before execute, and a later call
        // overwrites them.
        mUpdateMemberPointTask.setNote(note)
        mUpdateMemberPointTask.executeWithUnsubscribe(object :
            Subscriber<Long>() {
            override fun onCompleted() {
            }

            // Errors are logged and also passed to showError after loading is cleared.
            override fun onError(e: Throwable) {
                Logger2.e(e)
                view!!.setLoading(false)
                view!!.showError(e)
            }

            // The emitted Long is the member's new point total.
            override fun onNext(point: Long) {
                view!!.setLoading(false)
                view!!.showNewPoint(point)
            }
        }, true)
    }
}
