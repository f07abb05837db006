/*
 * showLocationMetaNodes may receive null, which the form must handle as a missing node list.
 */
package app.member2

import address.model.ConfigItem
import app.mvp.BaseView

/**
 * The address form as LocationMetaNodesPresenter drives it.
 */
interface LocationMetaNodesView : BaseView {
    fun setLoading(visible: Boolean)
    fun showLocationMetaNodes(nodes: List<ConfigItem>?)
}
