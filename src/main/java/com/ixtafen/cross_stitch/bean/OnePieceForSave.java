/*
 * Serializable snapshot of a FlossInfo's char, color and remaining count, which can rebuild a
 * FlossInfo later either bare or with a piece bitmap.
 */
package com.ixtafen.cross_stitch.bean;

import android.graphics.Bitmap;

import com.ixtafen.cross_stitch.utils.PieceBitmapUtils;

import java.io.Serializable;

public class OnePieceForSave implements Serializable {

    private static final long serialVersionUID = 7058715867571659566L;
    private char mChar;
    private int color;
    private int remainNum;

    public OnePieceForSave(FlossInfo piece) {
        mChar = piece.getChar();
        color = piece.getColor();
        remainNum = piece.getRemainNum();
    }

    /**
     * Recreates the piece bitmap with PieceBitmapUtils from the given bitmap and the saved color.
     */
    public FlossInfo getOnePiece(Bitmap bitmap) {
        return new FlossInfo(mChar, color, PieceBitmapUtils.createPieceBitmap(bitmap, color), remainNum);
    }

    public FlossInfo getOnePiece() {
        return new FlossInfo(mChar, color, remainNum);
    }

}
