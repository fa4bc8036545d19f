/*
 * Groups remaining and error totals with per-color counts; colorRemains compares by reference.
 */
package app.game

data class RecordNumData(
    val totalRemain: Int,
    val totalError: Int,
    val colorRemains: IntArray,
)
