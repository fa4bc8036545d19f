/*
 * Holds the video reward settings: coins, times and time interval, which default to 60, 3 and 5.
 * At class load they are overridden from the "video_coins" JSON config string; malformed JSON is
 * ignored and the defaults stay.
 */
package app.config;

import com.ixtafen.config.EwConfigSDK;

import org.json.JSONObject;

public final class VideoCoinsConfig {
    private static int coins;
    public final static VideoCoinsConfig instance;
    private static int times;
    private static int timeInterval;

    static {
        instance = new VideoCoinsConfig();
        times = 3;
        timeInterval = 5;
        coins = 60;

        final String json = EwConfigSDK.getString("video_coins", "");
        if (json.length() > 0){
            try {
                final JSONObject jsonObject = new JSONObject(json);
                instance.parseConfig(jsonObject);
            } catch (Exception e) {
            }
        }
    }

    private VideoCoinsConfig() {
    }

    /**
     * Each optInt falls back to the current value, so missing keys keep the defaults; the interval
     * key is the lowercase "timeinterval".
     */
    private void parseConfig(JSONObject object) {
        try {
            coins = object.optInt("coins", coins);
            times = object.optInt("times", times);
            timeInterval = object.optInt("timeinterval", timeInterval);
        } catch (Exception e) {
        }
    }

    public int getCoins() {
        return coins;
    }

    public int getTimeInterval() {
        return timeInterval;
    }
}
