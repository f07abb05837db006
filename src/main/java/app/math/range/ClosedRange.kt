package app.math.range

/**
 * A range of values.
 *
 * Both limits are included in the range.
 *
 * This can be used for all kinds of comparable values, from numbers to strings.
 * */
public interface ClosedRange<T : Comparable<T>> {

    /**
     * The minimum value in the range.
     * */
    public val start: T

    /**
     * The maximum value in the range.
     * */
    public val endInclusive: T

    /**
     * These helpers give the default behaviour for any ClosedRange. contains includes both limits,
     * and a range is empty when start exceeds endInclusive, e.g. 5..3.
     */
    public class ClosedRangeHelper {
        public companion object {
            // default implementation of contains for all closed ranges
            public fun <T : Comparable<T>> contains(range: ClosedRange<T>, value: T): Boolean =
                    value >= range.start && value <= range.endInclusive

            public fun <T: Comparable<T>> isEmpty(range: ClosedRange<T>): Boolean =
                    range.start > range.endInclusive
        }
    }
}
