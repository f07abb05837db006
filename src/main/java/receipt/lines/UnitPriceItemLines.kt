package receipt.lines

import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemLine
import print.data.PaperData
import print.layout.TextLineGroup
import java.math.BigDecimal

/**
 * Item lines for 58 mm paper. Modifier rows show the option's unit price after
 * its name when [PaperData.showUnitPrice] is set.
 */
class UnitPriceItemLines : ItemLinesBase() {

    /**
     * The item row uses modLine = false so it keeps full-size text, unlike the modifier rows
     * beneath it.
     */
    override fun buildLine(name: String, data: LineData, paperData: PaperData): TextLineGroup =
        ReceiptBuilder.itemRow(name, data.unitName, data.qtyWei, data.unitPrice, data.totalPrice, paperData, modLine = false)

    override fun buildLines(item: OrderItemLine, paperData: PaperData): List<TextLineGroup> =
        modifierLines(item, paperData, UnitPriceLineCreator())

    private class UnitPriceLineCreator : LineCreator {
        override fun create(
            name: String,
            qty: BigDecimal,
            unitPrice: BigDecimal,
            price: BigDecimal,
            paperData: PaperData,
        ): TextLineGroup {
            // Append the modifier's unit price to its name (e.g. `Milk (0.50)`).
            val name2 = if (paperData.showUnitPrice) {
                "$name (${MoneyFormatter.prettyPrintPrice(unitPrice)})"
            } else name
            // modLine=true shrinks the text; in the five-column layout it also
            // indents the modifier name.
            return ReceiptBuilder.itemRow(
                name2, "", qty.toString(),
                unitPrice, price, paperData,
                modLine = true,
            )
        }
    }
}
