/*
 * Adapts a java.util.Random to Kotlin's Random by forwarding each generator call to whatever
 * delegate() returns at that moment, so a subclass can pick the source on every call. nextBits
 * passes delegate().nextInt() and the bit count to takeBits.
 */
package app.random

import kotlin.random.Random

abstract class RandomDelegate : Random() {
    abstract fun delegate(): java.util.Random
    override fun nextBits(bitCount: Int): Int = takeBits(delegate().nextInt(), bitCount)
    override fun nextBoolean(): Boolean = delegate().nextBoolean()
    /**
     * Fills the caller's array in place and returns that same array.
     */
    override fun nextBytes(array: ByteArray): ByteArray = array.apply { delegate().nextBytes(this) }
    override fun nextDouble(): Double = delegate().nextDouble()
    override fun nextFloat(): Float = delegate().nextFloat()
    override fun nextInt(): Int = delegate().nextInt()
    override fun nextInt(until: Int): Int = delegate().nextInt(until)
    override fun nextLong(): Long = delegate().nextLong()
}
