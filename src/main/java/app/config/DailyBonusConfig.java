/*
 * Supplies daily bonus coin rewards and show and loop flags. They start from five built-in rewards
 * (80, 120, 180, 300, 600) with both flags true. The "daily_bonus_config" JSON string is parsed
 * once at class load; malformed JSON or a rejected config keeps the defaults.
 */
package app.config;

import com.ixtafen.config.EwConfigSDK;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DailyBonusConfig {
    private static boolean loopBonus;
    /**
     * While parseConfig runs, the getters report defaults instead of stored values, so a missing
     * "show" or "loop" key falls back to true.
     */
    private static boolean parsing;
    public final static DailyBonusConfig instance;
    private static boolean showBonus;
    private static int[] coinRewards;

    static {
        instance = new DailyBonusConfig();
        showBonus = true;
        loopBonus = true;
        coinRewards = new int[]{80, 120, 180, 300, 600};

        final String json = EwConfigSDK.getString("daily_bonus_config", "");
        if (json.length() > 0) {
            try {
                final JSONObject obj = new JSONObject(json);
                instance.parseConfig(obj);
            } catch (Exception e) {
            }
        }
    }

    private DailyBonusConfig() {
    }

    private int[] getCoinRewards() {
        return parsing ? new int[]{80, 120, 180, 300, 600} : coinRewards;

    }

    private boolean isLoop() {
        return parsing || loopBonus;

    }

    private void parseConfig(JSONObject object) {
        try {
            parsing = true;
            final JSONArray array = object.optJSONArray("coins");
            if (array == null) return;

            final int[] tmp_int_arr = new int[]{80, 120, 180, 300, 600};
            // A "coins" array that is not exactly five long rejects the whole config, flags
            // included; a non-int entry keeps that slot's default, e.g. [100,"x",200,300,400]
            // gives 100, 120, 200, 300, 400.
            if (array.length() != tmp_int_arr.length) return;

            for (int i = 0; i < tmp_int_arr.length; i++) {
                tmp_int_arr[i] = array.optInt(i, tmp_int_arr[i]);
            }

            showBonus = object.optBoolean("show", isShowBonus());
            loopBonus = object.optBoolean("loop", isLoop());
            coinRewards = tmp_int_arr;
        } catch (Exception e) {
        } finally {
            parsing = false;
        }
    }

    // Past the last day the rewards either loop or stay at the last entry
    public int getCoins(int index) {
        // index must be non-negative; e.g. index 7 with five rewards gives 180 when looping (7 % 5
        // = 2) and 600 otherwise.
        int[] rewards = getCoinRewards();
        if (index < rewards.length) {
            return rewards[index];
        }

        if (isLoop()) {
            return rewards[index % rewards.length];
        }
        return rewards[rewards.length - 1];
    }

    public boolean isShowBonus() {
        return parsing || showBonus;

    }

}
