package ui.utils.hints.property;

import com.jidesoft.grid.Property;

/**
 * A row of a run or strategy option table: an option's value under its shown name, with its
 * description as tool tip and its tool step as category. Subclasses hold the value of one type.
 */
public abstract class ExperimentItem extends Property {

    /**
     * @param name the name shown for the option
     * @param description the option's description
     * @param category the tool step the option belongs to
     * @param type the class of the option's value
     */
    protected ExperimentItem(String name, String description, String category, Class<?> type) {
        super(name, description, type, category);
    }

    /** Whether the option may not be changed. */
    public boolean isReadOnly() {
        return !isEditable();
    }

    /** A new row with the same option and value. */
    public abstract ExperimentItem copy();

    /** Copies the common settings of this row to a copy. */
    protected <T extends ExperimentItem> T copyTo(T copy) {
        copy.setEditable(isEditable());
        copy.setConverterContext(getConverterContext());
        copy.setEditorContext(getEditorContext());
        return copy;
    }
}
