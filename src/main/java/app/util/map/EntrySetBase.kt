/*
 * Base entry set for custom maps. contains and remove are final and delegate to matchesEntry and
 * removeEntry, which subclasses implement.
 */
package app.util.map

abstract class EntrySetBase<K, V> : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {

    abstract fun matchesEntry(element: Map.Entry<K, V>): Boolean
    abstract fun removeEntry(element: Map.Entry<K, V>): Boolean
    fun containsEntry(element: Map.Entry<K, V>) = matchesEntry(element)

    final override fun contains(element: MutableMap.MutableEntry<K, V>) = containsEntry(element)

    final override fun remove(element: MutableMap.MutableEntry<K, V>) = removeEntry(element)
}
