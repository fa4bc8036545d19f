/*
 * Compares values through a chain of nullable selectors, with nulls ordered first.
 */
package comparisons

fun compareNullable(a: Comparable<Any?>?, b: Comparable<Any?>?): Int {
    // Identical references, including two nulls, compare equal, and a null sorts before any
    // non-null value.
    return if (a === b) 0 else
        if (a == null) -1
        else if (b == null) 1
        else a.compareTo(b)
}

public fun <T> compareBySelectors(a: T, b: T, vararg selectors: (T) -> Comparable<Any?>?): Int {
    require(selectors.size > 0)
    return compareBySelectorArray(a, b, selectors)
}

private fun <T> compareBySelectorArray(a: T, b: T, functions: Array<out (T) -> Comparable<Any?>?> ): Int {
    for (f in functions) {
        // The first selector that tells the values apart decides; equal results fall through to
        // the next one.
        val r = compareNullable(f(a), f(b))
        if (r != 0) return r
    }
    return 0
}

public fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
    // One shared comparator serves every element type through this cast.
    return NaturalOrder as Comparator<T>
}
