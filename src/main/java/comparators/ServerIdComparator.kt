/*
 * Compares two ids as numbers, giving a negative, zero or positive result without subtraction
 * overflow.
 */
package comparators

/**
 * Orders records by the id the server gave them, lowest first.
 */
object ServerIdComparator {

    fun compare(lhs: Long, rhs: Long): Int = java.lang.Long.compare(lhs, rhs)
}
