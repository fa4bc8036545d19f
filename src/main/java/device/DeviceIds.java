/*
 * Resolves one identifier per device by trying, in order, a MediaDrm device unique id, the
 * Settings.Secure android_id, the advertising id and finally a random UUID kept in
 * SharedPreferences, stopping at the first source that yields a value. Each source becomes an
 * Identifier carrying a type code, a 32-character base-32 value and the raw source string. The
 * winning Identifier is stored in a static field, and later getIdentifier calls return that cached
 * object on any thread. Source failures are printed and turned into null so the chain moves on to
 * the next source.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaDrm;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public abstract class DeviceIds {

    /**
     * Callback used by applyQuietly to run one operation on an object.
     */
    public interface Action {
        void apply(Object m);
    }

    public static final class Identifier {

        /**
         * Last resolved identifier, set only through cache(); null until the first successful
         * resolve.
         */
        private static Identifier current;

        /**
         * Source code: 0 android_id, 1 DRM, 2 advertising id, 3 stored UUID; for the android_id
         * and UUID-based values it is also packed as the trailing four bytes before encoding.
         */
        public final int type;
        public final String value;
        public final String raw;

        public Identifier(int type, String value, String raw) {
            this.type = type;
            this.value = value;
            this.raw = raw;
        }

        /**
         * Publishes this instance as the shared cached identifier and returns it, so each resolve
         * step can cache and return in one expression.
         */
        private Identifier cache() {
            current = this;
            return this;
        }

        public String getTypeName() {
            switch (type) {
                case 0:
                    return "Android Id";
                case 1:
                    return "Drm Id";
                case 2:
                    return "Android Ads Id";
                case 3:
                    return "GUID";
                default:
                    return "Unknown";
            }
        }

        @Override
        public String toString() {
            return "Identifier{" +
                    "type=" + getTypeName() +
                    ", id='" + value + '\'' +
                    ", raw='" + raw + '\'' +
                    '}';
        }
    }

    /**
     * Two lowercase hex digits per byte; negative bytes format as their unsigned value, so -1
     * gives ff.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * Turns the bytes into a hex string, reads it as a non-negative BigInteger and prints it in
     * base 32, left-padding with '0' to 32 characters. Callers pass 20 bytes (160 bits), which fit
     * in at most 32 base-32 digits, so values come out a fixed 32 characters, and leading zero
     * bytes lost by BigInteger are restored by the padding.
     */
    private static String hexToBase32(byte[] bytes) {
        StringBuilder builder1 = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder1.append(String.format("%02x", b));
        }

        String s = new BigInteger(builder1.toString(), 16).toString(32);
        if (s.length() >= 32) {
            return s;
        }

        StringBuilder builder2 = new StringBuilder();
        builder2.append(s);
        while (builder2.length() < 32) {
            builder2.insert(0, '0');
        }
        return builder2.toString();
    }

    /**
     * Null-safe release that routes through applyQuietly, so a failing release inside fromDrm's
     * finally block cannot throw and replace that method's result.
     */
    private static void releaseDrmQuietly(final MediaDrm drm) {
        if (drm == null) {
            return;
        }
        applyQuietly(ob -> releaseDrm(drm, (MediaDrm) ob), drm);
    }

    private static void applyQuietly(Action action, Object object) {
        try {
            action.apply(object);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only ids that parse as a UUID are accepted; the value packs the UUID with type 2, while raw
     * keeps the id string as reported. Any failure, including the client lookup throwing, yields
     * null.
     */
    static Identifier fromAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String id = info.getId();
            UUID uuid = parseUuid(id);
            if (uuid == null) {
                return null;
            }

            return new Identifier(2, formatUuid(uuid, 2), id);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    static Identifier fromAndroidId(Context context) {
        try {
            String s = Settings
                    .Secure
                    .getString(context.getContentResolver(), "android_id");

            // Only 16-character values are used, so they fit exactly in one 64-bit long; one fixed
            // value is rejected as well.
            if (s == null || s.length() != 16) {
                return null;
            }
            if ("9774d56d682e549c".equals(s)) {
                return null;
            }

            // Parsing 16 hex digits as a BigInteger and taking longValue keeps all 64 bits, even
            // when the top digit makes the long negative; non-hex text throws and is turned into
            // null below.
            long lowerBound = new BigInteger(s, 16).longValue();
            // Lays out 20 bytes the way formatUuid does: the id long, then eight zero bytes, then
            // a trailing int 0 that matches type 0.
            ByteBuffer buffer = ByteBuffer.allocate(20)
                    .order(ByteOrder.BIG_ENDIAN)
                    .putLong(lowerBound)
                    .putLong(0L)
                    .putInt(0);
            return new Identifier(0, hexToBase32(buffer.array()), s);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A missing or unparseable stored string is replaced by a new random UUID, written back with
     * apply so later calls reuse it; raw is the stored string.
     */
    static Identifier loadOrCreateUuid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ew.general.parameters", Context.MODE_PRIVATE);
        String s = sharedPreferences.getString("device.identifier", null);
        UUID uuid = parseUuid(s);
        if (uuid == null) {
            uuid = UUID.randomUUID();
            s = uuid.toString();
            sharedPreferences.edit().putString("device.identifier", s).apply();
        }

        return new Identifier(3, formatUuid(uuid, 3), s);
    }


    /**
     * Because the cache is checked first, callers on the main thread succeed once an earlier call
     * has resolved; only an uncached call reaches the thread check.
     */
    public static Identifier getIdentifier(Context context) {
        if (Identifier.current != null) {
            return Identifier.current;
        }
        return resolveIdentifier(context);
    }

    private static Identifier resolveIdentifier(Context context) {
        // Throws on the main thread, since every source below is queried synchronously here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Don't run main thread!");
        }

        Identifier identifier = fromDrm();
        if (identifier != null) {
            return identifier.cache();
        }

        identifier = fromAndroidId(context);
        if (identifier != null) {
            return identifier.cache();
        }

        identifier = fromAdvertisingId(context);
        if (identifier != null) {
            return identifier.cache();
        }

        // loadOrCreateUuid has no null return, so this is the last resort of the chain.
        identifier = loadOrCreateUuid(context);
        return identifier.cache();
    }

    static Identifier fromDrm() {
        MediaDrm drm = null;
        try {
            // Fixed DRM scheme UUID; if the device does not support it, the MediaDrm constructor
            // throws and the catch below returns null.
            UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
            drm = new MediaDrm(uuid);
            byte[] bytes = drm.getPropertyByteArray("deviceUniqueId");
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            // Value is the base-32 form of the 20-byte SHA-1 of the property bytes; raw keeps the
            // unhashed bytes as hex.
            return new Identifier(1, hexToBase32(sha1(bytes)), toHex(bytes));
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Runs on every path, including the early null return, so a created MediaDrm is always
            // released.
            releaseDrmQuietly(drm);
        }
        return null;
    }

    private static void releaseDrm(MediaDrm drm, MediaDrm ob) {
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            drm.release();
        } else {
            drm.release();
        }
    }

    /**
     * Returns the 20-byte SHA-1 digest; a missing algorithm becomes an unchecked RuntimeException
     * carrying only the message.
     */
    public static byte[] sha1(byte[] bytes) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
        return digest.digest(bytes);
    }

    /**
     * Null for null or for any string UUID.fromString rejects, so callers treat bad stored or
     * reported ids as absent.
     */
    private static UUID parseUuid(String str) {
        if (str == null) {
            return null;
        }
        try {
            return UUID.fromString(str);
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Packs the UUID's 16 bytes and the type as a big-endian int into 20 bytes, so the same UUID
     * gives different values for type 2 and type 3.
     */
    private static String formatUuid(UUID uuid, int type) {
        ByteBuffer buffer = ByteBuffer.allocate(20)
                .order(ByteOrder.BIG_ENDIAN)
                .putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits())
                .putInt(type);
        return hexToBase32(buffer.array());
    }

}
