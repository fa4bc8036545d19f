/*
 * An ArrayList that reports its changes to NotifierListener objects after each write. Writes are
 * guarded by itemLock, and callbacks run under listenerLock on the calling thread, so a listener
 * sees the list already changed. Inserts into an empty list also send onBind, and removals that
 * leave it empty send onIdle. Some operations add a signal value to their callbacks.
 */
package com.ixtafen.notifier

/**
 * 列表集合类，有变更自动通知订阅者
 */
open class NotifyList<T> : ArrayList<T> {
    /**
     * Separate from the list contents and guarded by listenerLock on add, remove and iteration.
     */
    private val listeners = hashSetOf<NotifierListener>()
    private val listenerLock = Any()
    private val itemLock = Any()

    constructor(): super()
    constructor(c: Collection<T>): super(c)

    /**
     * Holds listenerLock for the whole pass, so adding or removing a listener waits until every
     * callback returns.
     */
    private fun notifyListeners(call: NotifierListener.() -> Unit) {
        if (listeners.isEmpty()) return
        synchronized(listenerLock) { listeners.forEach { listener -> listener.call() } }
    }

    open override val size: Int
        get() = super.size

    open override fun add(element: T): Boolean {
        // Captured before the write so onBind fires only for a first element; e.g. size 0 gives
        // onSent(0, element) then onBind.
        val isEmpty = isEmpty()
        val oldSize = size
        return synchronized(itemLock) { super.add(element) }.also {
            notifyListeners { onSent(oldSize, element); if (isEmpty) onBind() }
        }
    }

    open override fun add(index: Int, element: T) {
        val isEmpty = isEmpty()
        synchronized(itemLock) { super.add(index, element) }.also {
            notifyListeners { onSent(index, element); if (isEmpty) onBind() }
        }
    }

    open override fun addAll(elements: Collection<T>): Boolean {
        // An empty collection returns false with no callback.
        if (elements.isEmpty()) return false
        val isEmpty = isEmpty()
        val oldSize = size
        val result = synchronized(itemLock) { super.addAll(elements) }
        if (result)
            // Reports the inserted range as start and count, e.g. size 4 plus 3 items gives
            // onTick(4, 3).
            notifyListeners { onTick(oldSize, elements.size); if (isEmpty) onBind() }
        return result
    }

    open override fun addAll(index: Int, elements: Collection<T>): Boolean {
        if (elements.isEmpty()) return false
        val isEmpty = isEmpty()
        val result = synchronized(itemLock) { super.addAll(index, elements) }
        if (result)
            notifyListeners { onTick(index, elements.size); if (isEmpty) onBind() }
        return result
    }

    /**
     * 添加子元素，不通知订阅者
     */
    open fun addWithoutNotify(element: T) {
        // Goes straight to the superclass add, so no listener is told and onBind never fires.
        synchronized(itemLock) { super.add(element) }
    }

    open override fun clear() {
        val oldSize = size
        synchronized(itemLock) { super.clear() }
        // Clearing an already empty list stays silent; otherwise onEvent(0, oldSize) is sent, then
        // onIdle.
        if (oldSize > 0)
            notifyListeners { onEvent(0, oldSize); onIdle() }
    }

    open fun find(predicate: (index: Int, T) -> Boolean): T? {
        // Scans by index under itemLock, so locked writes wait until the scan ends; the first
        // match wins.
        synchronized(itemLock) {
            val size = size
            for (index in 0 until size) {
                val item = get(index)
                if (predicate(index, item))
                    return item
            }
            return null
        }
    }

    open fun forEachIndexed(action: (index: Int, T) -> Unit) {
        synchronized(itemLock) {
            val size = size
            for (index in 0 until size)
                action(index, get(index))
        }
    }

    open fun hasListener(listener: NotifierListener) = listeners.contains(listener)
    protected open fun hasListeners() = listeners.isNotEmpty()

