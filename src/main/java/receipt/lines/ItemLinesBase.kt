package receipt.lines

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemLine
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderModOption
import print.data.PaperData
import print.layout.TextLineGroup
import java.math.BigDecimal

/**
 * Base for the item line variants. [createLine] prefixes the item name with
 * its sequence number when [PaperData.showNumbering] is set, and
 * [modifierLines] builds one row per modifier option of the item.
 */
abstract class ItemLinesBase : ItemLines {

    /**
     * Item name for the row. When [PaperData.showNumbering] is set the item is
     * rendered as "<sequence>. <name>".
     */
    private fun prefixedName(data: LineData, paperData: PaperData, sequence: Int): String {
        return if (paperData.showNumbering) "$sequence. ${data.name}" else data.name
    }

    /**
     * Builds the row for this [ItemLines] variant from the pre-computed
     * [LineData]. [name] is the (possibly numbering-prefixed) item name.
     */
    protected abstract fun buildLine(name: String, data: LineData, paperData: PaperData): TextLineGroup

    /** Builds the modifier rows printed beneath the item row. */
    abstract fun buildLines(item: OrderItemLine, paperData: PaperData): List<TextLineGroup>

    /**
     * Shared construction of the per-mod-option rows. Each row is produced by
     * [lineCreator] from the option label, its total quantity, its unit price
     * and unit price × quantity, and gets a spacing of 2.
     */
    protected fun modifierLines(
        item: OrderItemLine,
        paperData: PaperData,
        lineCreator: LineCreator,
    ): List<TextLineGroup> {
        // An item with no mod options yields an empty list, so no modifier rows are printed.
        return item.item.modOptionList.map { mod ->
            val name = modifierLabel(mod)
            val qty = modQuantityTotal(mod, item)
            val price = mod.unitPrice
            // The subtotal uses the scaled quantity, so a 0.50 option with modQuantity 2 on an
            // item of quantity 3 and merged value 1 gives qty 6 and subtotal 3.00.
            val subtotal = mod.unitPrice.multiply(qty)
            val line = lineCreator.create(name, qty, price, subtotal, paperData)
            // Modifier rows get spacing 2, tighter than the 4 used for the item row above them.
            line.setSpacing(2)
            line
        }
    }

    private fun modifierLabel(mod: OrderModOption): String = "- ${mod.modSetName}: ${mod.modOptionName}"

    /**
     * Per-modifier-row quantity: the option's modQuantity multiplied by the
     * item quantity and the item's safe merged item value.
     */
    private fun modQuantityTotal(mod: OrderModOption, item: OrderItemLine): BigDecimal {
        val qty = BigDecimal(mod.modQuantity)
        // All three factors multiply, so a zero in any one of them makes the row quantity and its
        // subtotal zero.
        return qty.multiply(BigDecimal(item.quantity)).multiply(BigDecimal(item.getMultiplier()))
    }

    /**
     * The sequence number is used only when numbering is shown, and spacing 4 is applied after the
     * variant builds its row.
     */
    override fun createLine(item: OrderItemLine, paperData: PaperData, sequence: Int): TextLineGroup {
        val data = LineData(item, paperData)
        val name = prefixedName(data, paperData, sequence)
        return buildLine(name, data, paperData).apply { setSpacing(4) }
    }

    /**
     * Adapter interface describing how a particular variant renders a modifier row.
     */
    protected fun interface LineCreator {
        /**
         * price is unitPrice multiplied by qty, and qty already includes the item quantity.
         */
        fun create(name: String, qty: BigDecimal, unitPrice: BigDecimal, price: BigDecimal, paperData: PaperData): TextLineGroup
    }
}
