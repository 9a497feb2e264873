package ui.utils;

import java.awt.Font;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.UIManager;

/**
 * Number helpers: parsing and checking number texts, formats with a fixed number of decimals,
 * percentages, rounding and comparing floats.
 */
public final class NumberUtils {

    /** A format with up to three decimals and grouping separators. */
    public static final NumberFormat DEFAULT_FORMAT = createFormat(3);
    public static final NumberFormat defaultFormat = DEFAULT_FORMAT;

    /** A format with exactly three decimals. */
    public static final NumberFormat DECIMAL_FORMAT = getDecimalFormat(3);

    /** Floats closer than this compare equal. */
    private static final float EPSILON = 1e-6f;

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    /**
     * A format of numbers with up to three decimals, for tables and converters; it formats
     * numbers and leaves any other value to the default text of the value.
     */
    public static class DecimalFormatter extends DecimalFormat {

        private static final long serialVersionUID = 1L;

        public DecimalFormatter() {
            super("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
        }

        /** A float as text. */
        public String format(Float value) {
            return value == null ? "" : super.format(value.doubleValue());
        }
    }

    private NumberUtils() {
    }

    // ---------------------------------------------------------------------------------------------
    // Formats
    // ---------------------------------------------------------------------------------------------

    /** A format with up to the given number of decimals and grouping separators. */
    public static NumberFormat createFormat(int decimals) {
        NumberFormat f = NumberFormat.getNumberInstance(Locale.US);
        f.setMinimumFractionDigits(0);
        f.setMaximumFractionDigits(decimals);
        return f;
    }

    public static NumberFormat getFormat(int decimals) {
        return createFormat(decimals);
    }

    public static NumberFormat getNumberFormat() {
        return createFormat(3);
    }

    public static NumberFormat createNumberFormat() {
        return createFormat(3);
    }

    public static NumberFormat getIntegerFormat() {
        return NumberFormat.getIntegerInstance(Locale.US);
    }

    /** A format with exactly three decimals. */
    public static NumberFormat getDecimalFormat() {
        return getDecimalFormat(3);
    }

    /** A format with exactly the given number of decimals. */
    public static NumberFormat getDecimalFormat(int decimals) {
        NumberFormat f = NumberFormat.getNumberInstance(Locale.US);
        f.setMinimumFractionDigits(decimals);
        f.setMaximumFractionDigits(decimals);
        f.setGroupingUsed(false);
        return f;
    }

    /** A number with exactly the given number of decimals. */
    public static String format(double value, int decimals) {
        return getDecimalFormat(decimals).format(value);
    }

    public static String format(float value) {
        return format(value, 3);
    }

    public static String formatDecimal(double value, int decimals) {
        return format(value, decimals);
    }

    /** A size with its unit scaled to thousands: 1536 with "B" gives "1.5 KB". */
    public static String format(Long value, String unit) {
        if (value == null) {
            return "";
        }
        String[] prefixes = { "", "K", "M", "G", "T" };
        double v = value;
        int i = 0;
        while (Math.abs(v) >= 1024 && i < prefixes.length - 1) {
            v /= 1024;
            i++;
        }
        return createFormat(1).format(v) + " " + prefixes[i] + unit;
    }

    /** The share of a part in a whole, in whole percent (0 for an empty whole). */
    public static int percent(int part, int whole) {
        return whole <= 0 ? 0 : (int) Math.round(100.0 * part / whole);
    }

    /** A value rounded to the given number of decimals. */
    public static float round(float value, int decimals) {
        double f = Math.pow(10, decimals);
        return (float) (Math.round(value * f) / f);
    }

    /** The smallest "round" number (1, 2 or 5 times a power of ten) not below the value. */
    public static int roundUp(double value) {
        if (value <= 0) {
            return 0;
        }
        double p = Math.pow(10, Math.floor(Math.log10(value)));
        for (int m : new int[] { 1, 2, 5, 10 }) {
            if (m * p >= value) {
                return (int) Math.ceil(m * p);
            }
        }
        return (int) Math.ceil(value);
    }

