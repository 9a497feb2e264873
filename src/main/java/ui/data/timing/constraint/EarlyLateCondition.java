/*
 * Maps the early or late choice of a source latency between its display text, its constant name
 * and its Tcl switch.
 */
package ui.data.timing.constraint;

/**
 * Early or late bound of a source latency; UNSPECIFIED writes no switch.
 */
public enum EarlyLateCondition
{
    UNSPECIFIED("", ""), EARLY("early", "-early"), LATE("late", "-late");

    private final String text;
    private final String option;

    private EarlyLateCondition(String text, String option)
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
     * Trims the text, then matches the display text or constant name ignoring case, so " Late "
     * and "LATE" both give LATE. Null and empty text give UNSPECIFIED, and an instance of this
     * enum is returned as is.
     */
    public static EarlyLateCondition fromString(Object value)
    {
        if (value instanceof EarlyLateCondition)
            return (EarlyLateCondition) value;
        String s = value == null ? "" : value.toString().trim();
        for (EarlyLateCondition c : values())
        {
            if (c.text.equalsIgnoreCase(s) || c.name().equalsIgnoreCase(s))
                return c;
        }
        return UNSPECIFIED;
    }
}
