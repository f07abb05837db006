/*
 * Exposes the package-private helpers of RangesKtBase through one public class. Every method
 * passes its arguments straight through and returns the base result unchanged, so the behaviour is
 * defined there, including the exception from coerceIn.
 */
package app.math.range;

public final class RangesKt extends RangesKtBase {

    public static int maxOfInt(int a, int b) {
        return RangesKtBase.maxOfInt(a, b);
    }

    public static long maxOfLong(long a, long b) {
        return RangesKtBase.maxOfLong(a, b);
    }

    public static int minOfInt(int a, int b) {
        return RangesKtBase.minOfInt(a, b);
    }

    public static long minOfLong(long a, long b) {
        return RangesKtBase.minOfLong(a, b);
    }

    public static int coerceIn(int value, int minimum, int maximum) {
        return RangesKtBase.coerceIn(value, minimum, maximum);
    }

    /**
     * The progression counts down from from to to, both included.
     */
    public static IntProgression downTo(int from, int to) {
        return RangesKtBase.downTo(from, to);
    }

    /**
     * The result stops one below endExclusive, e.g. 0 and 3 give 0..2.
     */
    public static IntRange rangeUntil(int start, int endExclusive) {
        return RangesKtBase.rangeUntil(start, endExclusive);
    }
}
