package device;

import android.os.Build;

/**
 * Maps a time-zone ID such as "Europe/Paris" to the ISO code of its country ("FR"), for
 * RegionInfo. Gives null for a null ID, an unknown one or a zone of no country (such as "Etc/UTC"),
 * and before Android 7.0, which lacks the ICU zone table.
 */
final class TimeZoneCountry {

    private TimeZoneCountry() {
    }

    static String toCountryCode(String id) {
        if (id == null || id.isEmpty() || Build.VERSION.SDK_INT < 24) {
            return null;
        }
        try {
            String region = android.icu.util.TimeZone.getRegion(id);
            // "001" is ICU's region for the world: the zone belongs to no country.
            return region == null || "001".equals(region) ? null : region;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
