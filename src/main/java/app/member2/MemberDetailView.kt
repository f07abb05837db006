/*
 * showMemberInfo, showPointHistory and showUpdatedMember take nullable values, so each must cope
 * with null. showPointSystemEnabled always receives a boolean.
 */
package app.member2

import app.member.model.ItemQuery
import app.member.model.MemberAccountInfo
import app.mvp.BaseView

/**
 * The member detail screen as MemberDetailPresenter drives it.
 */
interface MemberDetailView : BaseView {
    fun setLoading(b: Boolean)
    fun showError(error: Throwable)
    fun showMemberInfo(account: MemberAccountInfo?)
    fun showPointHistory(items: ItemQuery?)
    fun showPointSystemEnabled(enabled: Boolean)
    fun showUpdatedMember(account: MemberAccountInfo?)
}
