package app.enums

/**
 * Returns an immutable list of the given enum entries, in the order of [entries].
 */
fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
