/*
 * Walks char codes from first toward last by step and returns last exactly once, which relies on
 * last being reachable from first in whole steps.
 */
package app.range

/**
 * An iterator over the sequence of Char values defined by progression.
 */
internal class CharProgressionIterator(first: Char, last: Char, private val step: Int) : CharIterator() {
    private val finalElement = last.code
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first.code else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        // For a first of 'a', a last of 'c' and step 1, calls return a, b, c, and a further call
        // throws, as does any call on an empty progression.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
