/*
 * Maps cell values to the start/end choice of a multicycle path and supplies the switch text each
 * choice writes. fromString accepts a constant itself, or text matching either its display text or
 * its name.
 */
package ui.data.timing.constraint.model;

/**
 * Which clock a multicycle multiplier counts: DEFAULT writes no switch.
 */
public enum StartEndType
{
    /**
     * DEFAULT has empty text and an empty option, so it is also what blank input matches.
     */
    DEFAULT("", ""), START("start", "-start"), END("end", "-end");

    private final String text;
    private final String option;

    private StartEndType(String text, String option)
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

    public static StartEndType fromString(Object value)
    {
        // A constant is returned as is, without any text lookup.
        if (value instanceof StartEndType)
            return (StartEndType) value;
        // Null becomes "", which matches DEFAULT's empty text on the first pass of the loop.
        String s = value == null ? "" : value.toString().trim();
        for (StartEndType t : values())
        {
            // Matching ignores case and the input is trimmed, so " Start " and "START" both give
            // START; "-start" matches neither text nor name and gives DEFAULT.
            if (t.text.equalsIgnoreCase(s) || t.name().equalsIgnoreCase(s))
                return t;
        }
        return DEFAULT;
    }
}
