/*
 * Keeps a set of untyped listeners and invokes a block on each one, by default on the main thread
 * through MainThread.
 */
package com.ixtafen.notifier

import java.util.concurrent.CopyOnWriteArraySet

open class Notifier {
    val listeners = CopyOnWriteArraySet<Any>()

    open fun addListener(listener: Any) {
        listeners.add(listener)
    }

    fun notifyListeners(runOnMain: Boolean = true, call: Any.() -> Unit) {
        if (listeners.isEmpty()) return
        MainThread.runOnMainThread(runOnMain) {
            // The set is read when the block runs, so a posted notification reaches the listeners
            // present at that time.
            listeners.forEach {
                it.call()
            }
        }
    }

    open fun removeListener(listener: Any) {
        listeners.remove(listener)
    }
}
