/*
 * Rounding helpers for BigDecimal amounts, driven by RoundingMode ids and DecimalConfig's decimal
 * places, plus conversion of a long to and from eight big-endian bytes.
 */
package app.report;

import com.ixtefen.android.ocha.domain.interactor.fee.model.RoundingMode;

import java.math.BigDecimal;

public class RoundingUtils {

    public static int toJavaRoundingMode(int roudingMode) {
        if (roudingMode == RoundingMode.ROUNDING_DOWN.id) {
            return BigDecimal.ROUND_DOWN;
        } else if (roudingMode == RoundingMode.ROUNDING_UP.id) {
            return BigDecimal.ROUND_UP;
        } else if (roudingMode == RoundingMode.ROUNDING_NEAREST.id) {
            return BigDecimal.ROUND_HALF_UP;
        }
        return BigDecimal.ROUND_HALF_EVEN;
    }

    public static BigDecimal roundToStep(BigDecimal bd, String mode, String step) {
        if (bd != null && !StringUtils.isEmpty(step)) {
            BigDecimal bStep = new BigDecimal(step);
            // An empty mode means no step rounding; a non-numeric mode throws
            // NumberFormatException.
            int n_mode = (StringUtils.isEmpty(mode) ? RoundingMode.NONE.id : Integer.valueOf(mode));
            if (n_mode == RoundingMode.NONE.id) {
                return bd.setScale(DecimalConfig.getDecimalPlaces(), BigDecimal.ROUND_HALF_EVEN);
            } else {
                // Example: 12.30 with step "0.25" and ROUNDING_UP is 49.2 steps, rounded up to 50,
                // times 0.25 gives 12.50. A quotient that does not terminate, such as 10 by step
                // 3, throws ArithmeticException, and so does step 0.
                return bd.divide(bStep).setScale(0, toJavaRoundingMode(n_mode)).multiply(bStep);
            }
        } else {
            // A null amount becomes zero; with no step, the amount is returned unrounded.
            return bd != null ? bd : BigDecimal.ZERO;
        }
    }

    /**
     * Writes the most significant byte first, so 258 ends in bytes 0x01, 0x02; bytesToLong reads
     * the first eight bytes back in the same order.
     */
    public static byte[] longToBytes(long n) {
        byte[] b = new byte[8];
        for (int i = 7; i >= 0; i--) {
            b[i] = (byte) (n & 0xFF);
            n >>= 8;
        }
        return b;
    }

    public static long bytesToLong(byte[] b) {
        long result = 0;
        for (int i = 0; i < 8; i++) {
            result <<= 8;
            result |= (b[i] & 0xFF);
        }
        return result;
    }

    public static BigDecimal roundSixDecimals(BigDecimal original) {
        return original != null ? original.setScale(6, BigDecimal.ROUND_HALF_UP) : null;
    }

    public static BigDecimal roundToPrecision(BigDecimal original) {
        return original != null ? original.setScale(DecimalConfig.getDecimalPlaces(), BigDecimal.ROUND_HALF_UP) : null;
    }

    public static BigDecimal roundToPrecisionHalfEven(BigDecimal original) {
        return original != null ? original.setScale(DecimalConfig.getDecimalPlaces(), BigDecimal.ROUND_HALF_EVEN) : null;
    }
}
