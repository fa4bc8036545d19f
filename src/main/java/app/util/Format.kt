package app.util

/** The number with thousands grouping, as the coin counts are shown: 12500 gives "12,500". */
fun Int.format(): String = ThousandsFormatter.formatThousands(this)
