package app.printing4;

import app.paper.PaperData;
import address.selection.ShopProfile;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;

/**
 * Mutable holder with public fields. Until set, fields keep Java defaults: null, 0 and false.
 */
public class LabelPrintPayload {
    public String customerName;
    public String errorMessage;
    public ShopProfile payment;
    public PaperData printer;
    public OrderDraft order;
    public String title;
    public int quantity;
    public int copies;
    public String phone;
    public boolean isRefund;
    public boolean isPrinted;
    public boolean isRetry;
}
