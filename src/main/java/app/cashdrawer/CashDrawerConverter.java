/*
 * Turns the string amounts carried by cash-drawer flows and sessions into BigDecimal values
 * rounded through RoundingUtils.roundSixDecimals, filling each decimal field only when it is still
 * null. normalizeSession also derives the expected cash in the drawer from the parsed fields, and
 * it rejects a missing session or one without any start cash.
 */
package app.cashdrawer;

import app.cashdrawer.model.CashDrawerFlow;
import app.cashdrawer.model.CashDrawerSession;
import app.report.AppLog;
import app.report.RoundingUtils;
import app.report.StringUtils;

import java.math.BigDecimal;

public class CashDrawerConverter {



    /**
     * Empty input yields defaultReturn, or a rounded zero when that is null. Unparsable text such
     * as "12,5" is logged and yields null, so callers must handle null as well as a number. "12.5"
     * becomes new BigDecimal("12.5") and is then rounded.
     */
    public static BigDecimal parseAmount(String amountString, BigDecimal defaultReturn) {
        if (StringUtils.isEmpty(amountString)) {
            return defaultReturn != null ? defaultReturn : RoundingUtils.roundSixDecimals(BigDecimal.ZERO);
        }

        try {
            BigDecimal newAmount = new BigDecimal(amountString);
            return RoundingUtils.roundSixDecimals(newAmount);
        } catch (Exception e) {
            AppLog.error(e);
        }
        return null;
    }

    /**
     * A null flow, or one with an empty amount string, is returned unchanged with amountDecimal
     * left as it was. Because parseAmount gets a null default here, a flow whose amount fails to
     * parse keeps a null amountDecimal.
     */
    public static CashDrawerFlow normalizeCashFlow(CashDrawerFlow cashFlow) {

        if (cashFlow == null || StringUtils.isEmpty(cashFlow.amount)) {
            AppLog.debug("Can't proceed with invalid CashFlow Amount :%s", cashFlow);
            return cashFlow;
        }
        // parse the amount only when it has not been parsed yet.
        cashFlow.amountDecimal = cashFlow.amountDecimal != null ? cashFlow.amountDecimal
                : parseAmount(cashFlow.amount, null);
        return cashFlow;
    }


    /**
     * Mutates and returns the same session. Each decimal that is already set is kept, so a second
     * call parses nothing again; the RuntimeExceptions cover a null session and a session lacking
     * any start cash.
     */
    public static CashDrawerSession normalizeSession(CashDrawerSession session) throws Exception {
        if (session == null) {
            AppLog.debug(Thread.currentThread().getName() + "CashDrawer is ON, but failed to found current CashDrawer Session!! ");
            throw new RuntimeException("Can't convert with Invalid current CashDrawerSession! ");
        }
        // Fails only when there is neither a parsed start cash nor a start-cash string to parse
        // it from.
        if (session.startCashDecimal == null && StringUtils.isEmpty(session.startCash)) {
            throw new RuntimeException("Can't convert CashFlow with current CashDrawerSession Due to Initial Amount is Invalid! ");
        }

        session.actualCashDecimal = session.actualCashDecimal == null ? parseAmount(session.actualCash, null) : session.actualCashDecimal;
        session.deliverySalesDecimal = session.deliverySalesDecimal == null ? parseAmount(session.deliverySales, null) : session.deliverySalesDecimal;
        session.salesDecimal = session.salesDecimal == null ? parseAmount(session.sales, null) : session.salesDecimal;
        session.refundDecimal = session.refundDecimal == null ? parseAmount(session.refund, null) : session.refundDecimal;
        session.payInOutDecimal = session.payInOutDecimal == null ? parseAmount(session.payInOut, null) : session.payInOutDecimal;
        session.tipsDecimal = session.tipsDecimal == null ? parseAmount(session.tips, null) : session.tipsDecimal;
        session.startCashDecimal = session.startCashDecimal == null ? parseAmount(session.startCash, null) : session.startCashDecimal;

        // Throws NullPointerException if any addend parsed to null. Example: start 100 + sales 50
        // + delivery sales 5 + tips 2 + pay in/out 10 - refunds 20 = 147.
        session.expectedCashDecimal = session.startCashDecimal
                .add(session.deliverySalesDecimal)
                .add(session.salesDecimal)
                .add(session.tipsDecimal)
                .add(session.payInOutDecimal)
                .subtract(session.refundDecimal);
        session.expectedCashDecimal = RoundingUtils.roundSixDecimals(session.expectedCashDecimal);
        return session;
    }

}
