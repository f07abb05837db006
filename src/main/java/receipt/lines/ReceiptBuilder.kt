/*
 * Lays out the receipt's item table as rows of fixed-width text cells. printReceipt adds a divider
 * and a bold header row. For each item, addItem asks ItemLinesFactory for a variant and adds its
 * row plus any modifier rows, and a subtotal row of summed quantities and line totals comes last.
 * Header, item and subtotal rows choose their column set from CommonHelper.isFeatureAvailable()
 * and PaperData.isWide, while isMode58 is passed on as the narrow flag. Every cell comes from
 * newCell, so bold and narrow settings reach all rows the same way.
 */
package receipt.lines

import android.graphics.Typeface
import android.view.Gravity
import app.language.AppContextProvider
import com.ochapos.th.R
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.widget.printing.Text
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderItemLine
import app.common.Logger2
import print.data.PaperData
import print.element.PrintBlock
import print.layout.DividerLine
import print.layout.PaddedText
import print.layout.TextLineGroup
import java.math.BigDecimal

/**
 * Shared row builders for the receipt item table: header, item, modifier and
 * subtotal rows. ItemLines handles the item row.
 */
object ReceiptBuilder {
    /**
     * False for a null or empty option list; addItem checks this before asking for modifier rows.
     */
    @JvmStatic
    fun hasModifiers(item: OrderItemLine): Boolean = !item.item.modOptionList.isNullOrEmpty()

    /** Chooses the column layout from the feature flag and the paper width. */
    private fun pickRow(
        wide: Boolean,
        item: String,
        unit: String,
        qty: String,
        price: String,
        amount: String,
        narrow: Boolean,
        bold: Boolean,
    ): TextLineGroup = when {
        // One branch for each combination of flag and width. With the flag on there is no unit
        // column, and narrow paper drops the price column, so flag on and wide gives item,
        // quantity, price, amount, while flag off and narrow gives item, unit, quantity, amount.
        CommonHelper.isFeatureAvailable() && wide -> fourColumnRow(item, qty, price, amount, narrow, bold)
        CommonHelper.isFeatureAvailable() && !wide -> threeColumnRow(item, qty, amount, narrow, bold)
        !CommonHelper.isFeatureAvailable() && wide -> fiveColumnRow(item, unit, qty, price, amount, narrow, bold)
        else -> fourColumnRow(item, unit, qty, amount, narrow, bold)
    }

    /**
     * Modifier cells start two size units below the PaddedText default; builders that set textSize
     * afterwards override this.
     */
    private fun newCell(narrow: Boolean, bold: Boolean, modLine: Boolean): PaddedText {
        val text = PaddedText(narrow, bold)
        if (modLine) text.textSize -= 2
        return text
    }

    /**
     * subtotalLine uses this when the feature flag is off, so that row shows only a label and a
     * right-aligned amount, both bold at 28, or 26 on narrow paper.
     */
    private fun labelPriceRow(
        label: String,
        amount: BigDecimal,
        narrow: Boolean,
        bold: Boolean,
    ): TextLineGroup {
        val group = TextLineGroup(narrow)
        // A throwing setter is logged and the partly built group is returned; the label cell is
        // added before the price cell is made, so a failure there leaves only the label.
        try {
            val name = newCell(narrow, bold, false)
            name.text = label
            name.alignment = Text.TextAlignment.LEFT
            name.fixedWidth = 4
            name.textSize = 28
            if (narrow) name.textSize -= 2
            name.fontFamily = Typeface.BOLD
            group.add(name)

            val price = newCell(narrow, bold, false)
            price.gravity = Gravity.END or Gravity.TOP
            price.text = MoneyFormatter.prettyPrintPrice(amount)
            price.fixedWidth = 8
            price.textSize = 28
            if (narrow) price.textSize -= 2
            price.fontFamily = Typeface.BOLD
            group.add(price)
        } catch (e: Exception) {
            Logger2.e(e)
        }
        return group
    }

