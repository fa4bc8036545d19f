/*
 * Singleton descending comparator that swaps its arguments; reversing it gives back NaturalOrder.
 */
package comparisons

internal object ReverseOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>) = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrder
}
