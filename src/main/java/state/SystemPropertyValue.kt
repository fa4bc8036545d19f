/*
 * Reads an Android system property named after the bound entry. The raw value is a string, and the
 * typed getters parse it, giving null when parsing fails.
 */
package state

import com.ixtafen.pool.CacheEntry

class SystemPropertyValue() : StateValue() {
    override val boolean: Boolean?
        get() = (value as? String)?.toBoolean()

    override val double: Double?
        get() = (value as? String)?.toDoubleOrNull()

    override val float: Float?
        get() = (value as? String)?.toFloatOrNull()

    override val int: Int?
        get() = (value as? String)?.toIntOrNull()

    override val long: Long?
        get() = (value as? String)?.toLongOrNull()

    override val string: String?
        get() = (value as? String)

    // Reads the system property named by the state key through reflection
    override fun load() {
        try {
            // The class is looked up by name through reflection; any failure only prints a stack
            // trace and leaves the value unset.
            val cls = Class.forName("android.os.SystemProperties")
            val get = cls.getMethod("get", String::class.java)
            get?.isAccessible = true
            val result = get?.invoke(null, state.name)?.toString()
            // A null result is also staged, which clears the value on the next updateState.
            setValue(result, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun bindState(stateValue: CacheEntry) {
        super.bindState(stateValue)
        stateValue.addFlag(8)
    }
}
