/*
 * Holds a delivery cart, a printer list and a creation time, with the same permission check as
 * PrinterJob: a null allowedItemsByClient allows every item; otherwise the printer's clientId
 * entry must exist and contain the id.
 */
package app.printing2;

import app.report.TimeUtils;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrinterRule {
    public Map<String, ArrayList<String>> allowedItemsByClient = null;
    public IxreVex cart;
    public List<Printer> items;
    public long createdAt = TimeUtils.now();

    public boolean isAllowed(String itemId, Printer printer) {
        return allowedItemsByClient == null || allowedItemsByClient.get(printer.clientId) != null &&
            allowedItemsByClient.get(printer.clientId).contains(itemId);
    }
}
