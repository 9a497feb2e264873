package ui.data.timing.constraint;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.combo.ResourceComboBox;

/**
 * Unateness set by set_clock_sense; the option is the switch written into the command.
 */
public enum SenseType
{
    POSITIVE("positive", "-positive"), NEGATIVE("negative", "-negative"), STOP_PROPAGATION("stop propagation", "-stop_propagation");

    private final String text;
    private final String option;

    private SenseType(String text, String option)
    {
        this.text = text;
        this.option = option;
    }

    @Override
    public String toString()
    {
        return text;
    }

    public String getOption()
    {
        return option;
    }

    /**
     * All senses in declaration order, the first selected.
     */
    public static ResourceComboBox createComboBox(Resource2 resource)
    {
        ResourceComboBox combo = new ResourceComboBox(values(), resource);
        combo.setSelectedIndex(0);
        combo.setEditable(false);
        return combo;
    }
    /**
     * Matches the display text or the constant name, ignoring case; anything else is null.
     */
    public static SenseType fromString(Object value)
    {
        if (value instanceof SenseType)
            return (SenseType) value;
        String s = value == null ? "" : value.toString().trim();
        for (SenseType t : values())
        {
            if (t.text.equalsIgnoreCase(s) || t.name().equalsIgnoreCase(s))
                return t;
        }
        return null;
    }
}
