/*
 * All values are computed once, at construction, from the order line and the paper's print mode,
 * and cannot change later.
 */
package receipt.lines

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemLine
import print.data.PaperData
import java.math.BigDecimal

/**
 * The texts and amounts of one item row. The row's amount is the item's own price times its
 * weight and quantity, since the modifier rows beneath it carry their own amounts; in print mode 1
 * no modifier rows are printed, so the row carries the whole line total.
 */
class LineData(line: OrderItemLine, paperData: PaperData) {
    val name: String = line.item.itemName ?: ""
    val unitName: String = line.item.unitName ?: ""
    /**
     * Weight items show their weight without trailing zeros, so 1.500 prints as 1.5 and 2.000 as
     * 2. Other items show the integer quantity.
     */
    val qtyWei: String = if (line.item.isWeightItem) {
        line.getWeight().stripTrailingZeros().toPlainString()
    } else {
        line.quantity.toString()
    }
    /**
     * A missing price counts as zero, so the row amount becomes 0 instead of failing.
     */
    val unitPrice: BigDecimal = line.item.itemPrice?.unitPrice ?: BigDecimal.ZERO
    val totalPrice: BigDecimal = if (paperData.printMode == 1) {
        line.getLineTotal()
    } else {
        // For example, unit price 20, weight 1.5 and quantity 2 give 20 × 1.5 × 2 = 60.
        unitPrice.multiply(line.getWeight()).multiply(BigDecimal(line.quantity))
    }
}
