/*
 * Holds the full progress of one cross-stitch pattern and converts it to and from the byte blob
 * kept on a CrossStitch record. Decoding starts from that record's data. One constructor reads
 * state first, and the next reads the remaining fields in fixed order, taking curSize and the two
 * line arrays only when state exceeds 3. Encoding runs through encode() in the building
 * constructors, or through updateStitch, which rewrites the blob of the record this bean already
 * holds. Both writers must emit fields in exactly the order the decoding constructor reads them.
 */
package app.data

import android.graphics.Bitmap
import com.ixtafen.cross_stitch.database.model.CrossStitch
import app.serial.ByteReader
import app.serial.ByteWriter
import app.util.BitmapUtils

/**
 * As a data class with array fields, equals and hashCode compare those arrays by reference, so two
 * beans with equal contents in separate arrays are not equal.
 */
data class StitchBean(
    val state: Int,
    val rows: Int,
    val columns: Int,
    val pieces: Array<CharArray>,
    val fills: Array<BooleanArray>,
    val errors: Array<BooleanArray>,
    val errorPieces: Array<CharArray>,
    val offsetX: Int,
    val offsetY: Int,
    val remainNum: Int,
    val errorNum: Int,
    val charPos: Int,
    val protects: BooleanArray,
    val colors: IntArray,
    val colorRemains: IntArray,
    val curSize: Int,
    val rowLines: Array<Array<BooleanArray>>,
    val columnLines: Array<Array<BooleanArray>>,
    val order: ArrayList<Int>,
    val crossStitch: CrossStitch,
) {

    /**
     * Serializes every field except crossStitch in decoding order. curSize and the line arrays go
     * in only when state > 3, and order goes last as a list of ints.
     */
    private fun encode(): ByteArray {
        // 预估写入所需的字节数
        var size = if (pieces.isNotEmpty())pieces.size * (pieces.first().size * 2 + 2) + 14 else 12
        // The line above budgets 12 bytes for state, rows and columns, then 2 per char, 2 per row
        // and 2 for the array, so 3 rows of 5 give 3 * 12 + 14 = 50. Boolean rows take (n + 3) / 4
        // + 2 bytes, so 10 columns give 5 a row.
        if (fills.isNotEmpty()) size += fills.size * ((fills.first().size + 3) / 4 + 2) + 2
        if (errors.isNotEmpty()) size += errors.size * ((errors.first().size + 3) / 4 + 2) + 2
        if (errorPieces.isNotEmpty()) size += errorPieces.size * (errorPieces.first().size * 2 + 2) + 2

        // The 20 covers the five ints offsetX, offsetY, remainNum, errorNum and charPos. protects
        // is budgeted like one boolean row, and each IntArray at 4 bytes per entry plus 2.
        size += 20 + (protects.size + 3) / 4 + 2 + colors.size * 4 + 2 + colorRemains.size * 4 + 2
        if (state > 3) {
            size += 4
            if (rowLines.isNotEmpty() && rowLines.first().isNotEmpty()) {
                // Sizes come from the first element at each level only. Each innermost row takes
                // (n + 3) / 4 + 2 bytes, with 2 more per middle level and 2 for the outer array,
                // so 2 x 3 x 8 gives 2 * (3 * 4 + 2) + 2 = 30.
                size += rowLines.size * (rowLines.first().size * ((rowLines.first().first().size + 3) / 4 + 2) + 2) + 2
            }
            if (columnLines.isNotEmpty() && columnLines.first().isNotEmpty()) {
                size += columnLines.size * (columnLines.first().size * ((columnLines.first().first().size + 3) / 4 + 2) + 2) + 2
            }
        }
        // order adds 4 bytes per entry plus 2, and the total is the initial size handed to
        // ByteWriter.
        val writer = ByteWriter(size + order.size * 4 + 2)
        // state must come first, because decoding reads it before anything else to decide whether
        // the optional block follows.
        writer.writeInt(state)
        writer.writeInt(rows)
        writer.writeInt(columns)
        writer.writeCharArray2D(pieces)
        writer.writeBooleanArray2D(fills)
        writer.writeBooleanArray2D(errors)
        writer.writeCharArray2D(errorPieces)
        writer.writeInt(offsetX)
        writer.writeInt(offsetY)
        writer.writeInt(remainNum)
        writer.writeInt(errorNum)
        writer.writeInt(charPos)
        writer.writeBooleanArray(protects)
        writer.writeIntArray(colors)
        writer.writeIntArray(colorRemains)
        if (state > 3) {
            writer.writeInt(curSize)
            writer.writeBooleanArray3D(rowLines)
            writer.writeBooleanArray3D(columnLines)
        }
        writer.writeList(order) {
            writer.writeInt(it)
        }
        return writer.toByteArray()
    }

    /**
     * Rebuilds a bean from an existing record's blob and keeps that same record, so later
     * updateStitch calls overwrite its data.
     */
    constructor(
        crossStitch: CrossStitch,
    ) : this(ByteReader(crossStitch.getData()), crossStitch)

    /**
     * Reads state up front and passes it as an argument so the next constructor can test it.
     * Kotlin evaluates that constructor's arguments left to right, so its reads follow field
     * order.
     */
    private constructor(
        reader: ByteReader,
        crossStitch: CrossStitch,
    ) : this(reader, crossStitch, reader.readInt())

    // state大于3时才有curSize与行列线数据
    private constructor(
        reader: ByteReader,
        crossStitch: CrossStitch,
        state: Int,
    ) : this(
        state,
        reader.readInt(),
        reader.readInt(),
        reader.readCharArray2D(),
        reader.readBooleanArray2D(),
        reader.readBooleanArray2D(),
        reader.readCharArray2D(),
        reader.readInt(),
        reader.readInt(),
        reader.readInt(),
        reader.readInt(),
        reader.readInt(),
        reader.readBooleanArray(),
        reader.readIntArray(),
        reader.readIntArray(),
        if (state > 3) reader.readInt() else 0,
        if (state > 3) reader.readBooleanArray3D() else emptyArray(),
        if (state > 3) reader.readBooleanArray3D() else emptyArray(),
        reader.readList { reader.readInt() },
        crossStitch,
    )

    /**
     * Builds a bean from fresh values on a new CrossStitch, with curSize 0 and empty line arrays.
     */
    constructor(
        state: Int,
        rows: Int,
        columns: Int,
        pieces: Array<CharArray>,
        fills: Array<BooleanArray>,
        errors: Array<BooleanArray>,
        errorPieces: Array<CharArray>,
        offsetX: Int,
        offsetY: Int,
        remainNum: Int,
        errorNum: Int,
        charPos: Int,
        protects: BooleanArray,
        colors: IntArray,
        colorRemains: IntArray,
        order: ArrayList<Int>,
    ) : this(
        state,
        rows,
        columns,
        pieces,
        fills,
        errors,
        errorPieces,
        offsetX,
        offsetY,
        remainNum,
        errorNum,
        charPos,
        protects,
        colors,
        colorRemains,
        0,
        emptyArray(),
        emptyArray(),
        order,
        CrossStitch(),
    ) {
        // When state is above 3, this blob still carries curSize 0 and the empty line arrays, so
        // it decodes consistently.
        crossStitch.setData(encode())
    }

    /**
     * Keeps this bean's offsets, charPos and colors. When state > 3 it also passes this bean's
     * curSize and line data, so those are written.
     */
    fun update(
        state:Int,
        pieces:Array<CharArray>,
        fills:Array<BooleanArray>,
        errors:Array<BooleanArray>,
        errorPieces:Array<CharArray>,
        remainNum:Int,
        errorNum:Int,
        protects:BooleanArray,
        colorRemains:IntArray,
        order:List<Int>,
    ) = updateStitch(state, pieces,fills, errors,errorPieces,offsetX, offsetY, remainNum, errorNum, charPos,protects, colors, colorRemains, order,
        if (state > 3) curSize else null, if (state > 3) rowLines else null, if (state > 3) columnLines else null)

    /**
     * Encodes the given values and stores the blob on this bean's crossStitch, which is returned.
     * rows and columns come from this bean, and none of its own fields change, so afterwards the
     * bean no longer matches the record.
     */
    fun updateStitch(
        state: Int,
        pieces: Array<CharArray>,
        fills: Array<BooleanArray>,
        errors: Array<BooleanArray>,
        errorPieces: Array<CharArray>,
        offsetX: Int,
        offsetY: Int,
        remainNum: Int,
        errorNum: Int,
        charPos: Int,
        protects: BooleanArray,
        colors: IntArray,
        colorRemains: IntArray,
        order: List<Int>,
        curSize: Int? = null,
        rowLines: Array<Array<BooleanArray>>? = null,
        columnLines: Array<Array<BooleanArray>>? = null,
    ): CrossStitch {
        // 预估写入所需的字节数
        var size = if (pieces.isNotEmpty())pieces.size * (pieces.first().size * 2 + 2) + 14 else 12
        if (fills.isNotEmpty()) size += fills.size * ((fills.first().size + 3) / 4 + 2) + 2
        if (errors.isNotEmpty()) size += errors.size * ((errors.first().size + 3) / 4 + 2) + 2
        if (errorPieces.isNotEmpty()) size += errorPieces.size * (errorPieces.first().size * 2 + 2) + 2

        size += 20 + (protects.size + 3) / 4 + 2 + colors.size * 4 + 2 + colorRemains.size * 4 + 2
        // The optional block is written only when all three values are given, whatever state is.
        // Because decoding reads that block whenever state > 3, callers must pass all three
        // exactly then, as update does.
        if (curSize != null && rowLines != null && columnLines != null) {
            size += 4
            if (rowLines.isNotEmpty() && rowLines.first().isNotEmpty()) {
                size += rowLines.size * (rowLines.first().size * ((rowLines.first().first().size + 3) / 4 + 2) + 2) + 2
            }
            if (columnLines.isNotEmpty() && columnLines.first().isNotEmpty()) {
                size += columnLines.size * (columnLines.first().size * ((columnLines.first().first().size + 3) / 4 + 2) + 2) + 2
            }
        }

        val writer = ByteWriter(size + order.size * 4 + 2)
        writer.writeInt(state)
        writer.writeInt(rows)
        writer.writeInt(columns)
        writer.writeCharArray2D(pieces)
        writer.writeBooleanArray2D(fills)
        writer.writeBooleanArray2D(errors)
        writer.writeCharArray2D(errorPieces)
        writer.writeInt(offsetX)
        writer.writeInt(offsetY)
        writer.writeInt(remainNum)
        writer.writeInt(errorNum)
        writer.writeInt(charPos)
        writer.writeBooleanArray(protects)
        writer.writeIntArray(colors)
        writer.writeIntArray(colorRemains)
        if (curSize != null && rowLines != null && columnLines != null) {
            writer.writeInt(curSize)
            writer.writeBooleanArray3D(rowLines)
            writer.writeBooleanArray3D(columnLines)
        }
        writer.writeList(order) {
            writer.writeInt(it)
        }
        crossStitch.setData(writer.toByteArray())
        return crossStitch
    }

    /**
     * Keys each palette index by the char whose code is that index, so index 2 sits under char
     * code 2. Each key maps to a ColorInfo built from the color, BitmapUtils.tint of the bitmap
     * with that color, and the matching colorRemains entry. colorRemains must be at least as long
     * as colors.
     */
    fun createColorMap(bitmap:Bitmap): Map<Char, ColorInfo> = HashMap<Char, ColorInfo>(colors.size).also { result->
        colors.indices.forEach { i->
            result[i.toChar()] = ColorInfo(colors[i], BitmapUtils.tint(bitmap, colors[i]), colorRemains[i])
        }
    }

    /**
     * Builds a bean including curSize and line arrays on a new CrossStitch, encoding it
     * immediately.
     */
    constructor(
        state: Int,
        rows: Int,
        columns: Int,
        pieces: Array<CharArray>,
        fills: Array<BooleanArray>,
        errors: Array<BooleanArray>,
        errorPieces: Array<CharArray>,
        offsetX: Int,
        offsetY: Int,
        remainNum: Int,
        errorNum: Int,
        charPos: Int,
        protects: BooleanArray,
        colors: IntArray,
        colorRemains: IntArray,
        curSize: Int,
        rowLines: Array<Array<BooleanArray>>,
        columnLines: Array<Array<BooleanArray>>,
        order: ArrayList<Int>,
    ) : this(
        state,
        rows,
        columns,
        pieces,
        fills,
        errors,
        errorPieces,
        offsetX,
        offsetY,
        remainNum,
        errorNum,
        charPos,
        protects,
        colors,
        colorRemains,
        curSize,
        rowLines,
        columnLines,
        order,
        CrossStitch(),
    ) {
        crossStitch.setData(encode())
    }

    /**
     * Fresh-pattern shortcut: offsets, charPos and curSize start at 0, and the line arrays start
     * empty.
     */
    constructor(
        state: Int,
        rows: Int,
        columns: Int,
        pieces: Array<CharArray>,
        fills: Array<BooleanArray>,
        errors: Array<BooleanArray>,
        errorPieces: Array<CharArray>,
        remainNum: Int,
        errorNum: Int,
        protects: BooleanArray,
        colors: IntArray,
        colorRemains: IntArray,
        order: ArrayList<Int>,
    ) : this(
        state,
        rows,
        columns,
        pieces,
        fills,
        errors,
        errorPieces,
        0,
        0,
        remainNum,
        errorNum,
        0,
        protects,
        colors,
        colorRemains,
        0,
        emptyArray(),
        emptyArray(),
        order,
        CrossStitch(),
    ) {
        crossStitch.setData(encode())
    }
}
