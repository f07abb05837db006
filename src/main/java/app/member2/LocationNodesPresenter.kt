/*
 * Fetches a page of tree configuration nodes that match a keyword and shows them in the view.
 * loadLocationNodes writes the page size, keyword and the app's current language onto the shared
 * task before executing it. onDestroy unsubscribes that task.
 */
package app.member2

import address.model.TreeConfigNode
import app.mvp.BasePresenter
import app.mvp.ProgressSubscriber2
import app.zenrorix.usecase.FilteredListTask
import com.ixtefen.android.ocha.presentation.app.OchaApp
import javax.inject.Inject

class LocationNodesPresenter(view: NodeSelectView) :
    BasePresenter<NodeSelectView>(view) {

    @Inject
    lateinit var mLoadLocationNodesTask: FilteredListTask

    override fun onDestroy() {
        super.onDestroy()
        mLoadLocationNodesTask.unsubscribe()
    }

    fun loadLocationNodes(pageSize: Int, keyword: String?) {
        view.setLoading(true)
        mLoadLocationNodesTask.setPageSize(pageSize)
        mLoadLocationNodesTask.setKeyword(keyword)
        // The language is read on every call, so a language change applies to the next load.
        mLoadLocationNodesTask.setLanguageCode(OchaApp.getInstance().language)
        mLoadLocationNodesTask.executeWithUnsubscribe(object :
            ProgressSubscriber2<List<TreeConfigNode>?>() {
            override fun onError(e: Throwable) {
                view.setLoading(false)
                view.showError(e)
            }

            override fun onNext(t: List<TreeConfigNode>?) {
                view.setLoading(false)
                // A null list clears the loading flag without calling showLocationNodes, so the
                // view is given no nodes.
                t?.let {
                    view.showLocationNodes(it)
                }

            }

        }, true)
    }
}
