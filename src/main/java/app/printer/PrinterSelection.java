/*
 * Pairs a chosen printer with selected ids; both start null.
 */
package app.printer;

import java.util.ArrayList;

public class PrinterSelection {
    public com.ixtefen.android.ocha.domain.interactor.printing.model.Printer printer = null;
    public ArrayList<String> selectedIds = null;
}
