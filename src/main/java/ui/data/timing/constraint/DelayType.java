package ui.data.timing.constraint;

/**
 * Min/max qualifier of a delay constraint. DEFAULT and BOTH write no switch.
 */
public enum DelayType
{
    DEFAULT("", ""), MIN("min", "-min"), MAX("max", "-max"), BOTH("min/max", "");

    private final String text;
    private final String option;

    private DelayType(String text, String option)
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

    public static DelayType fromFlags(boolean min, boolean max)
    {
        if (min && max)
            return BOTH;
        if (min)
            return MIN;
        if (max)
            return MAX;
        return DEFAULT;
    }

    /**
     * Matches the display text or the constant name, ignoring case; anything else is DEFAULT.
     */
    public static DelayType fromString(Object value)
    {
        if (value instanceof DelayType)
            return (DelayType) value;
        String s = value == null ? "" : value.toString().trim();
        for (DelayType t : values())
        {
            if (t.text.equalsIgnoreCase(s) || t.name().equalsIgnoreCase(s))
                return t;
        }
        return DEFAULT;
    }
}
