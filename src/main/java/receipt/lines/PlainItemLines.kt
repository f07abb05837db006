/*
 * Builds receipt item rows for the PlainItemLines variant. The item row and its modifier rows both
 * go through ReceiptBuilder.itemRow, so their column set follows the same feature flag and paper
 * width. Modifier rows differ only in their smaller sizing and an empty unit column.
 */
package receipt.lines

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemLine
import print.data.PaperData
import print.layout.TextLineGroup
import java.math.BigDecimal

/**
 * Item lines for 80 mm paper. Modifier rows show only the option label,
 * its quantity and prices.
 */
class PlainItemLines : ItemLinesBase() {

    /**
     * Passes LineData's unit name, quantity string, unit price and total unchanged; modLine false
     * keeps full-size cells.
     */
    override fun buildLine(name: String, data: LineData, paperData: PaperData): TextLineGroup =
        ReceiptBuilder.itemRow(name, data.unitName, data.qtyWei, data.unitPrice, data.totalPrice, paperData, modLine = false)

    /**
     * Spacing 2 is set on each row by modifierLines.
     */
    override fun buildLines(item: OrderItemLine, paperData: PaperData): List<TextLineGroup> =
        modifierLines(item, paperData, PlainLineCreator())

    private class PlainLineCreator : LineCreator {
        // The unit column is blank and the quantity is printed with BigDecimal.toString, so the
        // product's scale shows as computed.
        override fun create(
            name: String,
            qty: BigDecimal,
            unitPrice: BigDecimal,
            price: BigDecimal,
            paperData: PaperData,
        ): TextLineGroup = ReceiptBuilder.itemRow(
            name, "", qty.toString(),
            unitPrice, price, paperData,
            modLine = true,
        )
    }
}
