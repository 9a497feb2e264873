// Stand-in for the vendor's numeric tick calculator: a small working replacement on Swing.
package com.jidesoft.chart.axis;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import com.jidesoft.range.Range;

/**
 * Puts labelled major ticks at round numbers (1, 2 or 5 times a power of ten) so that about
 * five to ten fall in the range, with unlabelled minor ticks between them.
 */
public class DefaultNumericTickCalculator implements TickCalculator<Double> {

    private NumberFormat numberFormat;
    private int minorTickCount = 1;

    public DefaultNumericTickCalculator() {
    }

    public NumberFormat getNumberFormat() {
        if (numberFormat == null) {
            numberFormat = NumberFormat.getInstance();
        }
        return numberFormat;
    }

    public void setNumberFormat(NumberFormat numberFormat) {
        this.numberFormat = numberFormat;
    }

    /** The number of minor intervals between two major ticks. */
    public int getMinorTickIntervalBetweenMajors() {
        return minorTickCount + 1;
    }

    public void setMinorTickIntervalBetweenMajors(int intervals) {
        minorTickCount = Math.max(0, intervals - 1);
    }

    /** The power of ten the tick values are shown scaled by; 0 shows them as they are. */
    public int getScale() {
        return 0;
    }

    public Tick[] calculateTicks(Range<Double> range) {
        double min = range.minimum();
        double max = range.maximum();
        if (!(max > min) || Double.isInfinite(max - min)) {
            return new Tick[] {new Tick(min, getNumberFormat().format(min))};
        }
        double step = niceStep(max - min);
        List<Tick> ticks = new ArrayList<>();
        double first = Math.ceil(min / step) * step;
        double minor = step / (minorTickCount + 1);
        for (double v = Math.floor(min / step) * step; v <= max + step * 1e-9; v += step) {
            if (v >= min - step * 1e-9) {
                double value = Math.abs(v) < step * 1e-9 ? 0 : v;
                ticks.add(new Tick(value, getNumberFormat().format(value), true));
            }
            for (int i = 1; i <= minorTickCount; i++) {
                double m = v + i * minor;
                if (m >= min && m <= max) {
                    ticks.add(new Tick(m, "", false));
                }
            }
            if (ticks.size() > 1000 || v + step == v) {
                break;
            }
        }
        if (ticks.isEmpty()) {
            ticks.add(new Tick(first, getNumberFormat().format(first)));
        }
        return ticks.toArray(new Tick[0]);
    }

    /** A round step that divides a span into five to ten parts. */
    public static double niceStep(double span) {
        double raw = span / 7.0;
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / power;
        double nice = fraction < 1.5 ? 1 : fraction < 3.5 ? 2 : fraction < 7.5 ? 5 : 10;
        return nice * power;
    }
}