    /**
     * 将一个子元素在列表中移动到其它位置
     *
     * @param from 原位置
     * @param to 目标位置
     * @param setValue 当列表子元素是可变的，可以用此参数做目标位置的赋值更新
     * @param signal 信号值
     */
    open fun move(from: Int, to: Int, setValue: T? = null, signal: Int = 0) {
        if (from == to) return
        var changed = false
        // removeAt and add here are this class's overrides, so onCancel(from) and onSent(to, item)
        // are sent inside itemLock before onLoad.
        val movedItem = synchronized(itemLock) {
            removeAt(from).let { item ->
                add(to, setValue ?: item)
                // onQueued follows onLoad only when setValue is a different instance or signal is
                // non-zero.
                changed = setValue != null && setValue !== item || signal != 0
                setValue ?: item
            }
        }
        notifyListeners { onLoad(from, to); if (changed) onQueued(to, movedItem, signal) }
    }

    open override fun removeAt(index: Int): T {
        return synchronized(itemLock) { super.removeAt(index) }.also {
            // Checked after removal, so removing the last element also sends onIdle.
            val isEmpty = isEmpty()
            notifyListeners { onCancel(index); if (isEmpty) onIdle() }
        }
    }

    /**
     * 替换整个列表为新的列表，会直接逐位刷新
     *
     * @param src 替换的目标列表，支持不等长替换，将会触发插入或移除
     * @param signal 信号值
     */
    open fun replaceList(src: Collection<T>, signal: Int = 0) {
        val oldSize = size
        val newSize = src.size
        // Swaps the contents through the superclass methods, so no per-element callbacks fire.
        synchronized(itemLock) { super.clear(); super.addAll(src) }
        when {
            // E.g. 3 items replaced by 5 give onTick(3, 2) then onRangeChanged(0, 3, signal); 5
            // replaced by 3 give onEvent(3, 2) then onRangeChanged(0, 3, signal).
            oldSize < newSize -> notifyListeners {
                onTick(oldSize, newSize - oldSize)
                onRangeChanged(0, oldSize, signal)
            }
            oldSize > newSize -> notifyListeners {
                onEvent(newSize, oldSize - newSize)
                onRangeChanged(0, newSize, signal)
            }
            else -> notifyListeners { onRangeChanged(0, newSize, signal) }
        }
    }

    open override fun set(index: Int, element: T): T {
        val isEmpty = isEmpty()
        // Storing the same instance skips the write but still sends onQueued(index, element, 0);
        // the returned value is the previous element either way.
        return (if (get(index) === element) element else synchronized(itemLock) { super.set(index, element) }).also {
            notifyListeners {
                if (isEmpty) {
                    onSent(index, element)
                    onBind()
                } else onQueued(index, element, 0)
            }
        }
    }

    /**
     * 将一个子元素更新到指定位置，实质和set无异，只是会带上给定的信号值
     */
    open fun updateItem(index: Int, element: T, signal: Int = 0) {
        // Notifies even when the instance is unchanged, so a signal can refresh an item in place.
        if (get(index) !== element) synchronized(itemLock) { super.set(index, element) }
        notifyListeners { onQueued(index, element, signal) }
    }

    /**
     * 刷新子元素范围，并设置信号值
     */
    open fun updateItemRange(index: Int, count: Int, signal: Int) {
        // Changes no data and only forwards the range and signal to listeners.
        notifyListeners { onRangeChanged(index, count, signal) }
    }

    open fun addListener(listener: NotifierListener) {
        synchronized(listenerLock) { listeners.add(listener) }
    }

    open override fun remove(element: T): Boolean {
        // Looked up before removal, so onCancel reports the index of the first equal element.
        val index = super.indexOf(element)
        return when {
            index >= 0 -> {
                synchronized(itemLock) { super.remove(element) }.also {
                    if (it) {
                        val isEmpty = isEmpty()
                        notifyListeners { onCancel(index); if (isEmpty) onIdle() }
                    }
                }
            }
            else -> false
        }
    }

    open fun removeListener(listener: NotifierListener) {
        synchronized(listenerLock) { listeners.remove(listener) }
    }
}
