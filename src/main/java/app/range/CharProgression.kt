/*
 * Chars stepped through by a fixed Int step, with last computed once at construction and iteration
 * handed to CharProgressionIterator.
 */
package app.range

import util.suppress.ProgressionUtil

/**
 * A progression of values of type `Char`.
 */
abstract class CharProgression(
    val first: Char,
    endInclusive: Char,
    private val step: Int
) : Iterable<Char> {

    init {
        if (step == 0) {
            throw IllegalArgumentException("Step must be non-zero.")
        }

        // Int.MIN_VALUE cannot be negated within Int, so it is rejected along with zero.
        if (step == Int.MIN_VALUE) {
            throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
        }
    }

    /**
     * The last element in the progression.
     */
    val last: Char = ProgressionUtil.getProgressionLastElement(first.code, endInclusive.code, step).toChar()

    override fun iterator(): CharIterator = CharProgressionIterator(first, last, step)

    companion object
}
