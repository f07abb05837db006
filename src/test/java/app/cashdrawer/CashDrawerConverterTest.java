/*
 * Checks that normalizeSession fills in the parsed expected cash, and that parseAmount turns
 * server text into a BigDecimal with six decimal places.
 */
package app.cashdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.cashdrawer.model.CashDrawerSession;

import java.math.BigDecimal;

import org.junit.Test;

/** The cash a drawer session should hold, from the amounts the server sends as text. */
public class CashDrawerConverterTest {

    @Test
    public void expectedCashIsStartPlusSalesDeliveryTipsAndPayInOutLessRefunds() throws Exception {
        CashDrawerSession session = new CashDrawerSession();
        session.startCash = "100";
        session.sales = "50";
        session.deliverySales = "5";
        session.tips = "2";
        session.payInOut = "10";
        session.refund = "20";

        // The expected cash is 100 + 50 + 5 + 2 + 10 − 20 = 147.
        CashDrawerConverter.normalizeSession(session);

        assertEquals(0, new BigDecimal("147").compareTo(session.expectedCashDecimal));
    }

    @Test
    public void amountsAreReadToSixPlacesAndBadTextGivesNull() {
        // 12.3456789 is cut to six places, and the dropped 89 rounds the last digit up to 9.
        assertEquals(new BigDecimal("12.345679"), CashDrawerConverter.parseAmount("12.3456789", null));
        // Empty text gives zero rather than null. assertEquals on BigDecimal checks scale as well,
        // so the scale must be six.
        assertEquals(new BigDecimal("0.000000"), CashDrawerConverter.parseAmount("", null));
        // A comma as the decimal separator is not accepted and gives null.
        assertNull(CashDrawerConverter.parseAmount("12,5", null));
    }
}
