package ui.utils.hints.property;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.data.common.CommonOption;
import ui.data.common.EnumOption;

/**
 * An option row whose value is the id of one of the option's choices. The choices are read from
 * the option when the row is made.
 */
public class EnumProperty extends ExperimentItem {

    private final CommonOption option;
    private final List<EnumOption> choices = new ArrayList<>();
    private final String argumentName;
    private Integer value;

    /**
     * @param option the option whose choices the row offers
     * @param id the id of the chosen choice
     * @param argumentName the option's name in commands ("tool.option")
     */
    public EnumProperty(CommonOption option, String name, String description, String category, int id,
        String argumentName) {
        super(name, description, category, Integer.class);
        this.option = option;
        this.argumentName = argumentName;
        this.value = id;
        if (option != null) {
            for (Iterator<EnumOption> it = option.getEnumOptions(); it.hasNext();) {
                choices.add(it.next());
            }
        }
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
        this.value = value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(String.valueOf(value).trim());
    }

    private EnumOption choiceWithId(Integer id) {
        if (id != null) {
            for (EnumOption c : choices) {
                if (c.getId() == id) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The name of the choice with an id, or null. */
    public String getNameForId(Integer id) {
        EnumOption c = choiceWithId(id);
        return c == null ? null : c.getName();
    }

    /** The value of the choice with an id (what a command is given), or null. */
    public Object getOptionValue(Integer id) {
        EnumOption c = choiceWithId(id);
        return c == null ? null : c.getValue();
    }

    /** The value of the choice with an id, as text, or null. */
    public String getEnumValue(int id) {
        EnumOption c = choiceWithId(id);
        return c == null ? null : c.getValue();
    }

    /** The label of the choice with an id, or null. */
    public String getLabelAt(int id) {
        EnumOption c = choiceWithId(id);
        return c == null ? null : c.getLabel();
    }

    @Override
    public ExperimentItem copy() {
        return copyTo(new EnumProperty(option, getName(), getDescription(), getCategory(), value, argumentName));
    }
}
