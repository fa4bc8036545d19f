package com.ixtafen.util

open class OptList<T> : ArrayList<T> {
    constructor() : super()
    constructor(c: Collection<T>) : super(c)
    constructor(initialCapacity: Int) : super(initialCapacity)

    override fun removeAt(index: Int) = super.removeAt(index)

    override val size: Int
        get() = super.size

    // Returns the element at index, or null when the index is out of range.
    fun opt(index: Int): T? {
        // Negative and too-large indexes both return null, indistinguishable from a stored null
        // element.
        if (index in 0 until size) {
            return get(index)
        }
        return null;
    }
}
