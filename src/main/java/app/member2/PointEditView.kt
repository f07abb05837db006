/*
 * showNewPoint takes a non-null primitive long, so a null point cannot reach it.
 */
package app.member2

import app.mvp.BaseView

/**
 * The point edit screen as MemberPointPresenter drives it.
 */
interface PointEditView : BaseView {
    fun setLoading(show: Boolean)
    fun showError(error: Throwable)
    fun showNewPoint(point: Long)
}
