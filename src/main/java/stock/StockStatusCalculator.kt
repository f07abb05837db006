/*
 * Works out an item's overall stock status from the stock entries on its prices, first refreshing
 * each entry from a supplied map by clientId.
 */
package stock

import app.item.Item
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemStockType
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus
import ingredient.Stock

object StockStatusCalculator {

    /**
     * 检查条件
     * 1 item需要做库存控制
     * 2 出现一个NO_STOCK的ingredient时要检查其他，如果有其他出现了LOW_STOCK需要使用LOW_STOCK标记整itemItem
     */
    @JvmStatic
    fun resolveStockStatus(item: Item, stocks: Map<String, Stock>?): StockStatus {
        // An item that does not track stock, or that has no prices, counts nothing and returns
        // ENOUGH.
        if (item.stockType == ItemStockType.ITEM_TRACK_STOCK.id) {
            // item的stock check
            var noStockCount = 0
            var lowStockCount = 0
            val prices = item.prices
            if (prices != null) {
                val ingredients = prices.mapNotNull { it.stock }

                ingredients.forEach {
                    // This assignment changes the entry held by the item, so the refreshed value
                    // stays on the item after the call.
                    if (stocks?.containsKey(it.clientId) == true) {
                        it.stock = stocks[it.clientId]
                    }
                    val stockStatus = it.stockStatus
                    // Any LOW_STOCK wins: one NO_STOCK plus one LOW_STOCK gives LOW_STOCK.
                    when (stockStatus) {
                        StockStatus.NO_STOCK -> noStockCount += 1
                        StockStatus.LOW_STOCK -> lowStockCount += 1
                        else -> {}
                    }
                }
            }

            // item里面有一些NO_STOCK时，而又没有LOW_STOCK时，item应显示为NO_STOCK
            if (noStockCount > 0 && lowStockCount == 0) {
                return StockStatus.NO_STOCK
            } else if (lowStockCount > 0) {
                return StockStatus.LOW_STOCK
            }
        }
        return StockStatus.ENOUGH
    }
}
