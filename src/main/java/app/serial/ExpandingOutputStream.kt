package app.serial

import java.io.OutputStream
import java.nio.ByteOrder
import java.nio.charset.Charset

/**
 * Growable in-memory byte buffer. Multi-byte writes pick their byte order from the platform's
 * native order, which is read once per process.
 */
class ExpandingOutputStream(
  initialSize: Int
) : OutputStream() {

  companion object {
    private val littleEndian = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN
    private val utf8 = Charset.forName("UTF8")
  }

  private var buffer: ByteArray

  /** The number of valid bytes in the buffer. */
  private var count: Int = 0

  init {
    if (initialSize < 0) {
      throw IllegalArgumentException("Negative initial size: $initialSize")
    }
    // A zero initial size is allowed: doubling zero stays zero, so the first grow takes
    // minCapacity itself.
    buffer = ByteArray(initialSize)
  }

  /**
   * Increases the capacity, if needed, so that the buffer can hold at least
   * [minCapacity] bytes.
   *
   * @param minCapacity the desired minimum capacity
   */
  private fun ensureCapacity(minCapacity: Int) {
    // overflow-conscious code
    if (minCapacity - buffer.size > 0) {
      // Subtracting instead of comparing lets a minCapacity that wrapped negative still reach
      // grow, which then throws OutOfMemoryError.
      grow(minCapacity)
    }
  }

  /**
   * Increases the capacity to ensure that it can hold at least the
   * number of elements specified by the minimum capacity argument.
   *
   * @param minCapacity the desired minimum capacity
   */
  private fun grow(minCapacity: Int) {
    // overflow-conscious code
    val oldCapacity = buffer.size

    var newCapacity = oldCapacity shl 1
    // If doubling is still too small, the requested size is used: with 10 bytes and a need for 25,
    // doubling gives 20, so 25 is used.
    if (newCapacity - minCapacity < 0) newCapacity = minCapacity

    // A negative value here means doubling overflowed. If minCapacity is also negative, count plus
    // the write size overflowed, so no array can hold it.
    if (newCapacity < 0) {
      if (minCapacity < 0) { // overflow
        throw OutOfMemoryError()
      }
      newCapacity = Int.MAX_VALUE
    }

    val newBuffer = ByteArray(newCapacity)
    // Only the first count bytes are valid, so only those are copied.
    System.arraycopy(buffer, 0, newBuffer, 0, count)
    buffer = newBuffer
  }

  @Synchronized fun size(): Int = count

  /**
   * Returns a copy trimmed to count, so later writes do not change it.
   */
  @Synchronized fun toByteArray(): ByteArray {
    val out = ByteArray(count)
    System.arraycopy(buffer, 0, out, 0, count)
    return out
  }

  fun writeByte(value: Byte) {
    ensureCapacity(count + 1)
    buffer[count] = value
    count += 1
  }

  fun writeBytes(value: ByteArray) {
    val valueCount = value.size

    ensureCapacity(count + valueCount)
    System.arraycopy(value, 0, buffer, count, valueCount)
    count += valueCount
  }

  /**
   * Writes one UTF-16 code unit as two bytes through writeShort.
   */
  fun writeChar(c: Char) {
    writeShort(c.toInt())
  }

  fun writeInt(value: Int) {
    ensureCapacity(count + 4)
    if (littleEndian) {
      buffer[count + 0] = value.shr( 24).toByte().toByte()
      buffer[count + 1] = value.shr( 16).toByte().toByte()
      buffer[count + 2] = value.shr(  8).toByte().toByte()
      buffer[count + 3] = value.toByte().toByte()
    } else {
      buffer[count + 0] = value.toByte().toByte()
      buffer[count + 1] = value.shr(  8).toByte().toByte()
      buffer[count + 2] = value.shr( 16).toByte().toByte()
      buffer[count + 3] = value.shr( 24).toByte().toByte()
    }
    count += 4
  }

  /**
   * Only the low 16 bits of value are written.
   */
  fun writeShort(value: Int) {
    ensureCapacity(count + 2)
    if (littleEndian) {
      buffer[count + 0] = value.ushr(8).toByte().toByte()
      buffer[count + 1] = value.toByte().toByte()
    } else {
      buffer[count + 0] = value.toByte().toByte()
      buffer[count + 1] = value.ushr(8).toByte().toByte()
    }
    count += 2
  }

  fun writeLong(value: Long) {
    ensureCapacity(count + 8)
    if (littleEndian) {
      buffer[count + 0] = value.ushr(56).toByte().toByte()
      buffer[count + 1] = value.ushr(48).toByte().toByte()
      buffer[count + 2] = value.ushr(40).toByte().toByte()
      buffer[count + 3] = value.ushr(32).toByte().toByte()
      buffer[count + 4] = value.ushr(24).toByte().toByte()
      buffer[count + 5] = value.ushr(16).toByte().toByte()
      buffer[count + 6] = value.ushr( 8).toByte().toByte()
      buffer[count + 7] = value.toByte().toByte()
    } else {
      buffer[count + 0] = value.toByte().toByte()
      buffer[count + 1] = value.ushr( 8).toByte().toByte()
      buffer[count + 2] = value.ushr(16).toByte().toByte()
      buffer[count + 3] = value.ushr(24).toByte().toByte()
      buffer[count + 4] = value.ushr(32).toByte().toByte()
      buffer[count + 5] = value.ushr(40).toByte().toByte()
      buffer[count + 6] = value.ushr(48).toByte().toByte()
      buffer[count + 7] = value.ushr(56).toByte().toByte()
    }
    count += 8
  }

  @Synchronized override fun toString(): String {
    // Decodes only the valid bytes as UTF-8.
    return String(buffer, 0, count, Charsets.UTF_8)
  }

  /**
   * Writes the specified byte to this buffer. The amount of data in the buffer is increased by one
   * byte.
   *
   * @param b the byte to write.
   */
  @Synchronized override fun write(b: Int) {
    ensureCapacity(count + 1)
    buffer[count] = b.toByte()
    count += 1
  }

  /**
   * Writes `len` bytes from the specified byte array starting at offset `off` to this
   * buffer. The amount of data in the buffer is increased by `len` bytes.
   *
   * @param b the data.
   * @param off the start offset in the data.
   * @param len the number of bytes to write. **/
  @Synchronized override fun write(b: ByteArray, off: Int, len: Int) {
    // Rejects any range that reaches outside b. A zero len with off equal to b.size is accepted
    // and writes nothing.
    if (off < 0 || off > b.size || len < 0 || off + len - b.size > 0) {
      throw IndexOutOfBoundsException()
    }
    ensureCapacity(count + len)
    System.arraycopy(b, off, buffer, count, len)
    count += len
  }
}
