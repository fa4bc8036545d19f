package app.data

import android.graphics.Bitmap

/** One thread colour of a picture: its colour, the cell tile tinted in it, and its cells still to stitch. */
class ColorInfo(val color: Int, val bitmap: Bitmap?, var remaining: Int) {

    constructor(color: Int, remaining: Int) : this(color, null, remaining)

    fun addRemaining() {
        remaining++
    }

    fun decrementRemaining() {
        remaining--
    }

    fun resetRemaining() {
        remaining = 0
    }
}
