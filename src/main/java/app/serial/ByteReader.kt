/*
 * Decodes values from a byte array in the layout ByteWriter produces: a variable-width length
 * prefix before each array, list and string, booleans packed into bytes, and padding before int
 * arrays. Every read advances one shared buffer position, so reads must follow the same order as
 * the writes.
 */
package app.serial

import java.nio.ByteBuffer
import kotlin.experimental.and

class ByteReader(
  byteArray: ByteArray
) {

  private val buffer = ByteBuffer.wrap(byteArray)

  private fun align(alignment: Int) {
    when (buffer.position() % alignment) {
      0 -> Unit
      else -> {
        val skip = alignment - buffer.position() % alignment
        buffer.position(buffer.position() + skip)
      }
    }
  }

  private fun readLength(): Int {
    // A first byte below 0xFE is the length itself. 0xFE is followed by an unsigned 2-byte length
    // and 0xFF by a 4-byte one, so a length of 300 is read as 0xFE and then two bytes.
    var length = buffer.get().toInt() and 0xFF
    if (length >= 0xFE) {
      when (length) {
        0xFE -> length = buffer.char.toInt()
        else -> length = buffer.int
      }
    }
    return length
  }

  fun readBooleanArray(): BooleanArray {
    val outSize = readLength()

    val array = BooleanArray(outSize)

    // Four flags are packed per byte in the low bits. For example, 5 flags take (5+3)/4 = 2 bytes,
    // and flag 4 is bit 0 of byte 1.
    val things = ByteArray((outSize + 3) / 4)
    buffer.get(things)

    for (i in 0..array.size - 1) {
      val byte = i / 4
      val bit = i % 4
      val mask = (1 shl bit).toByte()
      val masked = (things[byte] and mask)
      val out = masked == mask
      array[i] = out
    }
    return array
  }

  fun readBooleanArray2D(): Array<BooleanArray> {
    val length = readLength()
    return Array(length) { readBooleanArray() }
  }

  fun readBooleanArray3D(): Array<Array<BooleanArray>> {
    val length = readLength()
    return Array(length) { readBooleanArray2D() }
  }

  fun readByteArray(): ByteArray {
    val out = ByteArray(readLength())
    buffer.get(out)
    return out
  }

  fun readCharArray(): CharArray {
    val limit = readLength()
    val out = CharArray(limit)
    // The char view starts at the current position but does not move it, so the position is
    // advanced by hand at two bytes per char.
    buffer.asCharBuffer().get(out)
    buffer.position(buffer.position() + limit * 2)
    return out
  }

  fun readCharArray2D(): Array<CharArray> {
    val length = readLength()
    return Array(length) { readCharArray() }
  }

  fun readInt(): Int = buffer.int

  fun readIntArray(): IntArray {
    val limit = readLength()
    val out = IntArray(limit)
    // Skips padding up to a multiple of 4 counted from the array start, so position 5 moves to 8,
    // as the writer padded.
    align(4)
    buffer.asIntBuffer().get(out)
    buffer.position(buffer.position() + limit * 4)
    return out
  }

  fun <T> readList(func: () -> T): ArrayList<T> {
    val count = readLength()
    val list = ArrayList<T>(count)
    for (i in 0 until count) {
      list.add(func())
    }
    return list
  }

  fun readLong(): Long = buffer.long

  fun <T> readNullable(func: () -> T): T? {
    return when (buffer.get()) {
      0.toByte() -> null
      else -> {
        func()
      }
    }
  }

  fun readString(): String = readByteArray().toString(Charsets.UTF_8)
}
