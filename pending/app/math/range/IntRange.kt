/*
 * Models an inclusive Int range with step 1 on top of IntProgression, with start and endInclusive
 * read from first and last.
 */
package app.math.range

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {
    override val start: Int get() = first
    override val endInclusive: Int get() = last

    public fun contains(value: Int): Boolean = first <= value && value <= last

    public override fun isEmpty(): Boolean = first > last
    /**
     * All empty ranges are equal whatever their bounds, so hashCode returns -1 for each of them;
     * for example, IntRange(5, 2) equals EMPTY (1..0) and hashes alike.
     */
    public override fun equals(other: Any?): Boolean = other is IntRange && (this.isEmpty() && other.isEmpty() || this.first == other.first && this.last == other.last)
    public override fun hashCode(): Int = if (isEmpty()) -1 else (31 * first + last)
    public override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
