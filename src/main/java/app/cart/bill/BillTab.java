/*
 * Copies a table area's client id and name into the tab when it is built; neither field changes
 * afterwards.
 */
package app.cart.bill;

import app.common.table.AreaData;

/**
 * One tab of the bill pages: a table area, shown with its name and identified by its client id.
 */
public class BillTab {
    public final String clientId;
    public final String title;

    public BillTab(AreaData area) {
        this.clientId = area.clientId;
        this.title = area.name;
    }
}
