package app.config

/** One remote-config value, kept as the text it came in and read as the type a caller needs. */
class ConfigValue2(private var value: String?) {

    fun getValue(): String? = value

    fun setValue(value: String?) {
        this.value = value
    }

    fun getIntValue(): Int = getNumberValue().toInt()

    fun setIntValue(value: Int) {
        this.value = value.toString()
    }

    fun getNumberValue(): Double = value?.toDoubleOrNull() ?: 0.0
}
