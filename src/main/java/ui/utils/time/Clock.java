package ui.utils.time;

import java.lang.management.ManagementFactory;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time helpers: the current time in milliseconds or nanoseconds, elapsed times, time stamps and
 * dates as text, and the time units of waveforms (fs, ps, ns, us, ms, s).
 */
public final class Clock {

    private static final String[] UNITS = { "fs", "ps", "ns", "us", "ms", "s" };

    private Clock() {
    }

    /** The current time in milliseconds since 1970. */
    public static long now() {
        return System.currentTimeMillis();
    }

    public static long nowMillis() {
        return now();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static long currentMillis() {
        return now();
    }

    public static long currentTime() {
        return now();
    }

    /** The current time in nanoseconds when asked to, otherwise in milliseconds. */
    public static long currentTime(boolean nanos) {
        return nanos ? System.nanoTime() : now();
    }

    public static long getTime(boolean nanos) {
        return currentTime(nanos);
    }

    /** The current time in milliseconds, as taken for debug timings. */
    public static long getDebugTime() {
        return now();
    }

    /** A counter in nanoseconds, for measuring elapsed times. */
    public static long currentNanos() {
        return System.nanoTime();
    }

    /** The milliseconds since the virtual machine started. */
    public static long getUptimeMillis() {
        return ManagementFactory.getRuntimeMXBean().getUptime();
    }

    /** The seconds since a time in milliseconds. */
    public static float elapsedSeconds(long startMillis) {
        return (now() - startMillis) / 1000f;
    }

    public static float secondsSince(long startMillis) {
        return elapsedSeconds(startMillis);
    }

    /** The time since a time in milliseconds, as "1.234 s". */
    public static String formatElapsed(long startMillis) {
        return String.format(Locale.US, "%.3f s", elapsedSeconds(startMillis));
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String formatNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A time stamp for file names and logs: "yyyyMMdd_HHmmss". */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    /** A time stamp for log lines: "HH:mm:ss.SSS". */
    public static String timestamp() {
        return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
    }

    /** The current time of day as "HH:mm:ss". */
    public static String getTimeString() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    /** The current date and time, as "yyyy-MM-dd HH:mm:ss". */
    public static String getDateString() {
        return formatNow();
    }

    /**
     * A time in the unit given ("fs", "ps", "ns", "us", "ms", "s", case ignored) in seconds.
     *
     * @throws IllegalArgumentException for any other unit
     */
    public static double toSeconds(double value, String unit) {
        String u = unit == null ? "" : unit.trim().toLowerCase(Locale.ROOT);
        switch (u) {
        case "fs":
            return value * 1e-15;
        case "ps":
            return value * 1e-12;
        case "ns":
            return value * 1e-9;
        case "us":
            return value * 1e-6;
        case "ms":
            return value * 1e-3;
        case "s":
        case "sec":
            return value;
        default:
            throw new IllegalArgumentException("Unknown time unit: " + unit);
        }
    }

    /** A date in the locale's form, with the date and time styles of {@link DateFormat}. */
    public static String format(Date date, int dateStyle, int timeStyle) {
        return date == null ? "" : DateFormat.getDateTimeInstance(dateStyle, timeStyle).format(date);
    }

    /**
     * A date as "yyyy/MM/dd", followed by the time when asked to; dates sort by their text.
     *
     * @param withTime whether the time of day follows
     * @param withSeconds whether the time has seconds
     * @param withZone whether the time zone follows
     */
    public static String format(Date date, boolean withTime, boolean withSeconds, boolean withZone) {
        if (date == null) {
            return "";
        }
        String pattern = "yyyy/MM/dd" + (withTime ? (withSeconds ? " HH:mm:ss" : " HH:mm") : "") + (withZone ? " z" : "");
        return new SimpleDateFormat(pattern).format(date);
    }

    /** A date as "yyyy/MM/dd", with the time "HH:mm:ss" when asked to. */
    public static String formatDate(Date date, boolean withTime) {
        return format(date, withTime, true, false);
    }

    /** The short name of the local time zone. */
    public static String getLocalZone() {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    /** A date read in one time zone, given as the same wall-clock time in another. */
    public static Date convertTimeZone(Date date, String fromZone, String toZone) {
        if (date == null) {
            return null;
        }
        TimeZone from = TimeZone.getTimeZone(fromZone);
        TimeZone to = TimeZone.getTimeZone(toZone);
        long t = date.getTime();
        return new Date(t - from.getOffset(t) + to.getOffset(t));
    }

    /** Sorts dates, latest first. */
    public static void sortDescending(List<Date> dates) {
        dates.sort(Collections.reverseOrder());
    }

    private static BigDecimal unitFactor(String unit) {
        for (int i = 0; i < UNITS.length; i++) {
            if (UNITS[i].equalsIgnoreCase(unit == null ? "" : unit.trim())) {
                return BigDecimal.TEN.pow(3 * i);
            }
        }
        throw new IllegalArgumentException("Unknown time unit: " + unit);
    }

    /** A time in a unit given in the base unit (femtoseconds). */
    public static double toBaseUnit(double value, String unit) {
        return BigDecimal.valueOf(value).multiply(unitFactor(unit)).doubleValue();
    }

    /** A time in the base unit (femtoseconds) given in a unit, rounded to the decimals. */
    public static BigDecimal fromBaseUnit(double value, String unit, int decimals) {
        return BigDecimal.valueOf(value).divide(unitFactor(unit), decimals, RoundingMode.HALF_UP);
    }
}