    // ---------------------------------------------------------------------------------------------
    // Parsing and checking
    // ---------------------------------------------------------------------------------------------

    public static boolean isNumber(String s) {
        return StringUtils2.isNumber(s);
    }

    public static boolean isNumeric(String s) {
        return StringUtils2.isNumber(s);
    }

    public static boolean isValidNumber(String s) {
        return StringUtils2.isNumber(s);
    }

    public static boolean isInteger(String s) {
        return StringUtils2.isInteger(s);
    }

    /** Whether a text is a float (a decimal number the float range holds). */
    public static boolean isFloat(String s) {
        if (!StringUtils2.isNumber(s)) {
            return false;
        }
        float f = Float.parseFloat(s.trim());
        return !Float.isInfinite(f);
    }

    public static boolean isValidFloat(String s) {
        return isFloat(s);
    }

    public static boolean isDouble(String s) {
        return StringUtils2.isNumber(s);
    }

    /** Whether a number text stands for a value that is not valid: not a number, infinite or negative. */
    public static boolean isInvalidNumber(String s) {
        if (s == null) {
            return false;
        }
        String t = s.trim();
        if (t.equalsIgnoreCase("nan") || t.toLowerCase(Locale.ROOT).contains("inf")) {
            return true;
        }
        return StringUtils2.isNumber(t) && Double.parseDouble(t) < 0;
    }

    /** Whether a text is a version: numbers separated by dots ("1.0", "2023.2"). */
    public static boolean isValidVersion(String s) {
        return s != null && s.trim().matches("\\d+(\\.\\d+)*");
    }

    /** A float read from text; 0 when it is not a number. */
    public static float parseFloat(String s) {
        return isFloat(s) ? Float.parseFloat(s.trim()) : 0f;
    }

    public static float toFloat(String s) {
        return parseFloat(s);
    }

    /** A value as a whole number: numbers are truncated, texts parsed, anything else is 0. */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null && StringUtils2.isNumber(value.toString())) {
            return (int) Double.parseDouble(value.toString().trim());
        }
        return 0;
    }

    /** Whether a bin's upper value is open ended (the largest float or infinite). */
    public static boolean isUnbounded(float value) {
        return Float.isInfinite(value) || value >= Float.MAX_VALUE;
    }

    public static boolean isWholeDouble(Double d) {
        return d != null && !d.isInfinite() && d == Math.rint(d);
    }

    public static boolean isWholeFloat(Float f) {
        return f != null && !f.isInfinite() && f == Math.rint(f);
    }

    // ---------------------------------------------------------------------------------------------
    // Comparing
    // ---------------------------------------------------------------------------------------------

    /** Compares floats, taking values closer than a millionth as equal. */
    public static int compare(float a, float b) {
        return Math.abs(a - b) < EPSILON ? 0 : Float.compare(a, b);
    }

    public static int compareFloats(float a, float b) {
        return compare(a, b);
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    /** The value of a list nearest to a target (the first of equally near ones), or -1 for none. */
    public static int closestTo(List<Integer> values, int target) {
        int best = -1;
        long bestDistance = Long.MAX_VALUE;
        if (values != null) {
            for (Integer v : values) {
                long d = Math.abs((long) v - target);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = v;
                }
            }
        }
        return best;
    }

    /** A new number, different on every call. */
    public static int nextUniqueId() {
        return NEXT_ID.incrementAndGet();
    }

    // ---------------------------------------------------------------------------------------------
    // Screen scaling
    // ---------------------------------------------------------------------------------------------

    private static float fontSize() {
        Font f = UIManager.getFont("Label.font");
        return f == null ? 12f : f.getSize2D();
    }

    /** A pixel size scaled up with the label font size against a base size (never below the size). */
    public static int adjustForHighDpi(int pixels, int baseFontSize) {
        return Math.max(pixels, Math.round(pixels * fontSize() / baseFontSize));
    }

    /** A pixel size scaled down with the label font size against a base size (never above the size). */
    public static int adjustForLowDpi(int pixels, int baseFontSize) {
        return Math.min(pixels, Math.round(pixels * fontSize() / baseFontSize));
    }
}
