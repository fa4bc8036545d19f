/*
 * Int range with step 1 whose bounds are the inherited first and last, compared directly in
 * contains and isEmpty.
 */
package app.range

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {
    override val start: Int get() = first
    override val endInclusive: Int get() = last

    override fun contains(value: Int): Boolean = first <= value && value <= last

    final override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean {
        return other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)
    }

    /**
     * Every empty range shares hash -1 to match equals; a first of 1 and a last of 3 give 31*1+3 =
     * 34.
     */
    override fun hashCode(): Int {
        return if (isEmpty()) -1 else (31 * first + last)
    }

    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
