/*
 * Holds callback items and visits each one through a snapshot of the set.
 */
package callbacks

open class CallbackSet {

    private val items = HashSet<Any>()

    fun forEachItem(call: (Any) -> Unit) {
        if (items.isEmpty()) return
        // Iterating a copy lets a callback change items without breaking the loop, and the
        // contains check skips entries removed meanwhile.
        val set = HashSet<Any>()
        set.addAll(items)
        for (item in set) {
            if (items.contains(item)) {
                call?.invoke(item)
            }
        }
    }
}
