package com.ixtefen.android.ocha.commonui.helper;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import org.junit.Test;

/** Amounts as receipts and reports print them: comma thousands, two decimals rounded half up, baht sign first. */
public class MoneyFormatterTest {

    @Test
    public void receiptAmountsCarryTheBahtSignAfterTheMinus() {
        assertEquals("\u0E3F1,234.50", MoneyFormatter.formatMoneyWithSymbol(new BigDecimal("1234.5")));
        assertEquals("-\u0E3F50.00", MoneyFormatter.formatMoneyWithSymbol(new BigDecimal("-50")));
        assertEquals("\u0E3F0.00", MoneyFormatter.formatMoneyWithSymbol((BigDecimal) null));
    }

    @Test
    public void reportAmountsRoundHalfUpWithoutSign() {
        assertEquals("1,234,567.01", MoneyFormatter.formatRounded(new BigDecimal("1234567.005")));
        assertEquals("12.00", MoneyFormatter.formatFixed(new BigDecimal("12")));
        assertEquals("7.5%", MoneyFormatter.formatPercent(null, new BigDecimal("7.50")));
    }
}