    /**
     * Same as threeColumnRow with modLine false.
     */
    @JvmStatic
    fun itemAmountRow(item: String, quantity: String, amount: String, narrow: Boolean, bold: Boolean): TextLineGroup =
        threeColumnRow(item, quantity, amount, narrow, bold, modLine = false)

    /**
     * Item, quantity and amount columns: widths 16, 4 and 7 on wide paper, 8, 3 and 4 when narrow,
     * with the item left-aligned, the quantity centred and the amount right-aligned.
     */
    @JvmStatic
    fun threeColumnRow(
        item: String, quantity: String, amount: String,
        narrow: Boolean, bold: Boolean, modLine: Boolean = false,
    ): TextLineGroup {
        val group = TextLineGroup(narrow)
        // The cells are added only after all three are configured, so an exception logs and
        // returns an empty group.
        try {
            val itemText = newCell(narrow, bold, modLine)
            itemText.text = item
            itemText.alignment = Text.TextAlignment.LEFT
            // Narrow paper gets smaller fixed widths for its columns, to keep the row within the
            // paper.
            itemText.fixedWidth = if (narrow) 8 else 16

            val qtyText = newCell(narrow, bold, modLine)
            qtyText.gravity = Gravity.CENTER or Gravity.TOP
            qtyText.text = quantity
            qtyText.fixedWidth = if (narrow) 3 else 4

            val priceText = newCell(narrow, bold, modLine)
            priceText.gravity = Gravity.END or Gravity.TOP
            priceText.text = amount
            priceText.fixedWidth = if (narrow) 4 else 7

            group.add(itemText); group.add(qtyText); group.add(priceText)
        } catch (e: Exception) {
            Logger2.e(e)
        }
        return group
    }

    /**
     * The column meaning is set by the caller. itemRow passes either name, quantity, unit price,
     * total or name, unit, quantity, total.
     */
    @JvmStatic
    fun fourColumnRow(
        first: String, second: String, third: String, fourth: String,
        narrow: Boolean, bold: Boolean, modLine: Boolean = false,
    ): TextLineGroup {
        val group = TextLineGroup(narrow)
        try {
            val itemText = newCell(narrow, bold, modLine)
            itemText.text = first
            itemText.alignment = Text.TextAlignment.LEFT
            // Unlike threeColumnRow, the widths 16, 6, 8 and 12 do not change on narrow paper.
            itemText.fixedWidth = 16

            val unitText = newCell(narrow, bold, modLine)
            unitText.gravity = Gravity.CENTER or Gravity.TOP
            unitText.text = second
            unitText.fixedWidth = 6

            val qtyText = newCell(narrow, bold, modLine)
            qtyText.gravity = Gravity.CENTER or Gravity.TOP
            qtyText.text = third
            qtyText.fixedWidth = 8

            val priceText = newCell(narrow, bold, modLine)
            priceText.gravity = Gravity.END or Gravity.TOP
            priceText.text = fourth
            priceText.fixedWidth = 12

            group.add(itemText); group.add(unitText); group.add(qtyText); group.add(priceText)
        } catch (e: Exception) {
            Logger2.e(e)
        }
        return group
    }

