/*
 * Holds the full state of one cross-stitch puzzle and mirrors it as a byte array in a CrossStitch
 * record. That state is a grid of piece characters, fill and error flags, counters, colour tables,
 * optional line data and an order list. The public field constructors encode the fields at once
 * with toByteArray into a new CrossStitch, while the CrossStitch constructor goes the other way
 * through MessageDecode. Encoding and decoding rely on the same field order, and both include the
 * current size and the two line arrays only when state is above 3. The update methods write new
 * values into the existing CrossStitch without changing the bean's own fields.
 */
package com.ixtafen.cross_stitch.bean

import android.graphics.Bitmap

import com.ixtafen.cross_stitch.database.model.CrossStitch
import com.ixtafen.cross_stitch.encode.MessageDecode
import com.ixtafen.cross_stitch.encode.MessageEncode
import com.ixtafen.cross_stitch.util.BitmapUtil

/**
 * The generated equals and hashCode compare the array properties by reference, so two beans with
 * equal contents in separate arrays are not equal.
 */
data class StitchBean(
    val state: Int, val rows: Int, val columns: Int,
    val pieces: Array<CharArray>, val fills: Array<BooleanArray>, val errors: Array<BooleanArray>,
    val errorPieces: Array<CharArray>, val offsetX: Int, val offsetY: Int, val remainNum: Int,
    val errorNum: Int, val charPos: Int, val protects: BooleanArray, val colors: IntArray,
    val colorRemains: IntArray, val curSize: Int, val rowLines: Array<Array<BooleanArray>>,
    val columnLines: Array<Array<BooleanArray>>, val order: ArrayList<Int>,
    val crossStitch: CrossStitch
) {
    /**
     * Builds a bean from every field plus a new CrossStitch. The body runs after the primary
     * constructor has set all properties, so toByteArray encodes the complete state.
     */
    @Suppress("ArrayInDataClass")
    constructor(state: Int, rows: Int, columns: Int,
                pieces: Array<CharArray>, fills: Array<BooleanArray>, errors: Array<BooleanArray>,
                errorPieces: Array<CharArray>, offsetX: Int, offsetY: Int, remainNum: Int,
                errorNum: Int, charPos: Int, protects: BooleanArray, colors: IntArray,
                colorRemains: IntArray, curSize: Int, rowLines: Array<Array<BooleanArray>>,
                columnLines: Array<Array<BooleanArray>>, order: ArrayList<Int>) :
            this(state, rows, columns, pieces, fills, errors, errorPieces, offsetX, offsetY, remainNum,
                    errorNum, charPos, protects, colors, colorRemains, curSize, rowLines, columnLines, order,
                    CrossStitch()) {
        crossStitch.data = toByteArray()
    }

    /**
     * Same as the full constructor, but curSize is 0 and both line arrays are empty. When state is
     * above 3, the sizing step in toByteArray therefore skips the line blocks.
     */
    @Suppress("ArrayInDataClass")
    constructor(state: Int, rows: Int, columns: Int,
                pieces: Array<CharArray>, fills: Array<BooleanArray>, errors: Array<BooleanArray>,
                errorPieces: Array<CharArray>, offsetX: Int, offsetY: Int, remainNum: Int,
                errorNum: Int, charPos: Int, protects: BooleanArray, colors: IntArray,
                colorRemains: IntArray, order: ArrayList<Int>) :
            this(state, rows, columns, pieces, fills, errors, errorPieces, offsetX, offsetY, remainNum,
                    errorNum, charPos, protects, colors, colorRemains, 0, emptyArray(), emptyArray(), order,
                    CrossStitch()) {
        crossStitch.data = toByteArray()
    }

    /**
     * Additionally sets offsetX, offsetY and charPos to 0 before encoding.
     */
    @Suppress("ArrayInDataClass")
    constructor(state: Int, rows: Int, columns: Int,
                pieces: Array<CharArray>, fills: Array<BooleanArray>, errors: Array<BooleanArray>,
                errorPieces: Array<CharArray>, remainNum: Int, errorNum: Int, protects: BooleanArray,
                colors: IntArray, colorRemains: IntArray, order: ArrayList<Int>) :
            this(state, rows, columns, pieces, fills, errors, errorPieces, 0, 0, remainNum,
                    errorNum, 0, protects, colors, colorRemains, 0, emptyArray(), emptyArray(), order,
                    CrossStitch()) {
        crossStitch.data = toByteArray()
    }

    /**
     * Rebuilds a bean from stored bytes and keeps a reference to the same CrossStitch, so later
     * update calls overwrite that record's data.
     */
    constructor(crossStitch: CrossStitch) : this(MessageDecode(crossStitch.data), crossStitch)
    
    /**
     * Reads state first so the next constructor can decide from it whether curSize and the line
     * arrays are present. Kotlin evaluates arguments left to right, so the reads happen in the
     * order toByteArray wrote them.
     */
    private constructor(decode: MessageDecode, crossStitch: CrossStitch) :
            this(decode, crossStitch, decode.readInt())

    // Line data and the current size are only stored for states above 3
    @Suppress("ArrayInDataClass")
    private constructor(decode: MessageDecode, crossStitch: CrossStitch, state: Int) :
            this(state, decode.readInt(), decode.readInt(), decode.readCharArray2(),
                    decode.readBooleanArray2(), decode.readBooleanArray2(), decode.readCharArray2(),
                    decode.readInt(), decode.readInt(), decode.readInt(), decode.readInt(),
                    decode.readInt(), decode.readBooleanArray(), decode.readIntArray(),
                    decode.readIntArray(), if (state > 3) decode.readInt() else 0,
                    if (state > 3) decode.readBooleanArray3() else emptyArray(),
                    if (state > 3) decode.readBooleanArray3() else emptyArray(),
                    decode.readList { decode.readInt() }, crossStitch)

    /**
     * Sizes the buffer before writing. Each two-dimensional estimate uses the first row's width
     * for every row, so it assumes rectangular arrays.
     */
    private fun toByteArray(): ByteArray {
        // Buffer size for the encoded fields
        var length = if (pieces.isNotEmpty()) {
            // For example, 3 rows of 5 pieces give 14 + 3 * (2 + 5 * 2) = 50.
            14 + pieces.size * (2 + pieces.first().size * 2)
        } else {
            12
        }
        if (fills.isNotEmpty()) {
            // (size + 3) / 4 rounds up, so 4 rows of 10 flags add 2 + 4 * (2 + 3) = 22.
            length += 2 + fills.size * (2 + (fills.first().size + 3) / 4)
        }
        if (errors.isNotEmpty()) {
            length += 2 + errors.size * (2 + (errors.first().size + 3) / 4)
        }
        if (errorPieces.isNotEmpty()) {
            length += 2 + errorPieces.size * (2 + errorPieces.first().size * 2)
        }
        // The 20 matches the five writeInt calls after errorPieces at four bytes each, as the 12
        // does for state, rows and columns. Each colour and remain entry counts four bytes.
        length += 20 + 2 + (protects.size + 3) / 4 + 2 + colors.size * 4 + 2 + colorRemains.size * 4
        // Uses the same state test as the decoding constructor, so the size covers exactly what is
        // written below.
        if (state > 3) {
            length += 4
            if (rowLines.isNotEmpty() && rowLines.first().isNotEmpty()) {
                // Counts outer size times middle size times the packed width of the first
                // innermost row. For example, a 2 × 3 array of 8-flag rows adds 2 + 2 * (2 + 3 *
                // (2 + 2)) = 30.
                length += 2 + rowLines.size * (2 + rowLines.first().size * (2 + (rowLines.first().first().size + 3) / 4))
            }
            if (columnLines.isNotEmpty() && columnLines.first().isNotEmpty()) {
                length += 2 + columnLines.size * (2 + columnLines.first().size * (2 + (columnLines.first().first().size + 3) / 4))
            }
        }
        length += 2 + order.size * 4
        val encode = MessageEncode(length)
        // This write order must stay identical to the read order in the private decoding
        // constructor. Any reordered or added field needs the same change there, or later fields
        // decode wrongly.
        encode.writeInt(state)
        encode.writeInt(rows)
        encode.writeInt(columns)
        encode.writeCharArray2(pieces)
        encode.writeBooleanArray2(fills)
        encode.writeBooleanArray2(errors)
        encode.writeCharArray2(errorPieces)
        encode.writeInt(offsetX)
        encode.writeInt(offsetY)
        encode.writeInt(remainNum)
        encode.writeInt(errorNum)
        encode.writeInt(charPos)
        encode.writeBooleanArray(protects)
        encode.writeIntArray(colors)
        encode.writeIntArray(colorRemains)
        // Written only for states above 3 because the decoder reads these fields only then.
        if (state > 3) {
            encode.writeInt(curSize)
            encode.writeBooleanArray3(rowLines)
            encode.writeBooleanArray3(columnLines)
        }
        // Order is written last, matching the final readList in the decoder.
        encode.writeList(order) { encode.writeInt(it) }
        return encode.toByteArray()
    }

    fun getMap(bitmap: Bitmap): Map<Char, OnePiece>? {
        val map = HashMap<Char, OnePiece>(colors.size)
        colors.indices.forEach {
            val c = colors[it]
            map[it.toChar()] = OnePiece(c, BitmapUtil.getRgbBitmap(bitmap, c), colorRemains[it])
        }
        return map
    }

    /**
     * Keeps offsetX, offsetY, charPos and colors from this bean. It passes curSize and the line
     * arrays only for states above 3, so the stored bytes follow the layout the decoder expects
     * for that state.
     */
    fun update(state: Int, pieces: Array<CharArray>, fills: Array<BooleanArray>,
               errors: Array<BooleanArray>, errorPieces: Array<CharArray>, remainNum: Int,
               errorNum: Int, protects: BooleanArray, colorRemains: IntArray,
               order: List<Int>): CrossStitch {
        // Line data and the current size are taken from this bean and passed only when state is
        // above 3.
        return update(state, pieces, fills, errors, errorPieces,
                offsetX, offsetY, remainNum, errorNum, charPos, protects, colors, colorRemains, order,
                if (state > 3) curSize else null, if (state > 3) rowLines else null,
                if (state > 3) columnLines else null)
    }

    /**
     * Rows and columns always come from this bean rather than the arguments. The line block is
     * sized and written only when curSize and both line arrays are all non-null. The method
     * returns this bean's own CrossStitch with new data; the bean's fields keep their old values,
     * and a new StitchBean built from the returned record reads the new ones.
     */
    fun update(state: Int, pieces: Array<CharArray>, fills: Array<BooleanArray>,
               errors: Array<BooleanArray>, errorPieces: Array<CharArray>, offsetX: Int,
               offsetY: Int, remainNum: Int, errorNum: Int, charPos: Int, protects: BooleanArray,
               colors: IntArray, colorRemains: IntArray, order: List<Int>,
               curSize: Int? = null, rowLines: Array<Array<BooleanArray>>? = null,
               columnLines: Array<Array<BooleanArray>>? = null): CrossStitch {
        // Repeats the sizing arithmetic of toByteArray, so both must change together if the layout
        // changes.
        var length = if (pieces.isNotEmpty()) {
            14 + pieces.size * (2 + pieces.first().size * 2)
        } else {
            12
        }
        if (fills.isNotEmpty()) {
            length += 2 + fills.size * (2 + (fills.first().size + 3) / 4)
        }
        if (errors.isNotEmpty()) {
            length += 2 + errors.size * (2 + (errors.first().size + 3) / 4)
        }
        if (errorPieces.isNotEmpty()) {
            length += 2 + errorPieces.size * (2 + errorPieces.first().size * 2)
        }
        length += 20 + 2 + (protects.size + 3) / 4 + 2 + colors.size * 4 + 2 + colorRemains.size * 4
        // Applies the same all-three-non-null test as the write step below, keeping the size and
        // the written bytes consistent.
        if (curSize != null && rowLines != null && columnLines != null) {
            length += 4
            if (rowLines.isNotEmpty() && rowLines.first().isNotEmpty()) {
                length += 2 + rowLines.size * (2 + rowLines.first().size * (2 + (rowLines.first().first().size + 3) / 4))
            }
            if (columnLines.isNotEmpty() && columnLines.first().isNotEmpty()) {
                length += 2 + columnLines.size * (2 + columnLines.first().size * (2 + (columnLines.first().first().size + 3) / 4))
            }
        }
        length += 2 + order.size * 4
        val encode = MessageEncode(length)
        encode.writeInt(state)
        encode.writeInt(this.rows)
        encode.writeInt(this.columns)
        encode.writeCharArray2(pieces)
        encode.writeBooleanArray2(fills)
        encode.writeBooleanArray2(errors)
        encode.writeCharArray2(errorPieces)
        encode.writeInt(offsetX)
        encode.writeInt(offsetY)
        encode.writeInt(remainNum)
        encode.writeInt(errorNum)
        encode.writeInt(charPos)
        encode.writeBooleanArray(protects)
        encode.writeIntArray(colors)
        encode.writeIntArray(colorRemains)
        if (curSize != null && rowLines != null && columnLines != null) {
            encode.writeInt(curSize)
            encode.writeBooleanArray3(rowLines)
            encode.writeBooleanArray3(columnLines)
        }
        encode.writeList(order) { encode.writeInt(it) }
        // Replaces the data in place, so any other holder of this CrossStitch sees the new bytes.
        crossStitch.data = encode.toByteArray()
        return crossStitch
    }
}
