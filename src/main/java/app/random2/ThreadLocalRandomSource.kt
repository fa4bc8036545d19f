package app.random2

import app.random.RandomDelegate
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Every call asks ThreadLocalRandom for the calling thread's generator rather than keeping one, so
 * one instance can serve several threads. Upper bounds are exclusive, and an origin at or above
 * the bound throws.
 */
class ThreadLocalRandomSource : RandomDelegate() {
    override fun delegate(): Random = ThreadLocalRandom.current()
    override fun nextDouble(bound: Double): Double = ThreadLocalRandom.current().nextDouble(bound)
    override fun nextInt(origin: Int, bound: Int): Int = ThreadLocalRandom.current().nextInt(origin, bound)
    override fun nextLong(bound: Long): Long = ThreadLocalRandom.current().nextLong(bound)
    override fun nextLong(origin: Long, bound: Long): Long = ThreadLocalRandom.current().nextLong(origin, bound)
}