    @JvmStatic
    fun fiveColumnRow(
        first: String, second: String, third: String, fourth: String, fifth: String,
        narrow: Boolean, bold: Boolean, modLine: Boolean = false,
    ): TextLineGroup {
        val group = TextLineGroup(narrow)
        try {
            val itemName = newCell(narrow, bold, modLine)
            // Setting 24 after newCell cancels the modLine reduction, so the unit, quantity, price
            // and subtotal cells print at the same size on item and modifier rows.
            itemName.textSize = 24
            itemName.text = first
            itemName.alignment = Text.TextAlignment.LEFT
            itemName.fixedWidth = 12
            // The name is the only five-column cell that differs on modifier rows: it is indented
            // by 24 and printed at 22.
            if (modLine) {
                itemName.setPaddingLeft(24)
                itemName.textSize = 22
            }

            val unitText = newCell(narrow, bold, modLine)
            unitText.textSize = 24
            unitText.gravity = Gravity.CENTER or Gravity.TOP
            unitText.text = second
            unitText.fixedWidth = 4

            val qtyText = newCell(narrow, bold, modLine)
            qtyText.textSize = 24
            qtyText.gravity = Gravity.CENTER or Gravity.TOP
            qtyText.text = third
            qtyText.fixedWidth = 4

            val priceText = newCell(narrow, bold, modLine)
            priceText.textSize = 24
            // Widths 12, 4, 4, 6 and 6 total 32; the unit price is centred and only the subtotal
            // is right-aligned.
            priceText.gravity = Gravity.CENTER or Gravity.TOP
            priceText.text = fourth
            priceText.fixedWidth = 6

            val subtotalText = newCell(narrow, bold, modLine)
            subtotalText.textSize = 24
            subtotalText.gravity = Gravity.END or Gravity.TOP
            subtotalText.text = fifth
            subtotalText.fixedWidth = 6

            group.add(itemName); group.add(unitText); group.add(qtyText)
            group.add(priceText); group.add(subtotalText)
        } catch (e: Exception) {
            Logger2.e(e)
        }
        return group
    }

    @JvmStatic
    fun headerRow(
        paperData: PaperData,
        itemsLabel: String, unitLabel: String, quantityLabel: String, priceLabel: String, amountLabel: String,
    ): TextLineGroup {
        // The narrow flag comes from isMode58 and the column set from isWide, so the two are read
        // separately.
        val narrow = paperData.isMode58
        val bold = paperData.boldRows
        val group = pickRow(
            paperData.isWide,
            itemsLabel, unitLabel, quantityLabel, priceLabel, amountLabel,
            narrow, bold,
        )

        // Spacing 5 applies to the whole header group, and the loop then makes every header cell
        // bold.
        group.setSpacing(5)
        for (i in 0 until group.childCount) {
            val text = group.getChild(i) as Text
            // Header text is fixed at 28, or 26 on narrow paper, which overrides the smaller size
            // newCell gives modifier cells.
            text.textSize = 28
            if (narrow) text.textSize -= 2
            text.fontFamily = Typeface.BOLD
        }
        return group
    }

    /**
     * Builds an item or modifier row; the column layout depends on the feature
     * flag and the paper width.
     */
    @JvmStatic
    fun itemRow(
        name: String, unitName: String, qtyWei: String,
        unitPrice: BigDecimal, totalPrice: BigDecimal,
        paperData: PaperData, modLine: Boolean = false,
    ): TextLineGroup = if (CommonHelper.isFeatureAvailable() && paperData.isWide) {
        // Same four cases as pickRow, with modLine forwarded. For example, flag off on wide paper
        // gives name, unit, quantity, unit price and total in five columns. Prices are formatted
        // only in the branches that print them.
        val unitPriceText = MoneyFormatter.prettyPrintPrice(unitPrice)
        val totalPriceText = MoneyFormatter.prettyPrintPrice(totalPrice)
        fourColumnRow(name, qtyWei, unitPriceText, totalPriceText, paperData.isMode58, paperData.boldRows, modLine)
    } else if (CommonHelper.isFeatureAvailable() && !paperData.isWide) {
        val totalPriceText = MoneyFormatter.prettyPrintPrice(totalPrice)
        threeColumnRow(name, qtyWei, totalPriceText, paperData.isMode58, paperData.boldRows, modLine)
    } else if (!CommonHelper.isFeatureAvailable() && paperData.isWide) {
        val unitPriceText = MoneyFormatter.prettyPrintPrice(unitPrice)
        val totalPriceText = MoneyFormatter.prettyPrintPrice(totalPrice)
        fiveColumnRow(name, unitName, qtyWei, unitPriceText, totalPriceText, paperData.isMode58, paperData.boldRows, modLine)
    } else {
        val totalPriceText = MoneyFormatter.prettyPrintPrice(totalPrice)
        fourColumnRow(name, unitName, qtyWei, totalPriceText, paperData.isMode58, paperData.boldRows, modLine)
    }

