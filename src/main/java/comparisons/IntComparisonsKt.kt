/*
 * Returns the largest of one or more ints; with no extra arguments it returns a.
 */
package comparisons

public fun maxOf(a: Int, vararg other: Int): Int {
    var max = a
    for (e in other) {
        max = Math.max(max, e)
    }
    return max
}
