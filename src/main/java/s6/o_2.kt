package s6

/** A callback of two arguments. */
fun interface o_2<P1, P2, R> {
    fun invoke(p1: P1, p2: P2): R
}
