/*
 * Formats an int with a comma every three digits and zero-pads the inner groups: 1005003 becomes
 * "1,005,003".
 */
package app.util;

public abstract class ThousandsFormatter {
    public static String formatThousands(int value) {
        String str = new String();

        // Values below 1000, negatives included, skip the loop and are printed unchanged.
        for (; value >= 1000; value /= 1000)
        {
            int x = value % 1000;

            if (x < 10)
            {
                str = ",00" + x + str;
            }
            else if (x < 100)
            {
                str = ",0"  + x + str;
            }
            else
            {
                str = "," + x + str;
            }
        }
        str = value + str;
        return str;
    }
}
