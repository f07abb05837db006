/*
 * Loads configuration items through an injected ListTask and passes them to the view, turning the
 * loading state on before the request and off when it answers. The task has to be injected before
 * loadLocationMetaNodes runs, and onDestroy unsubscribes it.
 */
package app.member2

import address.model.ConfigItem
import app.common.Logger2
import app.mvp.BasePresenter
import app.zenrorix.usecase.ListTask
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import javax.inject.Inject
import rx.Subscriber

class LocationMetaNodesPresenter(view: LocationMetaNodesView) :
    BasePresenter<LocationMetaNodesView>(view) {

    @Inject
    lateinit var mLoadLocationMetaNodesTask: ListTask

    override fun onDestroy() {
        super.onDestroy()
        mLoadLocationMetaNodesTask.unsubscribe()
    }

    fun loadLocationMetaNodes() {
        view.setLoading(true)
        mLoadLocationMetaNodesTask.executeWithUnsubscribe(object :
            Subscriber<List<ConfigItem>?>() {
            override fun onCompleted() {}

            // A failure is only logged and the loading flag cleared. The view is not given an
            // error.
            override fun onError(e: Throwable) {
                Logger2.e(e)
                view.setLoading(false)
            }

            override fun onNext(metaNodes: List<ConfigItem>?) {
                view.setLoading(false)
                if (CommonHelper.isFeatureUnavailable()) {
                    // Only nodes deeper than level 2 are offered in this mode
                    view.showLocationMetaNodes(metaNodes?.filter { it.level > 2 })
                } else {
                    // A null list is passed through unchanged, as the filter branch above also
                    // yields null for null input.
                    view.showLocationMetaNodes(metaNodes)
                }
            }
        }, true)
    }
}
