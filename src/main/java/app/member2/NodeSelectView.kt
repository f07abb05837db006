/*
 * showLocationNodes takes a non-null list, so a presenter that has no nodes must pass an empty
 * one.
 */
package app.member2

import address.model.TreeConfigNode
import app.mvp.BaseView

/**
 * The location node list as LocationNodesPresenter drives it.
 */
interface NodeSelectView : BaseView {
    fun setLoading(show: Boolean)
    fun showError(error: Throwable)
    fun showLocationNodes(nodes: List<TreeConfigNode>)
}
