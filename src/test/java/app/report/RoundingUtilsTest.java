/*
 * Checks RoundingUtils.roundToStep with the nearest-step mode and with no mode. The helper passes
 * the mode's id as a string and strips trailing zeros, so 12.40 compares as 12.4.
 */
package app.report;

import static org.junit.Assert.assertEquals;

import com.ixtefen.android.ocha.domain.interactor.fee.model.RoundingMode;

import java.math.BigDecimal;

import org.junit.Test;

/** The shop's cash rounding: to the nearest step, or with no mode to the decimal places only. */
public class RoundingUtilsTest {

    private static String round(String amount, RoundingMode mode, String step) {
        return RoundingUtils.roundToStep(new BigDecimal(amount), String.valueOf(mode.id), step).stripTrailingZeros().toPlainString();
    }

    @Test
    public void nearestGoesToTheCloserStepAndNoModeKeepsTwoDecimalsHalfEven() {
        assertEquals("12.35", round("12.37", RoundingMode.ROUNDING_NEAREST, "0.05"));
        assertEquals("12.4", round("12.38", RoundingMode.ROUNDING_NEAREST, "0.05"));
        // 12.125 lies 0.125 from both 12.00 and 12.25; the tie goes up to 12.25.
        assertEquals("12.25", round("12.125", RoundingMode.ROUNDING_NEAREST, "0.25"));
        // With NONE the step is ignored: 12.345 goes to the even 12.34 and 12.355 to the even
        // 12.36.
        assertEquals("12.34", round("12.345", RoundingMode.NONE, "0.05"));
        assertEquals("12.36", round("12.355", RoundingMode.NONE, "0.05"));
    }
}
