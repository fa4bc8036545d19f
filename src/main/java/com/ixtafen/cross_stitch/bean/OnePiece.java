/*
 * Holds the state of one color in a piece: the color int, a remaining count and a set of bitmap
 * variants (plain, M, S, text L and M, their selected forms, and error L and M). The constructors
 * set the color and count plus zero, one or two bitmaps. Any bitmap not passed in stays null until
 * its setter runs, so callers must expect null from every getter. The count changes only by steps
 * of one or by a reset to zero, with no bounds applied.
 */
package com.ixtafen.cross_stitch.bean;

import android.graphics.Bitmap;

public class OnePiece {

    private int color;
    private Bitmap mBitmap;
    private Bitmap mMBitmap;
    private Bitmap mSBitmap;
    private Bitmap txtLBitmap;
    private Bitmap txtLSelectedBitmap;
    private Bitmap txtMBitmap;
    private Bitmap txtMSelectedBitmap;
    private Bitmap errorLBitmap;
    private Bitmap errorMBitmap;

    /**
     * Nothing limits this value, so subtractRemainNum called more often than it was raised makes
     * it negative.
     */
    private int remainNum;

    public OnePiece(int color, Bitmap mBitmap, int remainNum) {
        this.color = color;
        this.mBitmap = mBitmap;
        this.remainNum = remainNum;
    }

    public OnePiece(int color, Bitmap mBitmap, Bitmap mMBitmap, int remainNum) {
        this.color = color;
        this.mBitmap = mBitmap;
        this.mMBitmap = mMBitmap;
        this.remainNum = remainNum;
    }

    /**
     * All bitmaps start null with this constructor.
     */
    public OnePiece(int color, int remainNum) {
        this.color = color;
        this.remainNum = remainNum;
    }

    /**
     * Raises the count by exactly one, e.g. 3 becomes 4.
     */
    public void addRemainNum() {
        this.remainNum++;
    }

    public void subtractRemainNum() {
        this.remainNum--;
    }

    /**
     * Sets the count to zero whatever its current value is, including a negative one.
     */
    public void clearRemainNum() {
        this.remainNum = 0;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public void setTxtMBitmap(Bitmap txtMBitmap) {
        this.txtMBitmap = txtMBitmap;
    }

    public void setTxtLBitmap(Bitmap txtLBitmap) {
        this.txtLBitmap = txtLBitmap;
    }

    public void setTxtMSelectedBitmap(Bitmap txtMSelectedBitmap) {
        this.txtMSelectedBitmap = txtMSelectedBitmap;
    }

    public void setTxtLSelectedBitmap(Bitmap txtLSelectedBitmap) {
        this.txtLSelectedBitmap = txtLSelectedBitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public int getColor() {
        return color;
    }

    public Bitmap getMBitmap() {
        return mMBitmap;
    }

    public void setMBitmap(Bitmap MBitmap) {
        mMBitmap = MBitmap;
    }

    public Bitmap getTxtLBitmap() {
        return txtLBitmap;
    }

    public Bitmap getTxtMBitmap() {
        return txtMBitmap;
    }

    public Bitmap getTxtMSelectedBitmap() {
        return txtMSelectedBitmap;
    }

    public Bitmap getTxtLSelectedBitmap() {
        return txtLSelectedBitmap;
    }

    public Bitmap getErrorLBitmap() {
        return errorLBitmap;
    }

    public void setErrorLBitmap(Bitmap errorLBitmap) {
        this.errorLBitmap = errorLBitmap;
    }

    public Bitmap getErrorMBitmap() {
        return errorMBitmap;
    }

    public void setErrorMBitmap(Bitmap errorMBitmap) {
        this.errorMBitmap = errorMBitmap;
    }

    public Bitmap getSBitmap() {
        return mSBitmap;
    }

    public void setSBitmap(Bitmap SBitmap) {
        mSBitmap = SBitmap;
    }
}
