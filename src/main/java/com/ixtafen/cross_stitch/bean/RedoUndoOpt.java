/*
 * Records one grid step for undo and redo: a row and column, a flag saying whether the step
 * removed something, and a char tied to that cell. Row and column are fixed once the object is
 * built, while the flag and the char can be changed later through their setters.
 */
package com.ixtafen.cross_stitch.bean;

public class RedoUndoOpt {
    private int row;
    private int column;
    private boolean remove;
    private char charPos;

    public RedoUndoOpt(int row, int column, boolean remove, char charPos) {
        this.row = row;
        this.column = column;
        this.remove = remove;
        this.charPos = charPos;
    }

    public int getRow() {
        return row;
    }

    public char getCharPos() {
        return charPos;
    }

    public int getColumn() {
        return column;
    }

    public void setCharPos(char charPos) {
        this.charPos = charPos;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public boolean isRemove() {
        return remove;
    }
}
