/*
 * Encodes values into a growing byte stream in the layout ByteReader decodes, with each array,
 * list and string prefixed by its length. Nested arrays repeat the prefix at every level. The
 * order of calls is the only schema, so reads must mirror the writes exactly.
 */
package app.serial

import kotlin.experimental.or

class ByteWriter(
  initialSize: Int
) {

  private val out = ExpandingOutputStream(initialSize)

  private fun align(alignment: Int) {
    when (val rem = out.size() % alignment) {
      0 -> Unit
      else -> {
        for (i in 0..alignment - rem - 1) {
          out.write(0)
        }
      }
    }
  }

  private fun writeLength(value: Int) {
    when {
      // Lengths under 0xFE take one byte. Lengths up to 0xFFFF take a 0xFE marker plus two bytes,
      // and larger ones take a 0xFF marker plus four.
      value < 0xFE -> out.writeByte(value.toByte())
      value <= 0xFFFF -> {
        out.writeByte(0xFE.toByte())
        out.writeShort(value)
      }
      else -> {
        out.write(0xFF)
        out.writeInt(value)
      }
    }
  }

  fun toByteArray(): ByteArray {
    val bytes = out.toByteArray()
    out.close()
    return bytes
  }

  fun writeBooleanArray(value: BooleanArray) {
    writeLength(value.size)

    // Packs four flags per byte into bits 0 to 3. For example, index 6 sets bit 2 of byte 1.
    val outArray = ByteArray((value.size + 3) / 4)
    for (i in 0..value.size - 1) {
      if (value[i]) {
        val bitset = 1 shl (i % 4)
        outArray[i / 4] = (outArray[i / 4] or bitset.toByte())
      }
    }
    out.writeBytes(outArray)
  }

  fun writeBooleanArray2D(value: Array<BooleanArray>) {
    writeLength(value.size)
    for (array in value) {
      writeBooleanArray(array)
    }
  }

  fun writeBooleanArray3D(value: Array<Array<BooleanArray>>) {
    writeLength(value.size)
    for (array in value) {
      writeBooleanArray2D(array)
    }
  }

  fun writeCharArray(value: CharArray) {
    writeLength(value.size)
    value.forEach { value ->
      out.writeChar(value)
    }
  }

  fun writeCharArray2D(value: Array<CharArray>) {
    writeLength(value.size)
    value.forEach { value ->
      writeCharArray(value)
    }
  }

  fun writeInt(value: Int) = out.writeInt(value)

  fun writeIntArray(value: IntArray) {
    writeLength(value.size)
    // Pads with zero bytes after the length so the ints start at a multiple of 4 in the stream.
    align(4)
    value.forEach { value ->
      writeInt(value)
    }
  }

  fun <T> writeList(value: List<T>, func: (T) -> Unit) {
    // Copying first keeps the length prefix equal to the number of elements handed to func.
    val list = ArrayList(value)
    writeLength(list.size)
    list.forEach { value ->
      func(value)
    }
  }

  fun writeLong(value: Long) = out.writeLong(value)

  fun <T> writeNullable(value: T?, func: (T) -> Unit) {
    when (value) {
      // A marker byte of 0 means null and 1 means a value follows, which is what readNullable
      // expects.
      null -> out.write(0)
      else -> {
        out.write(1)
        func(value)
      }
    }
  }

  fun writeString(value: String) {
    val bytes = value.toByteArray(Charsets.UTF_8)
    writeLength(bytes.size)
    out.writeBytes(bytes)
  }
}
