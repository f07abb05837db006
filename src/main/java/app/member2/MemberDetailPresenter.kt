/*
 * Drives the member detail screen: loading a member's account info, loading a page of point
 * history, reading the shop's point-system setting and saving edited member info, each through its
 * own injected task. Every call sets the view loading, writes its inputs onto its task, runs it
 * with executeWithUnsubscribe and clears loading when a result or error arrives. onDestroy
 * unsubscribes all four tasks.
 */
package app.member2

import address.selection.CompactSetting
import app.common.Logger2
import app.member.model.ItemQuery
import app.member.model.MemberAccountInfo
import app.membership.query.MemberPointsSummary
import app.membership.query.MembershipCreateTask
import app.membership.query.MembershipLocationLevelTask
import app.mvp.BasePresenter
import app.zenrorix.usecase.LoadSettingTask
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField
import javax.inject.Inject
import rx.Subscriber

class MemberDetailPresenter(view: MemberDetailView) :
    BasePresenter<MemberDetailView>(view) {

    @Inject
    lateinit var mLoadMemberInfoTask: MembershipLocationLevelTask

    @Inject
    lateinit var mUpdateMemberInfoTask: MembershipCreateTask

    @Inject
    lateinit var mLoadMemberPointHistoryTask: MemberPointsSummary

    @Inject
    lateinit var mLoadSettingTask: LoadSettingTask

    override fun onDestroy() {
        super.onDestroy()
        mUpdateMemberInfoTask.unsubscribe()
        mLoadMemberPointHistoryTask.unsubscribe()
        mLoadSettingTask.unsubscribe()
        mLoadMemberInfoTask.unsubscribe()
    }


    fun loadMember(id: Long) {
        view.setLoading(true)
        // The id is stored on the task rather than passed to execute, so it must be set first, and
        // a later call replaces it.
        mLoadMemberInfoTask.setMemberId(id)
        mLoadMemberInfoTask.executeWithUnsubscribe(object :
            Subscriber<MemberAccountInfo?>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                Logger2.e(e)
                view.setLoading(false)
                view.showError(e)
            }

            override fun onNext(infoMember: MemberAccountInfo?) {
                view.setLoading(false)
                // A null result is passed to the view as it is.
                view.showMemberInfo(infoMember)

            }
        }, true)
    }

    fun loadPointHistory(
        memberId: Long,
        serverIdOffset:Long,
        clientTimeOffset: Long
    ) {
        view.setLoading(true)
        // Each paging value is written onto the shared task before it runs, so a later call
        // replaces all three.
        mLoadMemberPointHistoryTask.setMemberId(memberId)
        mLoadMemberPointHistoryTask.setServerIdOffset(serverIdOffset)
        mLoadMemberPointHistoryTask.setClientTimeOffset(clientTimeOffset)
        mLoadMemberPointHistoryTask.executeWithUnsubscribe(object :
            Subscriber<ItemQuery?>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                Logger2.e(e)
                view.setLoading(false)
                view.showError(e)
            }

            override fun onNext(historyPont: ItemQuery?) {
                view.setLoading(false)
                view.showPointHistory(historyPont)

            }
        }, true)
    }


    fun loadPointSetting() {
        view.setLoading(true)
        mLoadSettingTask.executeWithUnsubscribe(object :
            Subscriber<CompactSetting?>() {
            override fun onCompleted() {
            }

            // Unlike the other calls here, a failure to load settings is shown but not logged.
            override fun onError(e: Throwable) {
                view.setLoading(false)
                view.showError(e)
            }

            override fun onNext(shopSettings: CompactSetting?) {
                view.setLoading(false)
                // A null settings object clears loading without telling the view whether points
                // are enabled.
                if (shopSettings != null) {
                    // Only the exact string "1" counts as enabled. For example, "1" gives true,
                    // while "0", "true" or a missing value give false.
                    val pointEnable = "1"==shopSettings.getShopSettingValue(ShopSettingField.SETTING_MEMBERSHIP_POINT_SYSTEM_ENABLED)
                    view.showPointSystemEnabled(pointEnable)
                }
            }
        }, true)
    }

    fun saveMember(
        member: MemberAccountInfo,
        ) {
        view.setLoading(true)
        // The member is written onto the task before execute, so the task saves whatever was set
        // last.
        mUpdateMemberInfoTask.setMemberInfo(member)
        mUpdateMemberInfoTask.executeWithUnsubscribe(object :
            Subscriber<MemberAccountInfo?>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                Logger2.e(e)
                view!!.setLoading(false)
                view!!.showError(e)
            }

            // The view is given the member the task returns, which may be null, rather than the
            // member passed in.
            override fun onNext(updatedMember: MemberAccountInfo?) {
                view!!.setLoading(false)

                view!!.showUpdatedMember(updatedMember)
            }
        }, true)
    }
}
