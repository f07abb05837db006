package core

import java.io.Serializable

/**
 * Represents a triad of values
 *
 * There is no meaning attached to values in this class, it can be used for any purpose.
 * Triple exhibits value semantics, i.e. two triples are equal if all three of their components are equal.
 *
 * @param A type of the first value.
 * @param B type of the second value.
 * @param C type of the third value.
 * @property first First value.
 * @property second Second value.
 * @property third Third value.
 */
public data class Triple<out A, out B, out C>(
    val first : A,
    val second: B,
    val third: C
) : Serializable {
    /**
     * Returns string representation of the [Triple] including its [first], [second]
     * and [third] values.
     */
    override fun toString(): String = "($first, $second, $third)"
}
