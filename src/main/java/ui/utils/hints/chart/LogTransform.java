package ui.utils.hints.chart;

import com.jidesoft.chart.model.InvertibleTransform;

/**
 * A logarithmic scale for chart axes: a value maps to its logarithm in the base (values below 1
 * map to 0), and back.
 */
public class LogTransform implements InvertibleTransform<Double> {

    private final double base;
    private final double logBase;

    public LogTransform(int base) {
        this.base = base;
        this.logBase = Math.log(base);
    }

    @Override
    public Double transform(Double value) {
        return value == null || value < 1 ? 0.0 : Math.log(value) / logBase;
    }

    @Override
    public Double inverseTransform(Double value) {
        return value == null ? 0.0 : Math.pow(base, value);
    }
}
