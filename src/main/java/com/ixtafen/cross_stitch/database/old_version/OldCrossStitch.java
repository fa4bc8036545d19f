/*
 * Holds one saved cross-stitch record in its older storage form, where grids and lists are kept as
 * raw byte blobs. readEntity fills every field from twenty consecutive cursor columns. The getters
 * ending in Data, and getOrderList, decode a blob through ByteUtil on every call and keep no
 * cached result. Grid decoding uses rows and columns, and protectes and the color map use
 * colorNum, so these counts must match the blobs before anything is decoded. getMap joins the
 * decoded color and remaining-count lists into one ColorInfo per legend index.
 */
package com.ixtafen.cross_stitch.database.old_version;

import android.database.Cursor;
import android.graphics.Bitmap;

import app.data.ColorInfo;

import app.util.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OldCrossStitch {

    /**
     * Read as null when the cursor's first column is SQL NULL.
     */
    private Long id;
    /**
     * 行数量
     */
    private int rows;
    /**
     * 列数量
     */
    private int columns;
    /**
     * 图的图例的长度，字符类型，映射chars，
     */
    private int colorNum;
    /**
     * 用一个二维数组存储
     */
    private byte[] pieces;
    /**
     * 用一个二维数组存储
     */
    private byte[] fills;
    /**
     * 用一个二维数组存储
     */
    private byte[] errors;
    /**
     * 用一个二维数组存储
     */
    private byte[] errorPieces;
    /**
     * This int and the four that follow come straight from cursor columns offset + 8 to offset +
     * 12, and this class never interprets them.
     */
    private int state;
    private int offsetX;
    private int offsetY;
    private int remainNum;
    private int errorNum;
    /**
     * 当前选择的编码
     */
    private int charPos;

    /**
     * A packed bit array with one bit per legend entry, decoded into colorNum booleans.
     */
    private byte[] protectes;
    /**
     * 编码列表，用字符保存
     */
    private byte[] chars;
    /**
     * 颜色列表，用int保存
     */
    private byte[] colors;
    /**
     * 用int编码存储，比如int[i] 表示编码chars[i]所对应的颜色列表里的num， 也就是colors列表里的剩余数量
     */
    private byte[] colorRemains;
    /**
     * Only stored and returned; no code here reads it.
     */
    private int scaleCtrlpanel;

    /**
     * 点的完成顺序
     */
    private byte[] order;


    /**
     * Leaves every blob null, so the setters must run before any decoding getter is called.
     */
    public OldCrossStitch() {
    }

    /**
     * Stores each array reference as given, so later changes the caller makes to those arrays show
     * through this object.
     */
    public OldCrossStitch(Long id, int rows, int columns, int colorNum, byte[] pieces, byte[] fills, byte[] errors, byte[] errorPieces, int state, int offsetX, int offsetY, int remainNum, int errorNum, int charPos, byte[] protectes, byte[] chars, byte[] colors, byte[] colorRemains, int scaleCtrlpanel, byte[] order) {
        this.id = id;
        this.rows = rows;
        this.columns = columns;
        this.colorNum = colorNum;
        this.pieces = pieces;
        this.fills = fills;
        this.errors = errors;
        this.errorPieces = errorPieces;
        this.state = state;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.remainNum = remainNum;
        this.errorNum = errorNum;
        this.charPos = charPos;
        this.protectes = protectes;
        this.chars = chars;
        this.colors = colors;
        this.colorRemains = colorRemains;
        this.scaleCtrlpanel = scaleCtrlpanel;
        this.order = order;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 行数量
     */
    public int getRows() {
        return rows;
    }

    /**
     * 行数量
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * 列数量
     */
    public int getColumns() {
        return columns;
    }

    /**
     * 列数量
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * 图的图例的长度，字符类型，映射chars，
     */
    public int getColorNum() {
        return colorNum;
    }

    /**
     * 图的图例的长度，字符类型，映射chars，
     */
    public void setColorNum(int colorNum) {
        this.colorNum = colorNum;
    }

    public byte[] getPieces() {
        return pieces;
    }

    public char[][] getPiecesData() {
        // Needs at least rows * columns bytes in pieces, one char per cell.
        return ByteUtil.getChars(pieces, rows, columns);
    }

    /**
     * 用一个二维数组存储
     */
    public void setPieces(byte[] pieces) {
        this.pieces = pieces;
    }

    public byte[] getFills() {
        return fills;
    }


    public boolean[][] getFillsData() {
        // Unpacks fills as a bit grid, so it needs (rows * columns + 7) / 8 bytes.
        return ByteUtil.getBooleen(fills, rows, columns);
    }

    /**
     * 用一个二维数组存储
     */
    public void setFills(byte[] fills) {
        this.fills = fills;
    }

    public byte[] getErrors() {
        return errors;
    }

    /**
     * 用一个二维数组存储
     */
    public boolean[][] getErrorsData() {
        // Decodes errors the same way as fills: one bit per cell, row-major.
        return ByteUtil.getBooleen(errors, rows, columns);
    }

    public void setErrors(byte[] errors) {
        this.errors = errors;
    }

    public byte[] getErrorPieces() {
        return errorPieces;
    }

    public char[][] getErrorPiecesData() {
        // Decodes errorPieces with one byte per cell, like pieces.
        return ByteUtil.getChars(errorPieces, rows, columns);
    }

    /**
     * 用一个二维数组存储
     */
    public void setErrorPieces(byte[] errorPieces) {
        this.errorPieces = errorPieces;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    /**
     * 当前选择的编码
     */
    public int getCharPos() {
        return charPos;
    }

    /**
     * 当前选择的编码
     */
    public void setCharPos(int charPos) {
        this.charPos = charPos;
    }

    public char getCharPosData() {
        // Narrows the stored int to a char, keeping only its low 16 bits.
        return (char) charPos;
    }

    public byte[] getProtectes() {
        return this.protectes;
    }

    public boolean[] getProtectesData() {
        // Reads colorNum bits, so protectes must hold at least (colorNum + 7) / 8 bytes.
        return ByteUtil.getBooleen(protectes, colorNum);
    }

    public void setProtectes(byte[] protectes) {
        this.protectes = protectes;
    }

    public byte[] getChars() {
        return chars;
    }

    /**
     * 编码列表，用字符保存
     */
    public void setChars(byte[] chars) {
        this.chars = chars;
    }

    /**
     * 颜色列表，用int保存
     */
    public byte[] getColors() {
        return colors;
    }

    public int[] getColorsData() {
        // Gives one int per four bytes of colors, read big-endian.
        return ByteUtil.getInts(colors);
    }

    /**
     * 颜色列表，用int保存
     */
    public void setColors(byte[] colors) {
        this.colors = colors;
    }

    /**
     * 用int编码存储，比如int[i] 表示编码chars[i]所对应的颜色列表里的num， 也就是colors列表里的剩余数量
     */
    public byte[] getColorRemains() {
        return colorRemains;
    }

    public int[] getColorRemainsData() {
        // Decodes colorRemains the same way as colors, so index i lines up with colors index i.
        return ByteUtil.getInts(colorRemains);
    }

    /**
     * 用int编码存储，比如int[i] 表示编码chars[i]所对应的颜色列表里的num， 也就是colors列表里的剩余数量
     */
    public void setColorRemains(byte[] colorRemains) {
        this.colorRemains = colorRemains;
    }


    public int getScaleCtrlpanel() {
        return scaleCtrlpanel;
    }

    /**
     * 点的完成顺序
     */
    public byte[] getOrder() {
        return order;
    }

    public ArrayList<Integer> getOrderList() {
        // Returns null when order is null; otherwise gives one Integer per four bytes.
        return ByteUtil.getIntegerList(order);
    }

    /**
     * 点的完成顺序
     */
    public void setOrder(byte[] order) {
        this.order = order;
    }


    public void setScaleCtrlpanel(int scaleCtrlpanel) {
        this.scaleCtrlpanel = scaleCtrlpanel;
    }

    public static OldCrossStitch readEntity(Cursor cursor, int offset) {
        // The column layout must follow the constructor's argument order, from offset to offset +
        // 19. The id and every blob column use an isNull check, so SQL NULL becomes a Java null.
        // The int columns are read directly.
        return new OldCrossStitch(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getInt(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7),
                cursor.getInt(offset + 8),
                cursor.getInt(offset + 9),
                cursor.getInt(offset + 10),
                cursor.getInt(offset + 11),
                cursor.getInt(offset + 12),
                cursor.getInt(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getBlob(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getBlob(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getBlob(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getBlob(offset + 17),
                cursor.getInt(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getBlob(offset + 19)
        );
    }


    public Map<Character, ColorInfo> getMap(Bitmap bitmap) {
        Map<Character, ColorInfo> map = new HashMap<>(colorNum);
        char[] charsData = ByteUtil.getChars(this.chars);
        int[] colorsData = ByteUtil.getInts(colors);
        int[] colorRemainsData = ByteUtil.getInts(colorRemains);
        for (int i = 0; i < colorNum; i++) {
            int color = colorsData[i];
            // Makes a tinted bitmap for every legend entry, so the work grows with colorNum.
            Bitmap tintBitmap = BitmapUtils.INSTANCE.tint(bitmap, color);

            map.put((char) i, new ColorInfo(color, tintBitmap, colorRemainsData[i]));
        }
        return map;
    }

    /**
     * Builds the same keys and counts as the bitmap version but leaves out the tinted image.
     */
    public Map<Character, ColorInfo> getMap() {
        Map<Character, ColorInfo> map = new HashMap<>(colorNum);
        char[] charsData = ByteUtil.getChars(this.chars);
        int[] colorsData = ByteUtil.getInts(colors);
        int[] colorRemainsData = ByteUtil.getInts(colorRemains);
        for (int i = 0; i < colorNum; i++) {
            map.put((char) i, new ColorInfo(colorsData[i], colorRemainsData[i]));
        }
        return map;
    }
}
