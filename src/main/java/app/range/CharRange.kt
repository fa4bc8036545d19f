/*
 * Char range with step 1 whose bounds are the inherited first and last; it is empty when first is
 * greater than last.
 */
package app.range

class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive, 1), ClosedRange<Char> {
    override val start: Char get() = first
    override val endInclusive: Char get() = last

    final override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean {
        return other is CharRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)
    }

    /**
     * Every empty range equals every other, so they share hash -1; a first of 'a' and a last of
     * 'c' give 31*97+99 = 3106.
     */
    override fun hashCode(): Int {
        return if (isEmpty()) -1 else (31 * first.code + last.code)
    }

    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY: CharRange = CharRange(1.toChar(), 0.toChar())
    }
}
