/*
 * Decrypts DES ciphertext given either as raw stream bytes or as Base64 text, encrypts raw stream
 * bytes, and offers helpers that read a stream fully or write a file. Each cipher call rebuilds
 * the DES key from the bytes of keyPrefix through DESKeySpec and SecretKeyFactory, then runs
 * Cipher once with doFinal. Text decryption goes through readAllChars, decodeBase64 and
 * decryptDes, then builds a String in the chosen charset. Checked exceptions from the cipher steps
 * are printed rather than thrown, and a failed doFinal leaves the result null.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class DesBase64Codec {
    /**
     * Its bytes form the DES key material; DESKeySpec uses the first 8 bytes and rejects fewer
     * with InvalidKeyException, so encryption and decryption match only while this stays the same.
     */
    private static String keyPrefix;
    /**
     * Indexed by character code 0 to 255: upper-case letters map to 0–25, lower-case to 26–51,
     * digits to 52–61, '+' to 62 and '/' to 63; every other entry, '=' included, stays -1 and is
     * skipped.
     */
    private static byte[] decodeTable;
    private static char[] base64Alphabet;
    static {
        keyPrefix = "DES_KEY_PLACEHOLDER";
        decodeTable = new byte[256];
        for (int i = 0; i < 256; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 65; i <= 90; i++) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (int i = 97; i <= 122; i++) {
            decodeTable[i] = (byte) (i - 71);
        }
        for (int i = 48; i <= 57; i++) {
            decodeTable[i] = (byte) (i + 4);
        }
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    }

    // Base64 decoding; characters outside the alphabet are skipped
    public static byte[] decodeBase64(char[] data) {
        // The first pass counts only decodable characters so the output can be sized exactly;
        // chars above 0xFF are tested first because they would index past the 256-entry table.
        int length = data.length;
        for (int i = 0; i < data.length; i++) {
            if (data[i] > '\u00ff' || decodeTable[data[i]] < (byte) 0) {
                length--;
            }
        }
        // Every 4 valid characters give 3 bytes, and a leftover of 2 or 3 adds 1 or 2 bytes while
        // a leftover of 1 adds none, e.g. 10 valid characters give 7 bytes.
        int i3 = (length / 4) * 3;
        switch (length % 4) {
            case 2:
                i3++;
                break;
            case 3:
                i3 += 2;
                break;
        }
        byte[] out = new byte[i3];

        // shift counts decoded bits waiting in the low end of accum; high bits lost as accum
        // shifts left do not matter, because at most the low 14 bits are read.
        int shift = 0;
        int accum = 0;
        int index = 0;
        for (int ix = 0; ix < data.length; ix++) {
            char digit = data[ix];
            byte value = (byte) (digit > '\u00ff' ? -1 : decodeTable[digit]);
            if (value >= (byte) 0) {
                int nextShift = shift + 6;
                accum = (accum << 6) | value;
                // Once 8 or more bits wait, the top 8 are written and the rest stay pending: shift
                // goes 0, 6, then 4, 2 and 0 as the next three characters each emit a byte.
                if (nextShift >= 8) {
                    shift -= 2;
                    out[index] = (byte) ((accum >> shift) & 255);
                    index++;
                } else {
                    shift = nextShift;
                }
            }
        }
        // Both passes skip the same characters, so this Error fires only if the size arithmetic
        // and the bit loop disagree.
        if (index != out.length) {
            throw new Error("Miscalculated data length (wrote " + index + " instead of " + out.length + ")");
        }
        return out;
    }

    /**
     * Decrypts one whole message with a key rebuilt from keyPrefix; returns null when doFinal
     * rejects the input, for example a length that is not a multiple of the 8-byte DES block.
     */
    private static byte[] decryptDes(byte[] data) {
        SecureRandom sr = new SecureRandom();
        generateDesKey();
        byte[] result = null;
        DESKeySpec dks;
        try {
            dks = new DESKeySpec(keyPrefix.getBytes());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            dks = null;
        }
        SecretKeyFactory keyFactory;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            keyFactory = null;
        }
        SecretKey key;
        try {
            key = keyFactory.generateSecret(dks);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            key = null;
        }
        Cipher cipher;
        try {
            // Plain "DES" leaves mode and padding to the provider default, so both sides must use
            // providers with the same default.
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            cipher = null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            cipher = null;
        }
        try {
            // 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, key, sr);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        try {
            result = cipher.doFinal(data);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Takes raw ciphertext bytes, such as encryptDesStream output, not Base64 text.
     */
    public static byte[] decryptDesStream(InputStream data) throws IOException {
        return decryptDes(readAllBytes(data));
    }

    /**
     * Treats the whole stream as Base64 text and decrypts it to a UTF-8 string.
     */
    public static String decryptDesToString(InputStream in) throws IOException {
        return decryptDesString(String.valueOf(readAllChars(in)));
    }

    public static String decryptDesString(String data) throws UnsupportedEncodingException {
        return decryptDesStringWithCharset(data, "UTF-8");
    }

    /**
     * An unknown charsetName throws UnsupportedEncodingException only after decryption has already
     * run.
     */
    public static String decryptDesStringWithCharset(String data, String charsetName) throws UnsupportedEncodingException {
        return new String(decryptDes(decodeBase64(data.toCharArray())), charsetName);
    }

    private static byte[] encryptDes(byte[] data) {
        generateDesKey();
        SecureRandom sr = new SecureRandom();
        byte[] result = null;
        DESKeySpec dks;
        try {
            dks = new DESKeySpec(keyPrefix.getBytes());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            dks = null;
        }
        SecretKeyFactory keyFactory;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            keyFactory = null;
        }
        SecretKey key;
        try {
            key = keyFactory.generateSecret(dks);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            key = null;
        }
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            cipher = null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            cipher = null;
        }
        try {
            // 1 is Cipher.ENCRYPT_MODE; the result is raw ciphertext with no Base64 step.
            cipher.init(1, key, sr);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        try {
            result = cipher.doFinal(data);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] encryptDesStream(InputStream data) throws IOException {
        return encryptDes(readAllBytes(data));
    }


    /**
     * Makes a fresh random DES key from a new SecureRandom and returns its encoded bytes; this key
     * does not depend on keyPrefix.
     */
    private static byte[] generateDesKey() {
        SecureRandom sr = new SecureRandom();
        KeyGenerator kg;
        try {
            kg = KeyGenerator.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            kg = null;
        }

        kg.init(sr);


        SecretKey key = kg.generateKey();

        return key.getEncoded();
    }


    /**
     * Copies the stream to its end in 16 KB chunks, then closes it, because closing the
     * BufferedInputStream also closes in; the caller's stream cannot be reused afterwards.
     */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedInputStream bis = null;
        byte[] result;
        try {
            bis = new BufferedInputStream(in);
            byte[] cl = new byte[16384];
            while (true) {
                int rd_count = bis.read(cl);
                if (rd_count == -1) {
                    break;
                } else if (rd_count > 0) {
                    out.write(cl, 0, rd_count);
                }
            }
            result = out.toByteArray();
        } catch (Throwable e) {
            try {
                if (bis != null) {
                    bis.close();
                }
                out.close();
            } catch (Exception e2) {
                System.out.println(e2);
            }
            throw e;
        }
        try {
            bis.close();
            out.close();
        } catch (Exception e) {
            System.out.println(e);
        }
        return result;
    }


    /**
     * Same pattern as readAllBytes for characters; bytes are decoded with the platform default
     * charset because InputStreamReader is given none.
     */
    private static char[] readAllChars(InputStream in) throws IOException {
        CharArrayWriter out = new CharArrayWriter();
        BufferedReader br = null;
        InputStreamReader isr = null;
        char[] result;
        try {
            isr = new InputStreamReader(in);
            br = new BufferedReader(isr);
            char[] cl = new char[16384];
            while (true) {
                int rd_count = br.read(cl);
                if (rd_count == -1) {
                    break;
                } else if (rd_count > 0) {
                    out.write(cl, 0, rd_count);
                }
            }
            result = out.toCharArray();
        } catch (Throwable e) {
            try {
                out.close();
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (Exception e2) {
                System.out.println(e2);
            }
            throw e;
        }

        try {
            out.close();
            br.close();
            isr.close();
        } catch (Exception e) {
            System.out.println(e);
        }
        return result;
    }


    /**
     * Creates or truncates file and writes all of data; closing bos first flushes its buffer into
     * the FileOutputStream, which is then closed.
     */
    public static void writeFile(File file, byte[] data) throws IOException {
        OutputStream baos = null;
        BufferedOutputStream bos = null;
        try {
            baos = new FileOutputStream(file);
            bos = new BufferedOutputStream(baos);
            bos.write(data);
        } catch (Throwable e) {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e2) {
                System.out.println(e2);
            }
            throw e;
        }
        try {
            bos.close();
            baos.close();
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
