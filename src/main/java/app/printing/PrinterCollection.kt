package app.printing

import app.printer.PrinterConfig
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer

/**
 * Holds the printers and label bindings used for one print job; any field may be null when that
 * printer or binding is not configured.
 */
data class PrinterCollection(
    // one of the printers can be null
    val kitchenPrinter: Printer?,
    val ocPrinter: PrinterConfig?,
    val labelPrinter: Printer?,
    val labelItemsBonding: ArrayList<String>?
)
