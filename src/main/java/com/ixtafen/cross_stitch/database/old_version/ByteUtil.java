/*
 * Converts between in-memory arrays and the packed byte arrays stored in blob columns, with no
 * shared state. Boolean arrays and grids are packed eight cells per byte, lowest bit first. Chars
 * are cut to one byte each, and ints and longs are written big-endian. Grids are flattened
 * row-major, so cell (i, j) is element i * columns + j. Each encoder has a decoder that reverses
 * it when given the same sizes: getBytes(boolean[][]) and getBooleen(bs, rows, columns),
 * getBytes(char[][]) and getChars(bs, rows, columns), getBytes(int[]) and getInts,
 * getBytes(ArrayList) and getIntegerList.
 */
package com.ixtafen.cross_stitch.database.old_version;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

public class ByteUtil {
    /**
     * Reads cell (i, j) from bit (i * columns + j) % 8 of byte (i * columns + j) / 8. For example,
     * with 5 columns, cell (1, 2) is number 7, which is bit 7 of byte 0. bs must hold at least
     * (rows * columns + 7) / 8 bytes, or the lookup runs past its end.
     */
    public static boolean[][] getBooleen(byte[] bs, int rows, int columns) {
        boolean[][] bools = new boolean[rows][columns];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                int num = i * columns + j;
                int pos = num / 8;
                int offset = num % 8;
                int b = bs[pos];
                // The byte is sign-extended to an int, but shifting by at most 7 and masking with
                // 1 still picks the right bit.
                bools[i][j] = (b >> offset & 1) == 1;
            }
        }
        return bools;
    }

    /**
     * Writes each element as four big-endian bytes, so n integers give 4 * n bytes. A null list
     * returns null, and so does an IOException, because bs is then never assigned.
     */
    public static byte[] getBytes(ArrayList<Integer> is) {
        byte[] bs = null;
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream bais = null;
        DataOutputStream dos = null;
        try {
            bais = new ByteArrayOutputStream();
            dos = new DataOutputStream(bais);
            for (int i = 0; i < is.size(); i++) {
                dos.writeInt(is.get(i));
            }
            bs = bais.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bs;
    }

    /**
     * Uses one byte per cell in row-major order, so bs needs at least rows * columns bytes. Bytes
     * are sign-extended before the cast, so (byte) 0x80 becomes char 0xFF80, not 0x0080.
     */
    public static char[][] getChars(byte[] bs, int rows, int columns) {
        char[][] chars = new char[rows][columns];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                int num = i * columns + j;
                int c = bs[num];
                chars[i][j] = (char) c;
            }
        }
        return chars;
    }

    /**
     * A null array returns null, and an empty array returns an empty list.
     */
    public static ArrayList<Integer> getIntegerList(byte[] bs) {
        if (bs == null) {
            return null;
        }
        ArrayList<Integer> is = new ArrayList<>();
        int tempInt;
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
            bais = new ByteArrayInputStream(bs);
            dis = new DataInputStream(bais);
            // Counts only whole four-byte groups, so trailing bytes are dropped. For example, 10
            // bytes give 2 integers.
            int size = dis.available() / 4;
            for (int i = 0; i < size; i++) {
                try {
                    tempInt = dis.readInt();
                } catch (EOFException e) {
                    break;
                }
                is.add(tempInt);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ex) {
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException ex) {
                }
            }
        }
        return is;
    }

    /**
     * Rebuilds each int from four big-endian bytes and drops any trailing bytes. Each byte is
     * sign-extended when promoted, so the masks are needed. For example, bytes 00 00 01 FF give
     * 0x1FF = 511. Without & 0xFF, the FF byte would be -1, and the OR would set every bit.
     */
    public static int[] getInts(byte[] colors) {
        int[] ints = new int[colors.length / 4];
        for (int i = 0; i < ints.length; i++) {
            int i2 = i * 4;
            ints[i] = colors[i2 + 3] & 0xFF | (colors[i2 + 2] << 8) & 0xFF00 | (colors[i2 + 1] << 16) & 0xFF0000 | (colors[i2] << 24) & 0xFF000000;
        }
        return ints;
    }

    /**
     * Maps each byte to one char with the same sign extension as the grid version.
     */
    public static char[] getChars(byte[] pieces) {
        char[] chars = new char[pieces.length];
        for (int i = 0; i < pieces.length; i++) {
            int c = pieces[i];
            chars[i] = (char) c;
        }
        return chars;
    }

    /**
     * The one-dimensional form of the grid decoder: entry i is bit i % 8 of byte i / 8, so bs
     * needs (size + 7) / 8 bytes.
     */
    public static boolean[] getBooleen(byte[] bs, int size) {
        boolean[] bools = new boolean[size];
        for (int i = 0; i < size; i++) {
            int pos = i / 8;
            int offset = i % 8;
            int b = bs[pos];
            bools[i] = (b >> offset & 1) == 1;
        }
        return bools;
    }

    /**
     * Takes the column count from row 0, so every row must be at least that long, and an empty
     * outer array fails. Only the low 8 bits of each char are kept.
     */
    public static byte[] getBytes(char[][] charsList) {
        int columns = charsList[0].length;
        int rows = charsList.length;
        byte[] bs = new byte[columns * rows];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                int pos = i * columns + j;
                bs[pos] = (byte) charsList[i][j];
            }
        }
        return bs;
    }

    public static byte[] getBytes(char[] chars) {
        byte[] bs = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bs[i] = (byte) chars[i];
        }
        return bs;
    }

    public static byte[] getBytes(boolean[][] boolsList) {
        int columns = boolsList[0].length;
        int rows = boolsList.length;
        // Rounds the bit count up to whole bytes. For example, a 3x3 grid has 9 cells and needs 2
        // bytes, and cell (2, 2) is bit 0 of byte 1. The new array starts all zero, so only true
        // cells set bits.
        byte[] bs = new byte[(columns * rows + 7) / 8];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (boolsList[i][j]) {
                    int pos = i * columns + j;
                    bs[pos / 8] |= (byte) (1 << (pos % 8));
                }
            }
        }
        return bs;
    }

    public static byte[] getBytes(boolean[] bools) {
        byte[] bs = new byte[(bools.length + 7) / 8];
        for (int i = 0; i < bools.length; i++) {
            if (bools[i]) {
                bs[i / 8] |= (byte) (1 << (i % 8));
            }
        }
        return bs;
    }

    /**
     * Writes the most significant byte first, which is the order getInts reads back.
     */
    public static byte[] getBytes(int[] ints) {
        byte[] bs = new byte[ints.length * 4];
        for (int i = 0; i < ints.length; i++) {
            int i2 = i * 4;
            int anInt = ints[i];
            bs[i2] = (byte) ((anInt >> 24) & 0xFF);
            bs[i2 + 1] = (byte) ((anInt >> 16) & 0xFF);
            bs[i2 + 2] = (byte) ((anInt >> 8) & 0xFF);
            bs[i2 + 3] = (byte) (anInt & 0xFF);
        }
        return bs;
    }

    /**
     * Lays out all eight bytes big-endian, so bs[0] holds bits 56 to 63.
     */
    public static byte[] getBytes(long aLong) {
        byte[] bs = new byte[8];
        bs[7] = (byte) ((aLong) & 0xFF);
        bs[6] = (byte) ((aLong >> 8) & 0xFF);
        bs[5] = (byte) ((aLong >> 16) & 0xFF);
        bs[4] = (byte) ((aLong >> 24) & 0xFF);
        bs[3] = (byte) ((aLong >> 32) & 0xFF);
        bs[2] = (byte) ((aLong >> 40) & 0xFF);
        bs[1] = (byte) ((aLong >> 48) & 0xFF);
        bs[0] = (byte) ((aLong >> 56) & 0xFF);
        return bs;
    }
}
