/*
 * Reader and URL helpers: copyTo pumps chars through one buffer until read returns a negative
 * count, readText collects that into a String, and forEachLine walks lines once before closing the
 * reader.
 */
package app.io

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer
import java.net.URL

fun URL.readBytes(): ByteArray = openStream().use { it.readBytes() }

fun Reader.readText(): String {
    val writer = StringWriter()
    this.copyTo(writer)
    return writer.toString()
}

fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

fun Reader.forEachLine(action: (String) -> Unit) {
    // An existing BufferedReader is used as is; any other reader is wrapped, and use() closes it
    // either way.
    var reader=(if (this is BufferedReader) this else BufferedReader(this, 8192))
    reader.use { br->
        br.lineSequence().forEach(action)
    }
}

fun BufferedReader.lineSequence(): Sequence<String> {
    return LinesSequence(this).constrainOnce()
}
