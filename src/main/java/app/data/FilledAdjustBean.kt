/*
 * Plain value holder pairing a flag and a percent with an event string.
 */
package app.data

data class FilledAdjustBean(
    val flag: Int,
    val percent: Int,
    val event: String,
)
