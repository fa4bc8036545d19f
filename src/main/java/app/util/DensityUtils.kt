package app.util

/** Pixel sizes worked out in floats (a dp size already multiplied by the density). */
object DensityUtils {

    /** The nearest whole pixel: 37.5 gives 38. */
    fun toPx(px: Float): Int = (px + 0.5f).toInt()
}
