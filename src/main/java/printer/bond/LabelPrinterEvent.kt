/*
 * Wraps a printer as a bus event. Two events are equal exactly when their printers are equal, and
 * the hash code is the printer's.
 */
package printer.bond

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer
import app.model.holder.ValueHolder

class LabelPrinterEvent(printer: Printer) : ValueHolder<Printer>(printer) {
    /**
     * Holds the same printer passed to ValueHolder; equals, hashCode and toString read only this
     * field.
     */
    private val printer: Printer

    init {
        this.printer = printer
    }

    override fun toString(): String {
        return "LabelPrinterEvent(printer=$printer)"
    }

    override fun hashCode(): Int {
        return printer.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LabelPrinterEvent) return false
        if (printer != other.printer) return false
        return true
    }

}
