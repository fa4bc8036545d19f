/*
 * Wraps an enum array as a read-only list. Lookups use each constant's ordinal as its index
 * instead of scanning, and serialization goes through a proxy that holds the array.
 */
package app.enums

import java.io.Serializable
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntriesSerializationProxy

@Suppress("NON_FINAL_MEMBER_IN_FINAL_CLASS", "MOST_GENERIC_SUBCLASS_INFERRED")
internal class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) : AbstractList<E>(), EnumEntries<E>, Serializable {
  override val size: Int
    get() = entries.size

  override fun get(index: Int): E {
    checkElementIndex(index, entries.size)
    return entries[index]
  }

  override fun indexOf(element: E): Int {
    val ordinal = element.ordinal
    // Looks only at slot ordinal, so the lookup takes constant time. If that slot holds another
    // constant, the result is -1.
    return if (entries.getOrNull(ordinal) != element) -1 else ordinal
  }

  override fun lastIndexOf(element: E): Int = indexOf(element)

  override fun contains(element: E): Boolean = entries.getOrNull(element.ordinal) === element

  // Do not delete writeReplace, it's needed for serialization of enum entries.
  private fun writeReplace(): Any = EnumEntriesSerializationProxy(entries)
}
