/*
 * Loads and saves stock units through two injected tasks and passes the results to an
 * ItemListView. Both lateinit tasks must be assigned before any call here, including unsubscribe2,
 * or Kotlin throws on access.
 */
package app.bill.presenter

import app.mvp.BasePresenter
import app.stock.StockUnit
import app.stock.unit.LoadUnitTask
import app.stock.unit.UpdateUnitTask
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ochapos.th.R
import rx.Subscriber

class UnitListPresenter(view: ItemListView) : BasePresenter<ItemListView>(view) {

  lateinit var mLoadUnitTask: LoadUnitTask
  lateinit var mUpdateUnitTask: UpdateUnitTask

  override fun unsubscribe2() {
    super.unsubscribe2()
    mLoadUnitTask.unsubscribe()
    mUpdateUnitTask.unsubscribe()
  }

  fun loadUnits(loadAll: Boolean) {
    mLoadUnitTask.setLoadAllUnits(loadAll)
    // An error with a null throwable is dropped without telling the view.
    subscribe(mLoadUnitTask, object : Subscriber<List<StockUnit>>() {
      override fun onNext(t: List<StockUnit>?) {
        view.showItems(t)
      }

      override fun onCompleted() {

      }

      override fun onError(e: Throwable?) {
        if (e != null) {
          view.showError(e)
        }
      }
    })
  }

  fun updateUnits(unitList: List<StockUnit>) {
    // An empty list never reaches the task; the view goes straight back to its content.
    if (unitList.isEmpty()) {
      view.showLoading(false)
      view.showContent()
      return
    }
    view.showLoading(true)
    mUpdateUnitTask.setUnitList(unitList)
    subscribe(mUpdateUnitTask, object : Subscriber<List<StockUnit>>() {
      override fun onNext(t: List<StockUnit>?) {
        view.showLoading(false)
        view.showContent()
      }

      override fun onError(e: Throwable?) {
        view.showLoading(false)
        // A NetworkException with code -1 shows the network toast and does not call showContent;
        // every other error shows the generic toast and restores the content.
        if (e != null && e is NetworkException && e.errorCode == -1) {
          DialogHelper2.showToastById(R.string.oc_error_network)
        } else {
          DialogHelper2.showToastById(R.string.oc_label_something_went_wrong)
          view.showContent()
        }
      }

      override fun onCompleted() {

      }
    })
  }
}
