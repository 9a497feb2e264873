/*
 * Holds one boolean option value for the option table, turns whatever the editor passes into a
 * Boolean, and carries it with the row's shared settings into copies.
 */
package ui.utils.hints.property;

/**
 * An option row with a boolean value.
 */
public class BooleanProperty extends ExperimentItem {

    private Boolean value;

    public BooleanProperty(String name, String description, String category, boolean value) {
        super(name, description, category, Boolean.class);
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        // Anything not a Boolean goes through its text: "true" in any case gives true, while null,
        // "yes" or "1" give false.
        this.value = value instanceof Boolean ? (Boolean) value : Boolean.valueOf(String.valueOf(value));
    }

    @Override
    public ExperimentItem copy() {
        return copyTo(new BooleanProperty(getName(), getDescription(), getCategory(), value));
    }
}
