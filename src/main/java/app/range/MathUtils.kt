package app.range

object MathUtils {
    /** [value], raised to [minimum] when it is below. */
    @JvmStatic
    fun atLeast(value: Int, minimum: Int) = if (value < minimum) minimum else value

    /** [value], lowered to [maximum] when it is above. */
    @JvmStatic
    fun limit(value: Int, maximum: Int) = if (value > maximum) maximum else value
}
