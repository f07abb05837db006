/*
 * Pairs a list of printers with a map from string keys to string lists.
 */
package app.printing3

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer

data class ItemBindingAndPrinters(
    val allPrinters: List<Printer>?, val printerBinding: Map<String, ArrayList<String>>?,
)
