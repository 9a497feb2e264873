// Stand-in for the vendor's fixed-step tick calculator: a small working replacement on Swing.
package com.jidesoft.chart.axis;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import com.jidesoft.range.Range;

/**
 * Puts ticks every {@code spacing} from a start value; every {@code labelEvery}-th tick is
 * labelled.
 */
public class SimpleNumericTickCalculator implements TickCalculator<Double> {

    private final double start;
    private final double spacing;
    private final int labelEvery;

    public SimpleNumericTickCalculator(double start, double spacing, int labelEvery) {
        this.start = start;
        this.spacing = spacing;
        this.labelEvery = Math.max(1, labelEvery);
    }

    public SimpleNumericTickCalculator(double start, double spacing, double labelEvery) {
        this(start, spacing, (int) Math.round(labelEvery));
    }

    public Tick[] calculateTicks(Range<Double> range) {
        List<Tick> ticks = new ArrayList<>();
        if (spacing <= 0) {
            return new Tick[0];
        }
        NumberFormat format = NumberFormat.getInstance();
        long first = (long) Math.ceil((range.minimum() - start) / spacing);
        for (long i = first; start + i * spacing <= range.maximum() && ticks.size() < 2000; i++) {
            double v = start + i * spacing;
            boolean major = Math.floorMod(i, (long) labelEvery) == 0;
            ticks.add(new Tick(v, major ? format.format(v) : "", major));
        }
        return ticks.toArray(new Tick[0]);
    }
}
