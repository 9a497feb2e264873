/*
 * Holds one decimal option value with the option it came from and the option's command name; copy
 * passes all three into a new row, and copyTo adds the editable flag and contexts. Unlike
 * DoubleProperty, setValue applies no bounds.
 */
package ui.utils.hints.property;

import ui.data.common.CommonOption;

/**
 * An option row with a decimal value picked from the option's choices.
 */
public class ScaledDoubleProperty extends ExperimentItem {

    /**
     * Only passed on to copies; no other method here reads it.
     */
    private final CommonOption option;
    private final String argumentName;
    private Double value;

    /**
     * @param argumentName the option's name in commands ("tool.option")
     */
    public ScaledDoubleProperty(CommonOption option, String name, String description, String category, double value,
        String argumentName) {
        super(name, description, category, Double.class);
        this.option = option;
        this.argumentName = argumentName;
        this.value = value;
    }

    public String getArgumentName() {
        return argumentName;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        // Numbers are widened directly; other input is trimmed text, so " 2.5 " gives 2.5, while
        // non-numeric text, including null seen as "null", throws NumberFormatException.
        this.value = value instanceof Number ? ((Number) value).doubleValue()
            : Double.valueOf(String.valueOf(value).trim());
    }

    @Override
    public ExperimentItem copy() {
        return copyTo(new ScaledDoubleProperty(option, getName(), getDescription(), getCategory(), value, argumentName));
    }
}
