/*
 * Adds an item to the cart, with a stock check first when the shop has inventory turned on. The
 * caller sets the public fields, and must set item and itemPrice, before buildUseCaseObservable
 * runs. That method loads the fields into addItemToCartTask right away. It then takes the first
 * value from settingDataStore.getPendingItems(). If the inventory setting is on and the check is
 * not skipped, it runs checkStockStatusTask, and only an ENOUGH status lets the add go ahead.
 * reset restores the optional fields to their defaults between uses.
 */
package app.cart.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.item.Item
import app.item.ItemPrice
import app.model.discount.Discount
import app.stock2.ItemStockStatusUseCase
import app.storage2.AppStore
import app.task.BaseTask
import com.ixtefen.android.ocha.domain.exception.LowStockException
import com.ixtefen.android.ocha.domain.exception.NoStockException
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus
import java.math.BigDecimal
import rx.Observable

class AddItemToCartUseCase protected constructor(
    private val addItemToCartTask: AddItemTask,
    private val checkStockStatusTask: ItemStockStatusUseCase,
    private val settingDataStore: AppStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : BaseTask<Any?>(batchExecutor, postExecutionThread) {

    lateinit var item: Item
    lateinit var itemPrice: ItemPrice

    var remark: String = ""

    var discounts: List<Discount> = mutableListOf()

    var quantity: Int = 1

    var unitPrice: BigDecimal? = BigDecimal.ONE

    var skipStockCheck: Boolean = false
    var selectedOptions: List<ModifierOption>? = null

    override fun buildUseCaseObservable(): Observable<Any?> {
        // The flag is read now, when the observable is built, so a change after building has no
        // effect when the flatMap runs later. The item, by contrast, is read inside the lambda.
        val isSkipCheck = skipStockCheck

        // The task is set up before anyone subscribes, so both branches below build from the same
        // configured task.
        addItemToCartTask
            .setCategory(item)
            .setItemPrice(itemPrice)
            .setNote(remark)
            .setModifierItems(discounts)
            .setQuantity(quantity)
            .setWeight(unitPrice)
            .setModifierOptions(selectedOptions)
            .markEnabled()

        return settingDataStore
            .getPendingItems().take(1)
            .flatMap {

                // The check runs only when the setting value is exactly "1". A null setting
                // object, or any other value, adds the item with no check.
                if (it?.getShopSettingValue(ShopSettingField.INVENTORY_ENABLED) == "1" && !isSkipCheck) {
                    checkStockStatusTask.item = item
                    return@flatMap checkStockStatusTask.buildObservable().flatMap {
                        // Only ENOUGH leads to the add. LOW_STOCK also ends in an error, and a
                        // null status counts as no stock.
                        when (it) {
                            StockStatus.LOW_STOCK -> throw LowStockException("low stock")
                            StockStatus.ENOUGH -> return@flatMap addItemToCartTask.buildObservable()
                            StockStatus.NO_STOCK -> throw NoStockException("no stock")
                            null -> throw NoStockException("no stock")
                        }
                    }
                } else
                    return@flatMap addItemToCartTask.buildObservable()

            }
    }

    /**
     * item, itemPrice and skipStockCheck are not reset, so they keep their last values until the
     * caller sets them again.
     */
    fun reset(){
        remark = ""
        discounts = mutableListOf()
        quantity = 1

        unitPrice = BigDecimal.ONE

        selectedOptions = null
    }
}
