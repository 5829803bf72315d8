package nordaria.util3;

public class NumberFormatter {

    /**
     * The number of a count as the lists show it: up to 9999 as it is, from 10000 in units of
     * ten thousand with one decimal, cut rather than rounded (12345 gives "1.2"). Callers add the
     * 万 themselves.
     */
    public static String formatCount(long count) {
        if (count > 9999) {
            // Long division first cuts the digits: 12345 / 1000 = 12, then 12 / 10.0 = 1.2; 10000
            // gives "1.0".
            return String.valueOf(count / 1000 / 10.0);
        }
        return String.valueOf(count);
    }

    /**
     * formatCount with its unit: 12345 gives "1.2万", 9999 gives "9999".
     */
    public static String formatCountWithWan(long count) {
        return formatCount(count) + (count > 9999 ? "万" : "");
    }

    public static boolean isFloatEqual(float a, float b) {
        // Absolute tolerance, so it suits values near 1 better than large ones. NaN never equals
        // anything.
        return Math.abs(a - b) < 1e-6f;
    }
}
