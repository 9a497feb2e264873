package ui.utils.hints.property;

/**
 * An option row with a decimal value kept within its bounds.
 */
public class DoubleProperty extends ExperimentItem {

    private Double value;
    private final double min;
    private final double max;

    public DoubleProperty(String name, String description, String category, double value, double min, double max) {
        super(name, description, category, Double.class);
        this.min = min;
        this.max = max;
        this.value = value;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    @Override
    public Object getValue() {
        return value;
    }

    /** Sets the value; values outside the bounds are brought to the nearest bound. */
    @Override
    public void setValue(Object value) {
        double v = value instanceof Number ? ((Number) value).doubleValue()
            : Double.parseDouble(String.valueOf(value).trim());
        this.value = Math.max(min, Math.min(max, v));
    }

    @Override
    public ExperimentItem copy() {
        return copyTo(new DoubleProperty(getName(), getDescription(), getCategory(), value, min, max));
    }
}
