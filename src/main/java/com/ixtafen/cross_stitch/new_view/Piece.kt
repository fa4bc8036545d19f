/*
 * Holds one color piece's state: its color, its index, a clear flag, a remaining count, protection
 * and selection flags, and eight optional bitmaps in a move set and an idle set. Each reset method
 * recycles and drops one set and leaves the other set alone.
 */
package com.ixtafen.cross_stitch.new_view

import android.graphics.Bitmap

data class Piece(
    val color: Int,
    var index: Int,
    var clear:Boolean,
    var remainNum:Int,
    var isProtect:Boolean,
    var isSelected:Boolean,
    var fillMoveBitmap:Bitmap?,
    var errMoveBitmap:Bitmap?,
    var blankMoveBitmap:Bitmap?,
    var selMoveBitmap:Bitmap?,
    var fillIdleBitmap:Bitmap?,
    var errIdleBitmap:Bitmap?,
    var blankIdleBitmap:Bitmap?,
    var selIdleBitmap:Bitmap?
){
    /**
     * Empty piece: clear is true and nothing remains.
     */
    constructor(): this(
        0,0,true,0,false,false,null,null,null,null,null,null,null,null
    )
    /**
     * Starts uncleared, with one remaining unless told otherwise.
     */
    constructor(color:Int,index: Int,remainNum:Int=1,isProtect: Boolean=false,isSelected: Boolean=false): this(
        color,index,false,remainNum,isProtect,isSelected,null,null,null,null,null,null,null,null
    )
    
    fun addRemainNum(){
        remainNum++
    }

    fun subtractRemainNum(){
        remainNum--
    }

    /**
     * Recycling frees pixel memory, and nulling keeps a recycled bitmap from being drawn.
     */
    fun resetAllIdleBitmaps(){
        fillIdleBitmap?.recycle()
        fillIdleBitmap = null
        errIdleBitmap?.recycle()
        errIdleBitmap = null
        blankIdleBitmap?.recycle()
        blankIdleBitmap = null
        selIdleBitmap?.recycle()
        selIdleBitmap = null
    }
    
    fun resetAllMoveBitmaps(){
        fillMoveBitmap?.recycle()
        fillMoveBitmap = null
        errMoveBitmap?.recycle()
        errMoveBitmap = null
        blankMoveBitmap?.recycle()
        blankMoveBitmap = null
        selMoveBitmap?.recycle()
        selMoveBitmap = null
    }
}
