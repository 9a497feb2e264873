package ui.data.timing.constraint;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.combo.ResourceComboBox;

/**
 * Which transition a constraint applies to. The display text is what tables and combo boxes
 * show; the option is the Tcl switch written into the command ("" for both or unspecified).
 */
public enum Edge
{
    UNSPECIFIED("", ""), RISE("rise", "-rise"), FALL("fall", "-fall"), BOTH("both", "");

    private final String text;
    private final String option;

    private Edge(String text, String option)
    {
        this.text = text;
        this.option = option;
    }

    @Override
    public String toString()
    {
        return text;
    }

    /**
     * The Tcl switch for this edge, "" when no switch is needed.
     */
    public String getOption()
    {
        return option;
    }

    public boolean isRise()
    {
        return this == RISE || this == BOTH;
    }

    public boolean isFall()
    {
        return this == FALL || this == BOTH;
    }

    /**
     * Rise alone gives RISE, fall alone FALL, both BOTH and neither UNSPECIFIED.
     */
    public static Edge fromFlags(boolean rise, boolean fall)
    {
        if (rise && fall)
            return BOTH;
        if (rise)
            return RISE;
        if (fall)
            return FALL;
        return UNSPECIFIED;
    }

    /**
     * Decodes the engine's edge argument of a through point: bit 0 marks rise, bit 1 fall.
     */
    public static Edge fromArg(long arg)
    {
        return fromFlags((arg & 1) != 0, (arg & 2) != 0);
    }

    /**
     * Matches the display text or the constant name, ignoring case; anything else is UNSPECIFIED.
     */
    public static Edge fromString(Object value)
    {
        if (value instanceof Edge)
            return (Edge) value;
        String s = value == null ? "" : value.toString().trim();
        for (Edge e : values())
        {
            if (e.text.equalsIgnoreCase(s) || e.name().equalsIgnoreCase(s))
                return e;
        }
        return UNSPECIFIED;
    }

    /**
     * Rise and fall, and with includeBoth also both, selecting the first item.
     */
    public static ResourceComboBox createComboBox(boolean includeBoth, Resource2 resource)
    {
        ResourceComboBox combo = new ResourceComboBox(resource);
        combo.addItem(RISE);
        combo.addItem(FALL);
        if (includeBoth)
            combo.addItem(BOTH);
        combo.setSelectedIndex(0);
        combo.setEditable(false);
        return combo;
    }
}
