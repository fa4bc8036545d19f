/*
 * Plain value holder pairing an integer flag with an untyped data payload.
 */
package app.data

data class PayloadFlag(
    val flag: Int,
    val data: Any,
)
