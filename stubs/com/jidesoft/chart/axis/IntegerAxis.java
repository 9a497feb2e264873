// Stand-in for the vendor's integer axis: a small working replacement on Swing.
package com.jidesoft.chart.axis;

import java.util.ArrayList;
import java.util.List;

import com.jidesoft.range.Range;

/**
 * An axis over whole numbers: its ticks fall on integers only, one on each whole number between
 * the labelled round ones while those are at most ten apart.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class IntegerAxis extends Axis {

    public IntegerAxis(Range range) {
        super(range);
        setTickCalculator(r -> {
            DefaultNumericTickCalculator calculator = new DefaultNumericTickCalculator();
            double step = DefaultNumericTickCalculator.niceStep(r.maximum() - r.minimum());
            calculator.setMinorTickIntervalBetweenMajors(step <= 10 ? (int) Math.max(1, step) : 2);
            Tick[] ticks = calculator.calculateTicks(r);
            List<Tick> whole = new ArrayList<>();
            for (Tick t : ticks) {
                if (t.getPosition() == Math.rint(t.getPosition())) {
                    t.setLabel(t.isMajor() ? String.valueOf((long) t.getPosition()) : "");
                    whole.add(t);
                }
            }
            return whole.toArray(new Tick[0]);
        });
    }
}
