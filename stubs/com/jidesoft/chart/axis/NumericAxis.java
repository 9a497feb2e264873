// Stand-in for the vendor's numeric axis: a small working replacement on Swing.
package com.jidesoft.chart.axis;

import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

/**
 * An axis over a range of real numbers.
 */
public class NumericAxis extends Axis<Double> {

    public NumericAxis() {
        super(new NumericRange(0, 1));
    }

    public NumericAxis(Range<Double> range) {
        super(range);
    }

    public NumericAxis(double minimum, double maximum) {
        super(new NumericRange(minimum, maximum));
    }
}
