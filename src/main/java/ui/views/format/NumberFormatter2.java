package ui.views.format;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Formats of the power, utilization and percentage values of the report views. Power values are
 * shown with three decimals, or two in the compact form; percentages as whole numbers, with "<1"
 * and ">99" for values that would otherwise round to 0 or 100.
 */
public final class NumberFormatter2 {

    private static final String LOW_PERCENT = "<1";
    private static final String HIGH_PERCENT = ">99";

    private NumberFormatter2() {
    }

    private static NumberFormat decimals(int digits) {
        DecimalFormat format = new DecimalFormat();
        format.setGroupingUsed(false);
        format.setMinimumIntegerDigits(1);
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        return format;
    }

    /**
     * The format of power values.
     *
     * @param compact true for two decimals, false for three
     */
    public static NumberFormat createFormat(boolean compact) {
        return decimals(compact ? 2 : 3);
    }

    public static NumberFormat getNumberFormat(boolean compact) {
        return createFormat(compact);
    }

    /**
     * @param compact true for two decimals, false for three
     * @param grouped whether thousands are grouped
     */
    public static NumberFormat createNumberFormat(boolean compact, boolean grouped) {
        NumberFormat format = createFormat(compact);
        format.setGroupingUsed(grouped);
        return format;
    }

    /**
     * @param unquantized true to show the value with all its decimals up to six
     */
    public static NumberFormat getFormat(boolean unquantized) {
        if (unquantized) {
            DecimalFormat format = new DecimalFormat("0.0#####");
            format.setGroupingUsed(false);
            return format;
        }
        return createFormat(false);
    }

    /**
     * @param siPrefix true when the values are already scaled to a prefixed unit and keep one
     *                 decimal
     */
    public static NumberFormat getFormatter(boolean siPrefix) {
        return siPrefix ? decimals(1) : createFormat(false);
    }

    /**
     * @param watts true for values in watts (three decimals), false for milliwatts (one decimal)
     */
    public static NumberFormat getPowerFormat(boolean watts) {
        return watts ? decimals(3) : decimals(1);
    }

    /**
     * The text shown where a value is not available.
     */
    public static String getNilValue(boolean siPrefix) {
        return siPrefix ? "-" : "--";
    }

    /**
     * The text shown for a value above zero that rounds to zero in the format.
     *
     * @param compact true for the two decimal format
     * @param withSign false for the bare text, true with a leading space for a unit to follow
     */
    public static String getZeroText(boolean compact, boolean withSign) {
        String text = compact ? "<0.01" : "<0.001";
        return withSign ? " " + text : text;
    }

    /**
     * @param rounded true for the percentage a zero share rounds to, false for the text shown for
     *                it
     */
    public static String getZeroPercentText(boolean rounded) {
        return rounded ? "0" : LOW_PERCENT;
    }

    public static String getLowPercentText() {
        return LOW_PERCENT;
    }

    public static String getFullPercentText() {
        return HIGH_PERCENT;
    }

    public static String getMinimalLabel() {
        return LOW_PERCENT;
    }

    public static String getMaximalLabel() {
        return HIGH_PERCENT;
    }

    /**
     * A percentage as a whole number; "<1" and ">99" for shares that are neither none nor all but
     * would round to them.
     */
    public static String formatPercent(double percent) {
        if (percent > 0.0 && percent < 1.0) {
            return LOW_PERCENT;
        }
        if (percent > 99.0 && percent < 100.0) {
            return HIGH_PERCENT;
        }
        return String.valueOf(Math.round(percent));
    }

    public static String formatPercentValue(float percent) {
        return formatPercent(percent);
    }

    /**
     * The share of the part in the whole as a percentage; "0" for an empty whole.
     */
    public static String formatRatio(double part, double whole) {
        return whole == 0.0 ? "0" : formatPercent(100.0 * part / whole);
    }

    /**
     * The value with at most two decimals.
     *
     * @param grouped whether thousands are grouped
     */
    public static String format(float value, boolean grouped) {
        DecimalFormat format = new DecimalFormat("0.##");
        format.setGroupingUsed(grouped);
        return format.format(value);
    }

    /**
     * @param up true to round up, false to the nearest whole number
     */
    public static int roundToInt(double value, boolean up) {
        return (int) (up ? Math.ceil(value) : Math.round(value));
    }

    /**
     * The value rounded to a whole number; a value above zero that would round to zero gives 1,
     * so a share that exists is never shown as none.
     *
     * @param up true to round up, false to the nearest whole number
     */
    public static int roundValue(double value, boolean up) {
        int rounded = roundToInt(value, up);
        return (rounded == 0 && value > 0.0) ? 1 : rounded;
    }

    /**
     * The used count as a share of the available count; 0 when none is available.
     */
    public static float scale(float used, int available) {
        return available > 0 ? used / available : 0f;
    }
}
