/*
 * An ArrayList that reports changes to registered NotifyListener objects: insert positions,
 * removals, moves, in-place changes and transitions between empty and non-empty. Each mutating
 * override captures the emptiness and insertion index it needs, calls the super method, then
 * queues a callback block through notifyListeners. notifyListeners snapshots the listeners and
 * hands the block to MainThreadRunner.run. At delivery, each listener is called only if it is
 * still registered. addWithoutNotify appends without any callback.
 */
package com.ixtafen.guoj.listenable

import com.ixtafen.guoj.thread.MainThreadRunner

open class NotifyList<E> : ArrayList<E>() {
    /**
     * A HashSet, so a listener is registered at most once and callback order is not fixed.
     */
    private val listeners = HashSet<NotifyListener>()

    // 复制一份监听器再分发，分发时跳过已移除的监听器
    private fun notifyListeners(force: Boolean = true, call: NotifyListener.() -> Unit) {
        if (listeners.isEmpty()) { return }
        // Iterating a copy lets listeners be added or removed during dispatch, and the contains
        // check skips any listener removed before the block runs.
        HashSet<NotifyListener>().also { it.addAll(listeners) }
                .also { set -> MainThreadRunner.run(force) { set.forEach { if (listeners.contains(it)) { it.call() } } } }
    }

    override val size get() = super.size

    /**
     * isEmpty and size are captured before inserting: appending to a list of 3 reports
     * onItemInserted(3, element), and onNotEmpty fires only if the list was empty.
     */
    override fun add(element: E) = isEmpty().let { isEmpty ->
        size.let { size ->
            super.add(element).also {
                notifyListeners {
                    onItemInserted(size, element)
                    if (isEmpty) {
                        onNotEmpty()
                    }
                }
            }
        }
    }

    /**
     * Any exception is swallowed and no listener is called.
     */
    fun addWithoutNotify(element: E) { try { super.add(element) } catch (e: Exception) { } }

    override fun add(index: Int, element: E) = isEmpty().let { isEmpty ->
        super.add(index, element).also {
            notifyListeners {
                onItemInserted(index, element)
                if (isEmpty) {
                    onNotEmpty()
                }
            }
        }
    }

    /**
     * An empty collection returns false without notifying. Inserting 2 items at index 1 reports
     * onItemRangeInserted(1, 2).
     */
    override fun addAll(index: Int, elements: Collection<E>) = if (elements.isEmpty()) { false } else isEmpty().let { isEmpty ->
        super.addAll(index, elements).also {
            if (it) {
                notifyListeners {
                    onItemRangeInserted(index, elements.size)
                    if (isEmpty) {
                        onNotEmpty()
                    }
                }
            }
        }
    }

    override fun addAll(elements: Collection<E>) = if (elements.isEmpty()) { false } else isEmpty().let { isEmpty ->
         size.let { size ->
             super.addAll(elements).also {
                 if (it) {
                     notifyListeners {
                         onItemRangeInserted(size, elements.size)
                         if (isEmpty) {
                             onNotEmpty()
                         }
                     }
                 }
             }
         }
    }

    open fun addListener(listener: NotifyListener) { listeners.add(listener) }

    fun hasListener(listener: NotifyListener) = listeners.contains(listener)

    protected fun hasListeners() = listeners.isNotEmpty()

    /**
     * Built on removeAt and add, so listeners also get onItemRemoved(from) and onItemInserted(to)
     * before onItemMoved(from, to). A non-null element takes the moved item's place.
     */
    fun move(from: Int, to: Int, element: E? = null) {
        if (from == to) { return }
        val removed = removeAt(from)
        add(to, element ?: removed)
        notifyListeners { onItemMoved(from, to) }
    }

    fun notifyAllData() = notifyListeners { onDataSetChanged() }

    /**
     * isEmpty() is evaluated inside the block, when it runs, not at removal time.
     */
    override fun removeAt(index: Int) = super.removeAt(index).also { notifyListeners { onItemRemoved(index); if (isEmpty()) { onEmpty() } } }

    /**
     * Setting the same instance skips super.set and returns element, yet onItemChanged is still
     * sent; otherwise the previous element is returned.
     */
    override fun set(index: Int, element: E) = isEmpty().let { isEmpty ->
        (get(index)).let {
            if (it === element) { element } else {
                super.set(index, element)
            }
        }.also { notifyListeners { onItemChanged(index, element); if (isEmpty) { onNotEmpty() } } }
    }

    open fun removeListener(listener: NotifyListener) { listeners.remove(listener) }

    /**
     * The index is looked up first so the callback can report it; super.remove drops the first
     * equal element, which sits at that same index.
     */
    override fun remove(element: E) = super.indexOf(element).let { index ->
        if (index < 0) { false } else super.remove(element).also {
            if (it) {
                notifyListeners {
                    onItemRemoved(index)
                    if (isEmpty()) {
                        onEmpty()
                    }
                }
            }
        }
    }
}
