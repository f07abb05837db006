/*
 * showUpdatedMember takes a nullable member, so the screen must also handle being called with
 * null.
 */
package app.member2

import app.member.model.MemberAccountInfo
import app.mvp.BaseView

/**
 * The add-member screen as UpdateMemberInfoPresenter drives it.
 */
interface AddMemberView : BaseView {
    fun setLoading(isLoading: Boolean)
    fun showError(e: Throwable)
    fun showUpdatedMember(member: MemberAccountInfo?)
}
