/*
 * Base class that gives subclasses a random source and a reflective way to attach suppressed
 * exceptions to a Throwable.
 */
package util.suppress

import app.random.PerThreadRandom
import java.lang.reflect.Method
import kotlin.random.Random

abstract class SuppressHelper {
    open fun createRandom(): Random {
        return PerThreadRandom()
    }

    /**
     * Looks up the Throwable methods once, on first use; a method the runtime lacks stays null.
     */
    private object ThrowableMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.find {
                it.name == "addSuppressed" && it.parameterTypes.last() == Throwable::class.java
            }
            getSuppressedMethod = methods.find {
                it.name == "getSuppressed"
            }
        }

    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // With no addSuppressed method found, the call does nothing.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }
}
