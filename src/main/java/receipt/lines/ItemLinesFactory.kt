package receipt.lines

import print.data.PaperData

/**
 * Factory for the correct [ItemLines] variant.
 */
object ItemLinesFactory {
    @JvmStatic
    fun forPaper(paperData: PaperData): ItemLines = when {
        // Print mode 1 uses the simple item lines, which print no modifier rows.
        paperData.printMode == 1 -> QuantityItemLines()

        // The print mode check comes first, so 58 mm paper in print mode 1 still gets
        // QuantityItemLines.
        paperData.isMode58 -> UnitPriceItemLines()

        else -> PlainItemLines()
    }
}
