/*
 * Converts loose values to numbers without throwing: a Number is narrowed, other objects are
 * parsed from their trimmed toString, and failure gives the default. formatCount shortens large
 * counts into units of 万.
 */
package app.util2;

/**
 * Lenient number conversions: numbers pass through, text is trimmed and parsed, and anything else
 * (null, empty, not a number) gives the default.
 */
public class NumberUtil {

    public static int toInt(Object value, int def) {
        if (value instanceof Number) {
            // intValue truncates and wraps, so 3.7 gives 3 and a long beyond the int range wraps
            // around.
            return ((Number) value).intValue();
        }
        // Text is parsed as an integer only, so "3.7" falls back to def while " 42 " gives 42.
        return value == null ? def : parseInt(value.toString(), def);
    }

    public static long toLong(Object value, long def) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? def : stringToLong(value.toString(), def);
    }

    public static int parseInt(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long stringToLong(String value, long def) {
        if (value == null) {
            return def;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Play and like counts: below 10000 as is, then in units of 10000 (万) with one decimal.
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // The count is truncated, not rounded, to tenths of 万. For example, 15600 gives 15, shown
        // as "1.5万"; 19999 gives "1.9万"; and 20000 gives 20, so "2万" with no ".0".
        long tenths = count / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }
}
