/*
 * A plain mutable row model with public fields. Nothing here derives one field from another, so
 * the header, lastInGroup, the state flags and the shown values are only consistent with the
 * bundle if whoever fills them keeps them in step.
 */
package receipt;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;

import java.math.BigDecimal;
import java.util.Set;

/**
 * One row of the order history list: an order of this shop with what its row shows (time in
 * seconds, total, receipt number or payment count, state icons) and the day header it opens.
 */
public class CartUpdateBaseTask {
    public OrderBundle bundle;
    public String header;
    public boolean lastInGroup;
    public boolean refunding;
    public boolean voided;
    public boolean refunded;
    public BigDecimal total;
    public long createdTime;
    public int paymentCount;
    public String receiptNumber;
    public Set<String> paymentTags;
}
