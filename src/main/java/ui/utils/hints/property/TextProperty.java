/*
 * Holds one text option value; copy builds a new row with the same name, description, category and
 * value.
 */
package ui.utils.hints.property;

/**
 * An option row with a text value.
 */
public class TextProperty extends ExperimentItem {

    private String value;

    public TextProperty(String name, String description, String category, String value) {
        super(name, description, category, String.class);
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        // Any object is stored by its toString, and null stays null rather than becoming the text
        // "null".
        this.value = value == null ? null : value.toString();
    }

    @Override
    public ExperimentItem copy() {
        return copyTo(new TextProperty(getName(), getDescription(), getCategory(), value));
    }
}
