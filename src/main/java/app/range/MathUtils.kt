package app.range

object MathUtils {
    /** [value], raised to [minimum] when it is below. */
    @JvmStatic
    fun atLeast(value: Int, minimum: Int) = if (value < minimum) minimum else value
}
