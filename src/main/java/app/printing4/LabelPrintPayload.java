/*
 * Carries print inputs as public mutable fields with no logic: order, shop profile, paper data and
 * label settings, four strings, two ints and three flags. Unset object fields stay null.
 */
package app.printing4;

import app.label.settings.LabelSettings;
import print.data.PaperData;
import address.selection.ShopProfile;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

public class LabelPrintPayload {
    public String taxInvoiceUrl;
    public String footer;
    public ShopProfile shopProfile;
    public PaperData paperData;
    public OrderDraft order;
    public String title;
    public int printType;
    public int offset;
    public String logoPath;
    public boolean pointsEnabled;
    public boolean includeTax;
    public boolean rewardEnabled;
    public LabelSettings settings;
}
