package remote;

import com.ixtafen.config.EwConfigSDK;

/**
 * Firebase Remote Config as a ConfigManager source: the value EwConfigSDK holds for the key ("" when
 * it has none).
 */
public abstract class FirebaseConfigSource {

    public static String getString(String key) {
        return EwConfigSDK.getString(key);
    }
}
