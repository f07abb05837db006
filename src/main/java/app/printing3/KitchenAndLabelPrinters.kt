/*
 * Holds one kitchen printer list and one label printer; either may be null.
 */
package app.printing3

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer

data class KitchenAndLabelPrinters(val kitchenList: MutableList<Printer>?, val labelPrinter: Printer?)