    /**
     * This private extension shadows the standard apply only for calls with a Boolean argument,
     * such as result.apply(narrow).
     */
    private fun TextLineGroup.apply(narrow: Boolean) {
        // Each child is cast to Text, so a non-Text child in the group would throw here.
        for (i in 0 until childCount) {
            val text = getChild(i) as Text
            text.fontFamily = Typeface.BOLD
            text.textSize = 28
            if (narrow) text.textSize -= 2
        }
    }

    /**
     * The lambda argument selects the standard apply here, not the Boolean overload above.
     */
    @JvmStatic
    fun blankRow(): DividerLine = DividerLine().apply { setSpacing(5) }

    @JvmStatic
    fun addItem(doc: PrintBlock, orderItemEx: OrderItemLine, paperData: PaperData, sequence: Int) {
        // The variant depends only on PaperData, not on the item. The sequence is passed through
        // for the optional numbering prefix.
        val itemLine = ItemLinesFactory.forPaper(paperData)
        doc.add(itemLine.createLine(orderItemEx, paperData, sequence))
        // Only the ItemLinesBase variants print modifier rows beneath the item row.
        if (hasModifiers(orderItemEx) && itemLine is ItemLinesBase) {
            // Modifier rows follow their own item row directly, in option-list order.
            for (sub in itemLine.buildLines(orderItemEx, paperData)) doc.add(sub)
        }
    }

    @JvmStatic
    fun printReceipt(doc: PrintBlock, paperData: PaperData, itemExes: List<OrderItemLine>) {
        // Order is fixed: divider, header, items numbered from 1, then the subtotal.
        doc.add(blankRow())
        doc.add(
            headerRow(
                paperData,
                AppContextProvider.getString(R.string.itemsLabel),
                AppContextProvider.getString(R.string.unitLabel),
                AppContextProvider.getString(R.string.quantityLabel),
                AppContextProvider.getString(R.string.priceLabel),
                AppContextProvider.getString(R.string.amountLabel),
            ),
        )
        // An empty list still yields the header and a subtotal of quantity 0 and amount zero.
        var itemTotal = BigDecimal.ZERO
        var totalQuantity = 0
        var seq = 1
        itemExes.forEach { item ->
            val itemSubTotal = item.getLineTotal()
            addItem(doc, item, paperData, seq)
            seq++
            itemTotal = itemTotal.add(itemSubTotal)
            totalQuantity += item.quantity
        }
        doc.add(subtotalLine(paperData, AppContextProvider.getString(R.string.subtotalLabel), totalQuantity, itemTotal))
    }

    @JvmStatic
    private fun subtotalLine(p: PaperData, text: String, qty: Int, price: BigDecimal): TextLineGroup {
        val narrow = p.isMode58
        val bold = p.boldRows
        // With the flag on and wide paper, the quantity goes in the second column and the third
        // stays blank, so quantity 5 and amount 100 give label, 5, blank, then the formatted 100.
        // With the flag off, labelPriceRow shows no quantity.
        val result = if (CommonHelper.isFeatureAvailable() && p.isWide) {
            val quantity = qty.toString()
            val amount = MoneyFormatter.prettyPrintPrice(price)
            fourColumnRow(text, quantity, "", amount, narrow, bold, false)
        } else if (CommonHelper.isFeatureAvailable() && !p.isWide) {
            val quantity = qty.toString()
            val amount = MoneyFormatter.prettyPrintPrice(price)
            threeColumnRow(text, quantity, amount, narrow, bold, false)
        } else {
            labelPriceRow(text, price, narrow, bold)
        }
        // The Boolean overload sets every cell bold at 28, or 26 on narrow paper, for all three
        // layouts; spacing 10 then sets the subtotal apart.
        result.apply(narrow)
        result.setSpacing(10)
        return result
    }

}
