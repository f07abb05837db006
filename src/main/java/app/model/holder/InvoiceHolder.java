/*
 * Bus event type whose only state is the saved cash drawer session in ValueHolder.
 */
package app.model.holder;

import app.cashdrawer.model.CashDrawerSession;

/**
 * Posted with a cash drawer session after it was saved.
 */
public class InvoiceHolder extends ValueHolder<CashDrawerSession> {

    public InvoiceHolder(CashDrawerSession value) {
        super(value);
    }
}
