/*
 * Holds one stitch work's state (grid size, timestamps, palette, per-cell fill, error and piece
 * grids, protects, order, picture code and links) and converts it to and from a byte array. The
 * field order that toByteArray writes is the same order the private decoding constructor reads.
 * insertOrUpdateFromDoc compares the snapshot's lastUpdateTime with the local work that has the
 * same timestamp, then either inserts or updates. Insert and update both count remaining and error
 * cells per palette index, redraw the preview and half-size thumbnail files, and may update the
 * linked Picture's gallery state and its recent-work pointer.
 */
package com.ixtafen.cross_stitch.firebase

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.bean.StitchBean
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.database.model.Work
import com.ixtafen.cross_stitch.encode.MessageDecode
import com.ixtafen.cross_stitch.encode.MessageEncode
import com.ixtafen.cross_stitch.util.BitmapUtil
import com.ixtafen.cross_stitch.widget.SyncRotateView
import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.util.FileUtil
import java.io.File

/**
 * Because this is a data class, the generated equals and hashCode compare the array properties by
 * reference, not by content.
 */
data class FireStoreWork(
        val workState: Int,
        val dataState: Int,
        val rows: Int,
        val columns: Int,
        val lastUpdateTime: Long,
        val timestamp: Long,
        val colors: IntArray,
        val fills: Array<BooleanArray>,
        val errors: Array<BooleanArray>,
        val pieces: Array<CharArray>,
        val errorPieces: Array<CharArray>,
        val protects: BooleanArray,
        val order: ArrayList<Int>,
        val picCode: Long,
        val shareLink: String?,
        val pixelUri: String?,
        val srcUri: String?
) {

    /**
     * Decodes a buffer that toByteArray produced; any other layout will misread the fields.
     */
    constructor(byteArray: ByteArray) : this(MessageDecode(byteArray))

    /**
     * The arguments are evaluated left to right, so each read call must stay in exactly the
     * position of its matching write in toByteArray.
     */
    private constructor(decode: MessageDecode) : this(
            decode.readInt(),
            decode.readInt(),
            decode.readInt(),
            decode.readInt(),
            decode.readLong(),
            decode.readLong(),
            decode.readIntArray(),
            decode.readBooleanArray2(),
            decode.readBooleanArray2(),
            decode.readCharArray2(),
            decode.readCharArray2(),
            decode.readBooleanArray(),
            decode.readList {
                decode.readInt()
            },
            decode.readLong(),
            decode.readNullableValue {
                decode.readString()
            },
            decode.readNullableValue {
                decode.readString()
            },
            decode.readNullableValue {
                decode.readString()
            }
    )

    /**
     * workState keeps only the bits of work.state that are in mask 0x31df and then sets the bits
     * of 0x140. The grid size and links come from the picture, and the cell data comes from the
     * stitch bean.
     */
    constructor(pic: Picture, work: Work, data: StitchBean) : this(
            work.state and 0x31df or 0x140,
            data.state,
            pic.rows,
            pic.columns,
            work.lastUpdateTime, work.timestamp, data.colors, data.fills, data.errors, data.pieces,
            data.errorPieces, data.protects, data.order, pic.code, work.shareLink, pic.pixelsUri, pic.srcUri)

    fun toByteArray(): ByteArray {
        // estimated size of the encoded buffer
        var capacity = 34
        capacity += colors.size * 4
        if (fills.isNotEmpty()) {
            // Each row is estimated as a 2-byte header plus one byte per four cells, with 2 bytes
            // added for the whole grid. For example, 20 rows of 30 cells give 20*(2+8)+2 = 202.
            // Only row 0's width is measured, so the estimate assumes all rows are the same width.
            capacity += fills.size * (2 + (fills[0].size + 3) / 4) + 2
        }
        if (errors.isNotEmpty()) {
            capacity += errors.size * (2 + (errors[0].size + 3) / 4) + 2
        }
        if (pieces.isNotEmpty()) {
            // Char grids are estimated at 2 bytes per char. For example, 20 rows of 30 give
            // 20*(2+60)+2 = 1242.
            capacity += pieces.size * (2 + pieces[0].size * 2) + 2
        }
        if (errorPieces.isNotEmpty()) {
            capacity += errorPieces.size * (2 + errorPieces[0].size * 2) + 2
        }
        capacity += 2 + (protects.size + 3) / 4
        capacity += 2 + order.size * 4
        capacity += 8

        // A null string still reserves space as if its length were 1, so each nullable slot adds
        // at least 6 bytes.
        capacity += 4 + (shareLink?.length ?: 1) * 2
        capacity += 4 + (pixelUri?.length ?: 1) * 2
        capacity += 4 + (srcUri?.length ?: 1) * 2

        // The capacity passed here is only the estimate computed above.
        val encode = MessageEncode(capacity)
        encode.writeInt(workState)
        encode.writeInt(dataState)
        encode.writeInt(rows)
        encode.writeInt(columns)
        encode.writeLong(lastUpdateTime)
        encode.writeLong(timestamp)

        encode.writeIntArray(colors)
        encode.writeBooleanArray2(fills)
        encode.writeBooleanArray2(errors)
        encode.writeCharArray2(pieces)
        encode.writeCharArray2(errorPieces)
        encode.writeBooleanArray(protects)
        encode.writeList(order) {
            encode.writeInt(it)
        }

        encode.writeLong(picCode)
        // Each nullable value is written through writeNullableValue, and readNullableValue reads
        // it back in the same slot.
        encode.writeNullableValue(shareLink) {
            encode.writeString(it)
        }
        encode.writeNullableValue(pixelUri) {
            encode.writeString(it)
        }
        encode.writeNullableValue(srcUri) {
            encode.writeString(it)
        }

        return encode.toByteArray()
    }

    private fun getPreviewBitmap(rows: Int, columns: Int,
                                 blankBitmap: Bitmap,
                                 colors: IntArray, fills: Array<BooleanArray>, errors: Array<BooleanArray>,
                                 errorPieces: Array<CharArray>, pieces: Array<CharArray>): Bitmap {
        // The preview is sized from the screen width in pixels.
        val size = App.instance.resources.displayMetrics.widthPixels
        // This is the ceiling of width divided by columns. For example, a width of 1080 with 50
        // columns gives 1079/50+1 = 22, so the bitmap is 1100 pixels wide and can be slightly
        // wider than the screen.
        val cell = (size - 1) / columns + 1
        val bitmap = Bitmap.createBitmap(cell * columns, cell * rows, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint()
        // Filtering is off, so each source pixel scales up to a sharp cell-sized block. It is
        // drawn at alpha 51, a faint 20% tint under the tiles.
        paint.isFilterBitmap = false
        paint.alpha = (.2f * 255).toInt()
        val matrix = Matrix()
        matrix.setScale(cell.toFloat(), cell.toFloat())
        canvas.drawBitmap(blankBitmap, matrix, paint)
        val pat = BitmapFactory.decodeResource(App.instance.resources, R.drawable.pattern2)
        val patRed = Bitmap.createScaledBitmap(pat, cell, cell, true)
        // Builds one tile per palette index from the cell-sized pattern and that index's color.
        // Piece chars are used as indexes into this array, so every char code must be below
        // colors.size.
        val patBitmap = arrayOfNulls<Bitmap>(colors.size)
        for (i in patBitmap.indices) {
            patBitmap[i] = BitmapUtil.getRgbBitmap(patRed, colors[i])
        }
        for (r in 0 until rows) {
            for (c in 0 until columns) {
                if (fills[r][c]) {
                    if (errors[r][c]) {
                        // An errored filled cell shows the tile of the piece placed in error, not
                        // the piece that belongs to the cell.
                        canvas.drawBitmap(patBitmap[errorPieces[r][c].code.toInt()]!!, (c * cell).toFloat(), (r * cell).toFloat(), null)
                    } else {
                        canvas.drawBitmap(patBitmap[pieces[r][c].code.toInt()]!!, (c * cell).toFloat(), (r * cell).toFloat(), null)
                    }
                }
            }
        }
        return bitmap
    }

    /**
     * Returns false if the local stitch data is missing or any step throws, and true otherwise. A
     * local work that is as new or newer is not overwritten.
     */
    fun insertOrUpdateFromDoc(uuid: String, storeState: Long): Boolean {
        val work = DB.loadWork(timestamp)
        try {
            if (work != null) {
                if (work.lastUpdateTime < lastUpdateTime) {
                    val stitch = DBHelper.getStitchService().load(work.timestamp)
                            ?: return false
                    // A storeState of 1 sets flag 4096 before updateWork saves the work.
                    if (storeState == 1L) {
                        work.setFlag(4096)
                    }
                    updateWork(work, StitchBean(stitch))
                } else {
                    // Even when the local copy is not older, flag 4096 is still applied and saved
                    // for storeState 1.
                    if (storeState == 1L) {
                        work.setFlag(4096)
                        DBHelper.getWorkService().update(work)
                    }
                }
            } else {
                insertWork(uuid, storeState)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    private fun insertWork(uuid: String, storeState: Long) {
        var remainNum = 0
        var errorNum = 0
        // preview receives the color of unfilled cells only, so filled cells stay transparent and
        // only the faint underlay shows there. pixel receives every cell's pattern color and is
        // later saved as the picture's pixel file.
        val preview = Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888)
        val pixel = Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888)
        val finishState = IntArray(colors.size)
        val edgesVertical = Array(rows + 1) { Array(columns) { BooleanArray(2) } }
        val edgesHorizontal = Array(rows) { Array(columns + 1) { BooleanArray(2) } }
        for (r in 0 until rows) {
            for (c in 0 until columns) {
                val piece = pieces[r][c]
                val color = colors[piece.code.toInt()]
                pixel.setPixel(c, r, color)
                // A filled cell with an error counts as both remaining and errored, and adds to
                // its piece's count in finishState. A correctly filled cell adds to none of these.
                if (fills[r][c]) {
                    if (errors[r][c]) {
                        errorNum++
                        remainNum++
                        finishState[piece.code.toInt()]++
                    }
                    edgesVertical[r][c][1] = true
                    edgesVertical[r + 1][c][0] = true
                    edgesHorizontal[r][c][1] = true
                    edgesHorizontal[r][c + 1][0] = true
                } else {
                    finishState[piece.code.toInt()]++
                    remainNum++
                    preview.setPixel(c, r, color)
                }
            }
        }
        val finalBitmap = getPreviewBitmap(rows, columns, preview, colors, fills, errors, errorPieces, pieces)
        // The thumbnail is the preview scaled to half its width and height, using integer
        // division.
        val thnBitmap = Bitmap.createScaledBitmap(finalBitmap,
                finalBitmap.width / 2,
                finalBitmap.height / 2,
                true)

        val work = Work()
        work.state = workState
        if (storeState == 1L) {
            work.setFlag(4096)
        }
        work.lastUpdateTime = lastUpdateTime
        work.timestamp = timestamp
        work.shareLink = shareLink
        work.uuid = uuid
        work.preview = work.createPreviewPath(App.instance)
        work.thumbnail = work.createThnPath(App.instance)
        work.picture = picCode

        FileUtil.saveBitmapToFile(finalBitmap, File(work.preview))
        FileUtil.saveBitmapToFile(thnBitmap, File(work.thumbnail))

        val localPic = DB.loadPicture(picCode)
        // With flag 16 the work goes through the work service. Otherwise it is inserted through DB
        // here only if its picture already exists; in the other case it is inserted at the end,
        // after the new picture.
        if (work.hasFlag(16)) {
            DBHelper.getWorkService().insert(work)
        } else {
            if (localPic != null) {
                DB.insertWork(work)
            }
        }

        // The stitch record is built from the counts gathered above and is tied to the work by
        // timestamp.
        val crossStitch = StitchBean(dataState, rows, columns, pieces, fills, errors,
                errorPieces, remainNum, errorNum, protects, colors, finishState, order).crossStitch
        crossStitch.timestamp = work.timestamp
        DBHelper.getStitchService().insert(crossStitch)

        if (localPic != null) { /**本地已存在*/
            // The picture enters the gallery only when the work has both flags 8192 and 1 and the
            // picture is not already shown. The preview file is copied as the final view, and the
            // work's lastUpdateTime is used as the finish time.
            if (work.hasFlag(8192) && work.hasFlag(1)
                    && !localPic.hasFlag(Picture.STATE_SHOW_IN_GALLERY)) {
                localPic.setFlag(Picture.STATE_SHOW_IN_GALLERY)
                val finalPath = localPic.createFinalPath(App.instance)
                FileUtil.copyFile(work.preview, finalPath)
                localPic.finalView = finalPath
                localPic.finishTime = work.lastUpdateTime
                DB.addToGallery(localPic)
                DBHelper.getPictureService().update(localPic)
            }
            // The picture's recent pointer moves to this work unless the work it currently points
            // at has a newer lastUpdateTime.
            if (timestamp != localPic.recentId) {
                if (localPic.recentId != null) {
                    val temp = DB.loadWork(localPic.recentId)
                    if (temp != null && temp.lastUpdateTime > lastUpdateTime) {
                        return
                    }
                }
                localPic.recentThn = work.thumbnail
                localPic.recentPreview = work.preview
                localPic.recentId = work.timestamp
                DB.updatePicture(localPic, 1)
            }
            return
        }

        val pic = Picture()
        pic.code = picCode
        pic.recentThn = work.thumbnail
        pic.recentPreview = work.preview
        pic.recentId = work.timestamp
        pic.pixelsPath = pic.createPixelPath(App.instance)
        pic.rows = rows
        pic.columns = columns
        BitmapUtil.saveEncodeBitmapToFile(pixel, File(pic.pixelsPath))
        if (work.hasFlag(128)) {
            pic.state = Picture.STATE_PIXEL_LOADED or Picture.STATE_IMPORT_PIC
            pic.pixelsUri = ""
            pic.srcUri = ""
            pic.group = -1
        } else {
            pic.state = Picture.STATE_PIXEL_LOADED or Picture.STATE_ENABLE
            pic.pixelsUri = pixelUri
            pic.srcUri = srcUri
            // pos is the low 8 bits of picCode and group is the rest shifted down. For example,
            // 0x1234 gives pos 0x34 = 52 and group 0x12 = 18.
            pic.pos = (picCode and 0xff).toInt()
            pic.group = (picCode and 0xffL.inv()) shr 8
        }
        if (work.hasFlag(8192) && work.hasFlag(1)) {
            pic.setFlag(Picture.STATE_SHOW_IN_GALLERY)
            val finalPath = pic.createFinalPath(App.instance)
            FileUtil.copyFile(work.preview, finalPath)
            pic.finalView = finalPath
            pic.finishTime = work.lastUpdateTime
            DB.addToGallery(pic)
        }
        // The picture is stored before the work, so a work inserted through DB can find its
        // picture.
        DB.insertPicture(pic)
        if (!work.hasFlag(16)) {
            DB.insertWork(work)
        }
    }

    private fun updateWork(work: Work, data: StitchBean) {
        var remainNum = 0
        var errorNum = 0
        // This uses the same counting and preview rules as insertWork, but does not build a pixel
        // bitmap.
        val preview = Bitmap.createBitmap(columns, rows, Bitmap.Config.ARGB_8888)
        val finishState = IntArray(colors.size)
        val edgesVertical = Array(rows + 1) { Array(columns) { BooleanArray(2) } }
        val edgesHorizontal = Array(rows) { Array(columns + 1) { BooleanArray(2) } }
        for (r in 0 until rows) {
            for (c in 0 until columns) {
                val piece = pieces[r][c]
                val color = colors[piece.code.toInt()]
                if (fills[r][c]) {
                    if (errors[r][c]) {
                        errorNum++
                        remainNum++
                        finishState[piece.code.toInt()]++
                    }
                    edgesVertical[r][c][1] = true
                    edgesVertical[r + 1][c][0] = true
                    edgesHorizontal[r][c][1] = true
                    edgesHorizontal[r][c + 1][0] = true
                } else {
                    finishState[piece.code.toInt()]++
                    remainNum++
                    preview.setPixel(c, r, color)
                }
            }
        }
        val finalBitmap = getPreviewBitmap(rows, columns, preview, colors, fills, errors, errorPieces, pieces)
        FileUtil.saveBitmapToFile(finalBitmap, File(work.preview))
        val thnBitmap = Bitmap.createScaledBitmap(finalBitmap,
                finalBitmap.width / 2,
                finalBitmap.height / 2,
                true)
        FileUtil.saveBitmapToFile(thnBitmap, File(work.thumbnail))

        // Clearing the loader cache makes the rewritten preview and thumbnail files load fresh
        // instead of from stale cached images.
        ImageLoader.removeCache(work.thumbnail)
        ImageLoader.removeCache(work.preview)

        // The gallery flag is read before the merge. The incoming workState is then ORed in, so
        // the merge can only add flags, never clear them.
        val lastWorkIsGallery = work.hasFlag(8192)
        work.lastUpdateTime = lastUpdateTime
        work.remainNum = remainNum
        work.shareLink = shareLink
        work.state = work.state or workState
        val finishThisTurn = work.hasFlag(8192)

        // data.update supplies the stitch record, which is saved after the work under the work's
        // timestamp.
        val stitch = data.update(dataState, pieces, fills, errors,
                errorPieces, remainNum, errorNum, protects, finishState, order)
        stitch.timestamp = work.timestamp
        DB.updateWork(work)
        SyncRotateView.updateSyncState()
        // A work carrying flag 16 after the merge is passed to DB.onDeleteWork after it has been
        // saved.
        if (work.hasFlag(16)) {
            DB.onDeleteWork(work)
        }
        DBHelper.getStitchService().update(stitch)
        ImageLoader.removeCache(work.thumbnail)

        // Without a local picture, the gallery and recent-pointer steps are skipped.
        val pic = DB.loadPicture(picCode) ?: return

        /**完成状态的断言*/
        if (lastWorkIsGallery != finishThisTurn) {
            // When flag 8192 has just been gained, the picture is added to the gallery with the
            // new preview copied as its final view.
            if (finishThisTurn && !pic.hasFlag(Picture.STATE_SHOW_IN_GALLERY)) {
                pic.setFlag(Picture.STATE_SHOW_IN_GALLERY)
                val finalPath = pic.createFinalPath(App.instance)
                FileUtil.copyFile(work.preview, finalPath)
                pic.finalView = finalPath
                pic.finishTime = work.lastUpdateTime
                DBHelper.getPictureService().update(pic)
                DB.addToGallery(pic)
            } else if (lastWorkIsGallery && pic.hasFlag(Picture.STATE_SHOW_IN_GALLERY)) {
                // The picture is hidden from the gallery only when DB finds no gallery work for it
                // under its recent id.
                if (DB.loadWorkInGallery(pic, pic.recentId) == null)
                    DB.hideInGallery(pic)
            }
        }

        // This uses the same newest-work rule as insertWork: an existing recent work with a later
        // lastUpdateTime keeps the pointer.
        if (pic.recentId != timestamp) {
            if (pic.recentId != null) {
                val temp = DB.loadWork(pic.recentId)
                if (temp != null && temp.lastUpdateTime > lastUpdateTime) {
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
