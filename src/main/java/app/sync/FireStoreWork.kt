/*
 * Rebuilds a stored cross-stitch work from a synced record and saves it to the local database. The
 * record is built from local models or decoded from bytes, and toBytes writes the same fields in
 * the same order. saveWork first checks that the grids match the stated size. It then either
 * creates a new work or updates an existing one, but only when the incoming lastUpdateTime is
 * newer. Both paths count the cells still to do, render a preview and a half-size thumbnail, store
 * the stitch data, and point the picture's recent fields at this work unless a newer work already
 * holds them.
 */
package app.sync

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.cross_stitch.widget.SyncRotateView
import com.ixtafen.util.BitmapSaver
import com.inapp.cross.stitch.R
import app.data.StitchBean
import app.serial.ByteReader
import app.serial.ByteWriter
import app.util.BitmapUtils
import imageutil.BitmapLoader
import java.io.File

/**
 * Immutable snapshot of one work: its state bits, its rows×columns grids indexed [row][column], a
 * palette indexed by the char codes in pieces and errorPieces, and the picture and links it
 * belongs to.
 */
class FireStoreWork(
    private val workState: Int,
    private val dataState: Int,
    private val rows: Int,
    private val columns: Int,
    private val lastUpdateTime: Long,
    private val timestamp: Long,
    private val colors: IntArray,
    private val fills: Array<BooleanArray>,
    private val errors: Array<BooleanArray>,
    private val pieces: Array<CharArray>,
    private val errorPieces: Array<CharArray>,
    private val protects: BooleanArray,
    private val order: ArrayList<Int>,
    private val picCode: Long,
    private val shareLink: String?,
    private val pixelUri: String?,
    private val srcUri: String?
) {

    /**
     * Reads the fields from bytes produced by toBytes; the byte layout must stay in step with that
     * method.
     */
    constructor(byteArray: ByteArray) : this(ByteReader(byteArray))
    /**
     * Keeps only the work.state bits that are also set in 12767 and always adds the bits of 0x140;
     * the grid and palette arrays are passed by reference, not copied.
     */
    constructor(pic: Picture, work: Work, data: StitchBean) : this(
        (work.state and 12767) or 0x140,
        data.state,
        pic.rows, pic.columns,
        work.lastUpdateTime,
        work.timestamp,
        data.colors,
        data.fills,
        data.errors,
        data.pieces,
        data.errorPieces,
        data.protects,
        data.order,
        pic.code,
        work.shareLink,
        pic.pixelsUri,
        pic.srcUri
    )

    /**
     * Kotlin evaluates the arguments left to right, so the reads happen in exactly the field order
     * that toBytes writes; reordering any argument breaks decoding.
     */
    private constructor(reader: ByteReader) : this(
        reader.readInt(), reader.readInt(),
        reader.readInt(), reader.readInt(),
        reader.readLong(), reader.readLong(),
        reader.readIntArray(),
        reader.readBooleanArray2D(),
        reader.readBooleanArray2D(),
        reader.readCharArray2D(),
        reader.readCharArray2D(),
        reader.readBooleanArray(),
        reader.readList { reader.readInt() },
        reader.readLong(),
        reader.readNullable { reader.readString() },
        reader.readNullable { reader.readString() },
        reader.readNullable { reader.readString() },
    )

    /**
     * Draws the pattern bitmap enlarged and faint as a backdrop, then places a tinted tile over
     * every filled cell. The tile uses the colour in errorPieces when the cell is marked as an
     * error, otherwise the colour in pieces.
     */
    private fun renderMosaic(
        rows: Int,
        columns: Int,
        source: Bitmap,
        colors: IntArray,
        fills: Array<BooleanArray>,
        errors: Array<BooleanArray>,
        errorPieces: Array<CharArray>,
        pieces: Array<CharArray>
    ): Bitmap {
        val app = App.instance
        val padImageWidth = app.resources.displayMetrics.widthPixels
        // Ceiling division, so the grid is at least as wide as the screen: with a width of 1080
        // and 40 columns, (1079 / 40) + 1 = 27, giving a 1080 × 27 × rows canvas.
        val miniSize = (padImageWidth - 1) / columns + 1
        val scaledWidth = miniSize * columns
        val scaledHeight = miniSize * rows

        val result = Bitmap.createBitmap(
            scaledWidth,
            scaledHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)

        val paint = Paint().apply {
            isFilterBitmap = false
            // 51 of 255 is about 20% opacity, so the backdrop of unfilled colours shows only
            // faintly under the solid tiles.
            alpha = 51
        }
        val matrix0 = Matrix().apply {
            // Each source pixel becomes one miniSize square, and filtering is off, so cells keep
            // hard edges.
            setScale(miniSize.toFloat(), miniSize.toFloat())
        }
        canvas.drawBitmap(source, matrix0, paint)

        val small = BitmapFactory.decodeResource(app.resources, R.drawable.pattern2)
        val small1 = Bitmap.createScaledBitmap(small, miniSize, miniSize, true)
        // One tinted copy of the tile per palette entry, indexed by colour code; a code at or
        // beyond colors.size would throw, which isConsistent guards against before saving.
        val matrix = Array(colors.size) {
            BitmapUtils.tint(small1, colors[it])
        }
        for (y in 0 until rows)
            for (x in 0 until columns) {
                if (fills[y][x]) {
                    if (errors[y][x]) {
                        canvas.drawBitmap(
                            matrix[errorPieces[y][x].code],
                            (x * miniSize).toFloat(),
                            (y * miniSize).toFloat(),
                            null
                        )
                    } else {
                        canvas.drawBitmap(
                            matrix[pieces[y][x].code],
                            (x * miniSize).toFloat(),
                            (y * miniSize).toFloat(),
                            null
                        )
                    }
                }
            }
        return result
    }

    /**
     * Builds a Work, its stitch record and, if missing, its Picture from this snapshot. Bitmap
     * files are written before any database insert, so the stored paths point at existing files.
     */
    private fun createNewWork(uuid: String, mode: Long) {
        // Holds only the colours of unfilled cells; filled cells stay transparent, so the mosaic
        // backdrop shows just the work that remains.
        val pixels = Bitmap.createBitmap(
            columns,
            rows,
            Bitmap.Config.ARGB_8888
        )!!
        // Full colour pattern with every cell set, saved as the pixel image when a new Picture has
        // to be created.
        val pixels1 = Bitmap.createBitmap(
            columns,
            rows,
            Bitmap.Config.ARGB_8888
        )!!
        val style = IntArray(colors.size)
        val fillEdge = Array(rows + 1) {
            Array(columns) {
                BooleanArray(2)
            }
        }
        val columnEdge = Array(rows) {
            Array(columns + 1) {
                BooleanArray(2)
            }
        }
        var remainCount = 0
        var remainNeedlework = 0
        // Here x walks rows and y walks columns, which is why setPixel takes (y, x). Unfilled
        // cells and filled cells marked as errors both count as remaining and add to their
        // colour's style count; only error cells count toward remainNeedlework. In a 2×2 grid with
        // one unfilled cell, one error cell and two correct cells, remainCount is 2 and
        // remainNeedlework is 1.
        for (x in 0 until rows)
            for (y in 0 until columns) {
                val code = pieces[x][y].code
                val color = colors[code]
                pixels1.setPixel(y, x, color)

                if (fills[x][y]) {
                    if (errors[x][y]) {
                        remainNeedlework++
                        remainCount++
                        style[code]++
                    }
                    fillEdge[x][y][1] = true
                    fillEdge[x + 1][y][0] = true
                    columnEdge[x][y][1] = true
                    columnEdge[x][y + 1][0] = true
                } else {
                    remainCount++
                    style[code]++
                    pixels.setPixel(y, x, color)
                }
            }

        val mosaic = renderMosaic(rows, columns, pixels, colors, fills, errors, errorPieces, pieces)
        val thumbnailBitmap = Bitmap.createScaledBitmap(mosaic, mosaic.width / 2, mosaic.height / 2, true)

        val work = Work().apply {
            state = workState
            // Mode 1 adds flag 4096, the same as in both branches of saveWork.
            if (mode == 1L) {
                setFlag(4096)
            }

            lastUpdateTime = this@FireStoreWork.lastUpdateTime
            timestamp = this@FireStoreWork.timestamp
            shareLink = this@FireStoreWork.shareLink

            setUuid(uuid)
            preview = createPreviewPath(App.instance)
            thumbnail = createThnPath(App.instance)

            setPicture(picCode)
        }
        BitmapSaver.saveBitmap(mosaic, File(work.preview))
        BitmapSaver.saveBitmap(thumbnailBitmap, File(work.thumbnail))
        // Looked up once and reused below to choose between inserting a new Picture and updating
        // the existing one.
        val pic = DB.loadPicture(picCode)
        // With flag 16 the work is inserted through workService straight away. Otherwise it is
        // inserted here only if its picture already exists; for a new picture the insert waits
        // until after insertPicture below.
        if (work.hasFlag(16)) {
            DBHelper.workService.insert(work)
        } else if (pic != null) {
            DB.insertWork(work)
        }

        val bean =
            StitchBean(
                dataState, rows, columns,
                pieces, fills, errors, errorPieces,
                remainCount, remainNeedlework,
                protects, colors, style, order
            ).crossStitch
        // Links the stitch row to the work through the shared timestamp, which is also the key
        // used by saveWork's DB.loadWork lookup.
        bean.timestamp = work.timestamp
        DBHelper.stitchService.insert(bean)

        if (pic == null) {
            val picture = Picture().apply {
                code = picCode
                recentThn = work.thumbnail
                recentPreview = work.preview
                recentId = work.timestamp
                pixelsPath = createPixelPath(App.instance)
                rows = this@FireStoreWork.rows
                columns = this@FireStoreWork.columns
            }
            BitmapUtils.saveBitmap(pixels1, File(picture.pixelsPath))
            // Flag 128 makes an imported picture with empty URIs and group -1; other works keep
            // the synced URIs and take their position and group from picCode.
            if (work.hasFlag(128)) {
                picture.state = Picture.STATE_IMPORT_PIC or Picture.STATE_PIXEL_LOADED
                picture.pixelsUri = ""
                picture.srcUri = ""
                picture.group = -1L
            } else {
                picture.state = Picture.STATE_ENABLE or Picture.STATE_PIXEL_LOADED
                picture.pixelsUri = pixelUri
                picture.srcUri = srcUri
                // The low byte of the code is the position, the rest the group
                picture.pos = (picCode and 0xffL).toInt()
                // For example, picCode 0x1203 gives pos 3 and group 0x12.
                picture.group = (picCode and 0xffL.inv()) shr 8
            }
            // A work carrying both flags 8192 and 1 copies its preview as the picture's final view
            // and is added to the gallery, with lastUpdateTime as the finish time.
            if (work.hasFlag(8192) && work.hasFlag(1)) {
                picture.setFlag(Picture.STATE_SHOW_IN_GALLERY)
                val finalView = picture.createFinalPath(App.instance)
                BitmapSaver.copyFile(work.preview, finalView)
                picture.finalView = finalView
                picture.finishTime = work.lastUpdateTime
                DB.addToGallery(picture)
            }
            DB.insertPicture(picture)
            if (!work.hasFlag(16)) {
                DB.insertWork(work)
            }
        } else {
            // The gallery step is skipped when the picture is already shown there, so its final
            // view is not copied again.
            if (work.hasFlag(8192) && work.hasFlag(1) && !pic.hasFlag(
                    Picture.STATE_SHOW_IN_GALLERY)) {
                pic.setFlag(Picture.STATE_SHOW_IN_GALLERY)
                val finalView = pic.createFinalPath(App.instance)
                BitmapSaver.copyFile(work.preview, finalView)
                pic.finalView = finalView
                pic.finishTime = work.lastUpdateTime
                DB.addToGallery(pic)
                DBHelper.pictureService.update(pic)
            }
            // The picture's recent fields change only when they point at a different work that is
            // not newer. An early return here still leaves the work and stitch rows already
            // inserted above.
            if (pic.recentId == null || timestamp != pic.recentId) {
                if (pic.recentId != null) {
                    val work1 = DB.loadWork(pic.recentId)
                    if (work1 != null && work1.lastUpdateTime > lastUpdateTime) {
                        return
                    }
                }
                pic.recentThn = work.thumbnail
                pic.recentPreview = work.preview
                pic.recentId = work.timestamp
                DB.updatePicture(pic, 1)
            }
        }
    }

    /**
     * Overwrites an older local work with this snapshot: it re-renders the images, merges state
     * bits, updates the work and stitch rows, then updates the gallery and recent fields of the
     * picture.
     */
    private fun updateExistingWork(
        work: Work,
        bean: StitchBean
    ) {
        // Unlike createNewWork, only the unfilled colours are drawn; these serve as the mosaic
        // backdrop.
        val pixels1 = Bitmap.createBitmap(
            columns,
            rows,
            Bitmap.Config.ARGB_8888
        )!!
        val style = IntArray(colors.size)
        val fillEdge = Array(rows + 1) {
            Array(columns) {
                BooleanArray(2)
            }
        }
        val columnEdge = Array(rows) {
            Array(columns + 1) {
                BooleanArray(2)
            }
        }
        var remainCount = 0
        var remainNeedlework = 0
        for (x in 0 until rows)
            for (y in 0 until columns) {
                val code = pieces[x][y].code
                val color = colors[code]

                if (fills[x][y]) {
                    if (errors[x][y]) {
                        remainNeedlework++
                        remainCount++
                        style[code]++
                    }
                    fillEdge[x][y][1] = true
                    fillEdge[x + 1][y][0] = true
                    columnEdge[x][y][1] = true
                    columnEdge[x][y + 1][0] = true
                } else {
                    remainCount++
                    style[code]++
                    pixels1.setPixel(y, x, color)
                }
            }

        val mosaic = renderMosaic(rows, columns, pixels1, colors, fills, errors, errorPieces, pieces)
        BitmapSaver.saveBitmap(mosaic, File(work.preview))
        val thumbnail = Bitmap.createScaledBitmap(mosaic, mosaic.width / 2, mosaic.height / 2, true)
        BitmapSaver.saveBitmap(thumbnail, File(work.thumbnail))
        // Called with the paths just rewritten, after the new files are saved, so later loads do
        // not return the old images.
        BitmapLoader.removeBitmap(work.thumbnail)
        BitmapLoader.removeBitmap(work.preview)

        // Read before the state merge; firestore below is read after it, so comparing them shows
        // whether this sync adds flag 8192.
        val local = work.hasFlag(8192)

        work.lastUpdateTime = lastUpdateTime
        work.remainNum = remainCount
        work.shareLink = shareLink
        // Bits are merged with OR, so a sync can add state bits but never clears one already set
        // locally.
        work.state = work.state or workState

        val firestore = work.hasFlag(8192)
        val stitch = bean.update(
            dataState, pieces, fills, errors, errorPieces, remainCount, remainNeedlework,
            protects, style, order
        )
        // Keeps the stitch row keyed by the same timestamp as the work it belongs to.
        stitch.timestamp = work.timestamp
        DB.updateWork(work)
        SyncRotateView.startSpin()
        if (work.hasFlag(16)) {
            DB.onDeleteWork(work)
        }
        DBHelper.stitchService.update(stitch)
        BitmapLoader.removeBitmap(work.thumbnail)

        // Without a stored picture, the gallery and recent-work updates are skipped; the work and
        // stitch rows are already saved by this point.
        val pic = DB.loadPicture(picCode) ?: return

        if (local != firestore) {
            // When the sync newly adds flag 8192, the preview is copied as the picture's final
            // view and the picture is added to the gallery, as createNewWork does.
            if (firestore && !pic.hasFlag(Picture.STATE_SHOW_IN_GALLERY)) {
                pic.setFlag(Picture.STATE_SHOW_IN_GALLERY)
                val finalView = pic.createFinalPath(App.instance)
                BitmapSaver.copyFile(work.preview, finalView)
                pic.finalView = finalView
                pic.finishTime = work.lastUpdateTime
                DBHelper.pictureService.update(pic)
                DB.addToGallery(pic)
            } else if (local && pic.hasFlag(Picture.STATE_SHOW_IN_GALLERY)) {
                val work1 = DB.loadWorkInGallery(pic, pic.recentId)
                if (work1 == null) {
                    DB.hideInGallery(pic)
                }
            }
        }

        // Same rule as in createNewWork: leave the recent fields alone if they already name this
        // work or name a work updated more recently.
        if (pic.recentId != null && pic.recentId == timestamp) {
            return
        }
        if (pic.recentId != null) {
            val work1 = DB.loadWork(pic.recentId)
            if (work1 != null && work1.lastUpdateTime > lastUpdateTime) {
                return
            }
        }

        pic.recentThn = work.thumbnail
        pic.recentPreview = work.preview
        pic.recentId = work.timestamp
        DB.updatePicture(pic, 1)
    }

    /**
     * Compares arrays by content, including nested grids, so two decoded copies of the same bytes
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FireStoreWork) return false

        if (workState != other.workState) return false
        if (dataState != other.dataState) return false
        if (rows != other.rows) return false
        if (columns != other.columns) return false
        if (lastUpdateTime != other.lastUpdateTime) return false
        if (timestamp != other.timestamp) return false
        if (!colors.contentEquals(other.colors)) return false
        if (!fills.contentDeepEquals(other.fills)) return false
        if (!errors.contentDeepEquals(other.errors)) return false
        if (!pieces.contentDeepEquals(other.pieces)) return false
        if (!errorPieces.contentDeepEquals(other.errorPieces)) return false
        if (!protects.contentEquals(other.protects)) return false
        if (order != other.order) return false
        if (picCode != other.picCode) return false
        if (shareLink != other.shareLink) return false
        if (pixelUri != other.pixelUri) return false
        if (srcUri != other.srcUri) return false

        return true
    }

    /**
     * Uses the same content-based hashing as equals, with 0 for a null string, so equal snapshots
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = workState
        result = 31 * result + dataState
        result = 31 * result + rows
        result = 31 * result + columns
        result = 31 * result + lastUpdateTime.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + colors.contentHashCode()
        result = 31 * result + fills.contentDeepHashCode()
        result = 31 * result + errors.contentDeepHashCode()
        result = 31 * result + pieces.contentDeepHashCode()
        result = 31 * result + errorPieces.contentDeepHashCode()
        result = 31 * result + protects.contentHashCode()
        result = 31 * result + order.hashCode()
        result = 31 * result + picCode.hashCode()
        result = 31 * result + (shareLink?.hashCode() ?: 0)
        result = 31 * result + (pixelUri?.hashCode() ?: 0)
        result = 31 * result + (srcUri?.hashCode() ?: 0)
        return result
    }

    /**
     * Sizes the writer buffer up front, then writes fields in the order the private ByteReader
     * constructor reads them.
     */
    fun toBytes(): ByteArray {
        var size = 4 + 4 + 4 + 4 +
                8 + 8 +
                colors.size * 4 + 2
        // Empty grids add no row data
        if (fills.isNotEmpty()) {
            // A 2-byte count, plus (width + 3) / 4 bytes and 2 bytes per row; a 3-row grid 10 wide
            // adds 2 + 3 × 3 + 2 × 3 = 17. Only the first row's width is used.
            size += 2 + ((fills.first().size + 3) / 4) * fills.size + 2 * fills.size
        }
        if (errors.isNotEmpty()) {
            size += 2 + ((errors.first().size + 3) / 4) * errors.size + 2 * errors.size
        }
        if (pieces.isNotEmpty()) {
            // Char grids take 2 bytes per cell plus 2 per row, following the same pattern as the
            // boolean grids.
            size += 2 + (pieces.first().size * 2) * pieces.size + 2 * pieces.size
        }
        if (errorPieces.isNotEmpty()) {
            size += 2 + (errorPieces.first().size * 2) * errorPieces.size + 2 * errorPieces.size
        }
        // Each nullable string is counted as 4 bytes plus 2 per character, and a null one as a
        // single character.
        size += 2 + ((protects.size + 3) / 4) +
                2 + 4 * order.size +
                8 +
                4 + 2 * (shareLink?.length ?: 1) +
                4 + 2 * (pixelUri?.length ?: 1) +
                4 + 2 * (srcUri?.length ?: 1)
        val writer = ByteWriter(size)
        writer.writeInt(workState)
        writer.writeInt(dataState)
        writer.writeInt(rows)
        writer.writeInt(columns)

        writer.writeLong(lastUpdateTime)
        writer.writeLong(timestamp)

        writer.writeIntArray(colors)
        writer.writeBooleanArray2D(fills)
        writer.writeBooleanArray2D(errors)
        writer.writeCharArray2D(pieces)
        writer.writeCharArray2D(errorPieces)
        writer.writeBooleanArray(protects)
        writer.writeList(order) {
            writer.writeInt(it)
        }

        writer.writeLong(picCode)
        writer.writeNullable(shareLink) { st ->
            writer.writeString(st)
        }
        writer.writeNullable(pixelUri) { st ->
            writer.writeString(st)
        }
        writer.writeNullable(srcUri) { st ->
            writer.writeString(st)
        }
        return writer.toByteArray()
    }

    override fun toString(): String {
        return "FireStoreWork(workState=$workState, dataState=$dataState, rows=$rows, columns=$columns, lastUpdateTime=$lastUpdateTime, timestamp=$timestamp, colors=${colors.contentToString()}, fills=${fills.contentToString()}, errors=${errors.contentToString()}, pieces=${pieces.contentToString()}, errorPieces=${errorPieces.contentToString()}, protects=${protects.contentToString()}, order=$order, picCode=$picCode, shareLink=$shareLink, pixelUri=$pixelUri, srcUri=$srcUri)"
    }

    /**
     * Rejects empty sizes, grids whose dimensions differ from rows × columns, and colour codes
     * outside the palette. errorPieces is checked only at filled error cells, because those are
     * the only cells where renderMosaic reads it.
     */
    private fun isConsistent(): Boolean {
        if (rows <= 0 || columns <= 0) return false
        if (fills.size != rows || errors.size != rows || pieces.size != rows) return false
        for (y in 0 until rows) {
            if (fills[y].size != columns || errors[y].size != columns || pieces[y].size != columns) return false
            for (x in 0 until columns) {
                if (pieces[y][x].code >= colors.size) return false
                if (fills[y][x] && errors[y][x]) {
                    if (y >= errorPieces.size || x >= errorPieces[y].size) return false
                    if (errorPieces[y][x].code >= colors.size) return false
                }
            }
        }
        return true
    }

    /**
     * Returns false without writing anything for an inconsistent snapshot. Otherwise it returns
     * true after creating or updating, false if the stitch row is missing, and false on any
     * exception caught below, in which case earlier writes are not undone.
     */
    fun saveWork(uuid: String, mode: Long): Boolean {
        if (!isConsistent()) return false
        val work = DB.loadWork(timestamp)
        try {
            if (work != null) {
                // Only a strictly newer incoming lastUpdateTime overwrites local data; equal or
                // older snapshots at most add the mode flag.
                if (work.lastUpdateTime < lastUpdateTime) {
                    val stitch = DBHelper.stitchService.load(work.timestamp)
                        ?: return false

                    if (mode == 1L) {
                        work.setFlag(4096)
                    }
                    // Wraps the loaded stitch row so updateExistingWork can apply the new grids to
                    // it through bean.update.
                    updateExistingWork(work, StitchBean(stitch))
                } else {
                    if (mode == 1L) {
                        work.setFlag(4096)
                        DBHelper.workService.update(work)
                    }
                }
            } else {
                // No work exists with this timestamp, so the snapshot becomes a new work under the
                // given uuid.
                createNewWork(uuid, mode)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
