package ui.utils.hints.property;

/**
 * An option row with a whole-number value kept within its bounds.
 */
public class IntegerProperty extends ExperimentItem {

    private Integer value;
    private final int min;
    private final int max;

    public IntegerProperty(String name, String description, String category, int value, int min, int max) {
        super(name, description, category, Integer.class);
        this.min = min;
        this.max = max;
        this.value = value;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    @Override
    public Object getValue() {
        return value;
    }

    /** Sets the value; values outside the bounds are brought to the nearest bound. */
    @Override
    public void setValue(Object value) {
        int v = value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
        this.value = Math.max(min, Math.min(max, v));
    }

    @Override
    public ExperimentItem copy() {
        return copyTo(new IntegerProperty(getName(), getDescription(), getCategory(), value, min, max));
    }
}
