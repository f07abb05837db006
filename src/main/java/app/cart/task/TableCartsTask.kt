/*
 * Loads every cart from the repository and keeps those on the virtual table given by tableData,
 * matched by area and table client id. It can leave out the staging cart, and it sorts the result
 * by Cart's own ordering. tableData must be assigned before the observable is built.
 */
package app.cart.task

import app.common.table.TableShape
import app.cart3.CartRepository
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import rx.Observable

class TableCartsTask(
  private val cartDataStore: CartRepository,
  private val stagingCart: StagingCart,
  batchExecutor: BackgroundExecutor,
  postExecutionThread: SchedulerProvider
) : BaseTask<List<Cart>>(
  batchExecutor,
  postExecutionThread
) {

  lateinit var tableData: TableShape
  var includeStagingCart = true


  override fun buildUseCaseObservable(): Observable<List<Cart>> {
    // Both fields are copied at build time, so changing them afterwards does not affect this
    // observable.
    val td = tableData
    val include = includeStagingCart
    return cartDataStore.getAll().map { list -> filterCartsByTable(include, td, list) }
  }

  private fun filterCartsByTable(includeStagingCart: Boolean, td: TableShape, list: MutableList<Cart>): MutableList<Cart> {
    val tableCarts = ArrayList<Cart>()
    for (cart in list) {
      // allowed is 0 only when the staging cart is excluded and this cart shares its clientId. For
      // example, with includeStagingCart false, the staging cart itself is dropped.
      val allowed = if (!includeStagingCart && cart.clientId == stagingCart.clientId) 0 else 1
      val match: Int
      if (cart.isVirtualTable &&
        cart.activeTableOrder.areaClientId == td.areaClientId &&
        cart.activeTableOrder.tableClientId == td.clientId && allowed != 0) {
        match = 1
      } else
        match = 0
      if (match != 0) {
        tableCarts.add(cart)
      }
    }
    tableCarts.sort()
    return tableCarts
  }
}
