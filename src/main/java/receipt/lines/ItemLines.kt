/*
 * A single-method strategy: createLine turns one order line into the printed row group, and
 * sequence supplies the number used when showNumbering is on.
 */
package receipt.lines

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemLine
import print.data.PaperData
import print.layout.TextLineGroup

/**
 * One way of printing an item row of the receipt's item table; [ItemLinesFactory] picks it from
 * the paper settings.
 */
interface ItemLines {
    fun createLine(item: OrderItemLine, paperData: PaperData, sequence: Int): TextLineGroup
}
