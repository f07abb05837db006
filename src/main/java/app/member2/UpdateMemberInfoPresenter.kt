/*
 * Sends edited member info through an injected MembershipCreateTask and shows the member it
 * returns, with loading turned on for the duration. The member is written onto the task before it
 * executes. onDestroy unsubscribes the task.
 */
package app.member2

import app.common.Logger2
import app.member.model.MemberAccountInfo
import app.membership.query.MembershipCreateTask
import app.mvp.BasePresenter
import javax.inject.Inject
import rx.Subscriber

class UpdateMemberInfoPresenter(view: AddMemberView) :
    BasePresenter<AddMemberView>(view) {

    @Inject
    lateinit var mUpdateMemberInfoTask: MembershipCreateTask

    override fun onDestroy() {
        super.onDestroy()
        mUpdateMemberInfoTask.unsubscribe()
    }

    fun updateMemberInfo(
        member: MemberAccountInfo,
        ) {
        view.setLoading(true)
        mUpdateMemberInfoTask.setMemberInfo(member)
        mUpdateMemberInfoTask.executeWithUnsubscribe(object :
            Subscriber<MemberAccountInfo?>() {
            override fun onCompleted() {
            }

            // Errors are logged and also passed to the view's showError.
            override fun onError(e: Throwable) {
                Logger2.e(e)
                view!!.setLoading(false)
                view!!.showError(e)
            }

            // The returned member may be null and is passed on without a check.
            override fun onNext(updatedMember: MemberAccountInfo?) {
                view!!.setLoading(false)

                view!!.showUpdatedMember(updatedMember)
            }
        }, true)
    }
}
