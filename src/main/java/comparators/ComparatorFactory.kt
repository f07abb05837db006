package comparators

object ComparatorFactory {

    /**
     * Creates a Comparator based on key selectors.
     *
     * @param selectors sequence of key extractors (must contain at least one)
     * @return Comparator that compares elements by each selector in order
     *
     * Example:
     * ```
     * val comp = comparator<Pair<String, Int>>(
     *     { it.first },
     *     { it.second }
     * )
     * ```
     */
    @JvmStatic
    fun <T> comparator(
        vararg selectors: (T) -> Comparable<*>?
    ): Comparator<T> {
        // An empty selector list would make every pair compare equal, so at least one selector is
        // required.
        require(selectors.isNotEmpty())

        return Comparator { o1, o2 ->
            compareBySelectors(o1, o2, selectors)
        }
    }

    private tailrec fun <T> compareWithSelectors(
        o1: T,
        o2: T,
        selectors: Array<out (T) -> Comparable<*>?>,
        index: Int = 0
    ): Int {
        // Running past the last selector means every key matched, so the elements count as equal.
        if (index >= selectors.size) return 0

        val cmp = compareNullable(
            selectors[index](o1),
            selectors[index](o2)
        )

        // Later selectors only break ties; the first non-zero result decides the order, e.g.
        // ("a",2) vs ("a",1) gives a positive result from the second selector.
        return if (cmp != 0) cmp
        else compareWithSelectors(o1, o2, selectors, index + 1)
    }

    @JvmStatic
    fun <T> compareBySelectors(o1: T, o2: T, selectors: Array<out (T) -> Comparable<*>?>): Int {
        return compareWithSelectors(o1, o2, selectors)
    }

    // null sorts before any non-null value
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : Comparable<*>> compareNullable(v1: T?, v2: T?): Int =
        when {
            // Identity check first, so two nulls compare equal before either null branch is
            // reached.
            v1 === v2 -> 0
            v1 == null -> -1
            v2 == null -> 1
            else -> (v1 as Comparable<Any>).compareTo(v2)
        }
}
