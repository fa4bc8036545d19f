package app.util

/** The number with a comma every three digits, e.g. 18000 gives "18,000" ([ThousandsFormatter]). */
val Int.formatThousands: String
    get() = ThousandsFormatter.formatThousands(this)

fun formatThousands(value: Int): String = ThousandsFormatter.formatThousands(value)
