/*
 * Holds sidebar timing settings: (start wait, click wait) pairs walked by a shared pairIndex, plus
 * startWait, clickWait, repeat and mode. The defaults are one pair {-1, 60}, 60, 600, 3 and
 * "old_sidebar_mode". The "sidebar_config" JSON is parsed once at class load, before watchTimes is
 * created. Callers move through the pairs with resetPairIndex and advancePairIndex and read the
 * current pair's two values.
 */
package app.config;

import com.ixtafen.config.EwConfigSDK;
import com.ixtafen.shared_preferences.SharedPrefValue;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SidebarConfig {

    public final static SidebarConfig instance;

    private static int clickWait;
    private static boolean parsing;
    private static int[][] pairs;
    static {
        instance = new SidebarConfig();

        mode = "old_sidebar_mode";
        startWait = 60;
        clickWait = 600;
        pairs = new int[][]{{-1, 60}};
        repeat = 3;

        final String json = EwConfigSDK.getString("sidebar_config", "");
        if (json.length() > 0) {
            try {
                final JSONObject jSONObject = new JSONObject(json);
                instance.parseConfig(jSONObject);
            } catch (Exception e) {
            }
        }

        watchTimes = new SharedPrefValue<>(null, "watch_times", 0, null, null);
    }

    /**
     * These declarations have no initializers, so the values set in the static block above
     * survive; adding one would overwrite them, because static initializers run in textual order.
     */
    private static int pairIndex;
    private static int repeat;
    private static int startWait;
    private static SharedPrefValue<Integer> watchTimes;

    private SidebarConfig() {
    }

    // Returns the stored pairs
    private int[][] getPairs() {
        return pairs;

    }

    private void parseConfig(JSONObject object) {
        try {
            parsing = true;
            final JSONArray array = object.optJSONArray("pairs");
            if (array == null) return;

            // Each slot starts as {-1, 60} and is replaced only by a two-element entry, e.g.
            // [[10,30],[5],[20,90]] gives {10,30}, {-1,60}, {20,90}; with no "pairs" array nothing
            // else is read either.
            int[][] tmp_pairs = new int[array.length()][];

            for (int i = 0; i < tmp_pairs.length; i++) {
                tmp_pairs[i] = new int[]{-1, 60};
            }

            for (int i = 0; i < array.length(); i++) {
                final JSONArray p = array.optJSONArray(i);
                if (p == null) continue;
                if (p.length() != 2) continue;
                tmp_pairs[i][0] = p.optInt(0, -1);
                tmp_pairs[i][1] = p.optInt(1, 60);
            }

            pairs = tmp_pairs;
            startWait = object.optInt("startWait", getStartWait());
            repeat = object.optInt("repeat", getRepeat());
            clickWait = object.optInt("clickWait", getClickWait());
            mode = object.optString("mode", mode);
        } catch (Exception e) {
        }
        parsing = false;
    }

    private static String mode;

    public int getClickWait() {
        return clickWait;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getCurrentStartWait() {
        // Wraps back to the first pair when pairIndex is past the end; an empty "pairs" array
        // leaves no pair, so the indexing throws.
        if (pairIndex >= getPairs().length) pairIndex = 0;
        return getPairs()[pairIndex][0];
    }

    public int getStartWait() {
        return startWait;
    }

    public SharedPrefValue<Integer> getWatchTimesPref() {
        return watchTimes;
    }

    public boolean isWatchLimitReached() {
        // The limit counts as reached when the stored count equals repeat, e.g. 3 of 3.
        return ((Number) watchTimes.getValue()).intValue() >= getRepeat();
    }

    public void resetPairIndex() {
        pairIndex = 0;
    }

    public void advancePairIndex() {
        // Stops at the last pair instead of wrapping: with three pairs the index goes 0, 1, 2, 2.
        if (pairIndex < getPairs().length - 1) pairIndex++;
    }

    public int getCurrentClickWait() {
        if (pairIndex >= getPairs().length) pairIndex = 0;
        return getPairs()[pairIndex][1];
    }
}
