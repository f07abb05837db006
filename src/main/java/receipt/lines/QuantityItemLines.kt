package receipt.lines

import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemLine
import print.data.PaperData
import print.layout.TextLineGroup

/**
 * Item lines showing the item name, quantity and total price, plus the unit
 * name when the feature is unavailable. No modifier rows are printed.
 */
class QuantityItemLines : ItemLines {

    /**
     * The sequence is not used, so these rows never show numbering even when showNumbering is set.
     */
    override fun createLine(item: OrderItemLine, paperData: PaperData, sequence: Int): TextLineGroup {
        val data = LineData(item, paperData)
        val row = buildRow(data, paperData)
        row.setSpacing(4)
        return row
    }

    private fun buildRow(data: LineData, paperData: PaperData): TextLineGroup {
        // The flag here is checked without paper width, so wide and narrow paper get the same
        // columns and no unit-price column.
        return if (CommonHelper.isFeatureAvailable()) {
            // 3 columns: Item | Qty | Total
            ReceiptBuilder.threeColumnRow(
                data.name,
                data.qtyWei,
                MoneyFormatter.prettyPrintPrice(data.totalPrice),
                paperData.isMode58,
                paperData.boldRows,
                false,
            )
        } else {
            // 4 columns: Item | Unit | Qty | Total
            ReceiptBuilder.fourColumnRow(
                data.name, data.unitName, data.qtyWei,
                MoneyFormatter.prettyPrintPrice(data.totalPrice),
                paperData.isMode58,
                paperData.boldRows,
                false,
            )
        }
    }
}
