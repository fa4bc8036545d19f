package com.ixtafen.cross_stitch.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable snapshot of one puzzle's progress. Flosses are held as OnePieceForSave, so only
 * char, colour and remaining count are written, never a Bitmap.
 */
public class CrossStitch implements Serializable {

	/**
	 * Changing this value makes previously serialized snapshots fail to deserialize.
	 */
	private static final long serialVersionUID = 8248106940941917082L;
	private char[][] pieces;
	private boolean[][] fills;
	private boolean[][] errors;
	private char[][] errorPieces;
	private Map<Character, OnePieceForSave> map;
	private int state;
	private int offsetX;
	private int offsetY;
	private int remainNum;
	private int errorNum;
	private char charPos;
	private boolean[] protectes;

	public CrossStitch(char[][] pieces, boolean[][] fills, boolean[][] errors,
			char[][] errorPieces, int state, int offsetX, int offsetY,
			int remainNum, int errorNum, char charPos, boolean[] protectes,
			Map<Character, FlossInfo> map) {
		this.pieces = pieces;
		this.fills = fills;
		this.errors = errors;
		this.errorPieces = errorPieces;
		this.state = state;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.remainNum = remainNum;
		this.errorNum = errorNum;
		// map must be non-null. Each FlossInfo is converted now, so later changes to the caller's
		// map are not seen here.
		this.map = new HashMap<>( map.size());
		this.charPos = charPos;
		this.protectes = protectes;

		for (char id : map.keySet()) {
			this.map.put(id, new OnePieceForSave(map.get(id)));
		}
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

	/**
	 * Builds a fresh map of new FlossInfo objects on every call, each with a piece bitmap
	 * regenerated from the given bitmap. Edits to the result never reach this snapshot.
	 */
	public Map<Character, FlossInfo> getMap(Bitmap bitmap) {
		Map<Character, FlossInfo> map = new HashMap<Character, FlossInfo>(this.map.size());
		for (char id : this.map.keySet()) {
			map.put(id, this.map.get(id).getOnePiece(bitmap));
		}
		return map;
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

	/**
	 * Same as above, but the FlossInfo objects carry no piece bitmap.
	 */
	public Map<Character, FlossInfo> getMap() {
		Map<Character, FlossInfo> map = new HashMap<Character, FlossInfo>(this.map.size());
		for (char id : this.map.keySet()) {
			map.put(id, this.map.get(id).getOnePiece());
		}
		return map;
	}

}
