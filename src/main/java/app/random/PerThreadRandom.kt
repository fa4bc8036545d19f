/*
 * Supplies a RandomDelegate whose backing Random comes from RandomThreadLocal.get().
 */
package app.random

class PerThreadRandom : RandomDelegate() {
    private val randoms = RandomThreadLocal()
    override fun delegate(): java.util.Random = randoms.get()
}
