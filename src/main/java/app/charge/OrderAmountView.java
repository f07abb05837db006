/*
 * View contract for showing an order total and toggling editing and submission.
 */
package app.charge;

import java.math.BigDecimal;

public interface OrderAmountView {
    void setTotal(BigDecimal total);

    void setEditable(boolean editable);

    void setSubmitEnabled(boolean enabled);

}
