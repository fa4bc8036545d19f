/*
 * Singleton ascending comparator whose reversed() returns the shared descending ReverseOrder.
 */
package comparisons

internal object NaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>) = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrder
}
