/*
 * Implements min, max, clamping and range builders for int and long as plain static comparisons,
 * which RangesKt forwards to.
 */
package app.math.range;

class RangesKtBase extends RangesBase {

    public static int minOfInt(int a, int b) {
        return a < b ? a : b;
    }

    public static long minOfLong(long a, long b) {
        return a < b ? a : b;
    }

    public static int maxOfInt(int a, int b) {
        return a > b ? a : b;
    }

    public static long maxOfLong(long a, long b) {
        return a > b ? a : b;
    }

    /**
     * Equal bounds are allowed and always return that bound, e.g. coerceIn(9, 3, 3) gives 3; only
     * an inverted pair throws.
     */
    public static int coerceIn(int value, int minimum, int maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + '.');
        }
        return value < minimum ? minimum : (value > maximum ? maximum : value);
    }

    public static IntRange rangeUntil(int start, int endExclusive) {
        // Integer.MIN_VALUE has no predecessor, so subtracting one would wrap to
        // Integer.MAX_VALUE; the empty range is returned instead. For example, rangeUntil(2, 5)
        // builds 2..4.
        if (endExclusive <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        } else {
            return new IntRange(start, endExclusive - 1);
        }
    }

    public static IntProgression downTo(int start, int end) {
        // A step of -1 makes the progression descend one at a time from start to end.
        return IntProgression.Companion.fromClosedRange(start, end, -1);
    }
}
