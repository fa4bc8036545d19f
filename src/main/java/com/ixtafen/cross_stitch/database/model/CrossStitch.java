package com.ixtafen.cross_stitch.database.model;

import java.io.Serializable;

/**
 * One row of t_cross_stitch: the saved stitch progress of a work, keyed by the work's timestamp.
 * data holds the progress as app.data.StitchBean encodes it (StitchBean(crossStitch) reads it
 * back). The other fields are the older serializable snapshot of one puzzle's progress; they are
 * not stored in the table.
 */
public class CrossStitch implements Serializable {

	/**
	 * Changing this value makes previously serialized snapshots fail to deserialize.
	 */
	private static final long serialVersionUID = 8248106940941917082L;
	private long timestamp;
	private byte[] data;
	private char[][] pieces;
	private boolean[][] fills;
	private boolean[][] errors;
	private char[][] errorPieces;
	private int state;
	private int offsetX;
	private int offsetY;
	private int remainNum;
	private int errorNum;
	private char charPos;
	private boolean[] protectes;

	public CrossStitch(long timestamp, byte[] data) {
		this.timestamp = timestamp;
		this.data = data;
	}

	public CrossStitch() {
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public CrossStitch(char[][] pieces, boolean[][] fills, boolean[][] errors,
			char[][] errorPieces, int state, int offsetX, int offsetY,
			int remainNum, int errorNum, char charPos, boolean[] protectes) {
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
	}

	public char getCharPos() {
		return charPos;
	}

	public int getErrorNum() {
		return errorNum;
	}

	public char[][] getErrorPieces() {
		return errorPieces;
	}

	public boolean[][] getErrors() {
		return errors;
	}

	public boolean[][] getFills() {
		return fills;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public char[][] getPieces() {
		return pieces;
	}

	public boolean[] getProtectes() {
		return protectes;
	}

	public int getRemainNum() {
		return remainNum;
	}

	public int getState() {
		return state;
	}

}
