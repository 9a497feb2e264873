package ui.data.timing.constraint;

/**
 * Clock latency kind: network latency, source latency, or none included.
 */
public enum LatencyType
{
    NONE("none"), SOURCE("source"), NETWORK("network");

    private final String text;

    private LatencyType(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }
    /**
     * Matches the display text or the constant name, ignoring case; anything else is null.
     */
    public static LatencyType fromString(Object value)
    {
        if (value instanceof LatencyType)
            return (LatencyType) value;
        String s = value == null ? "" : value.toString().trim();
        for (LatencyType t : values())
        {
            if (t.text.equalsIgnoreCase(s) || t.name().equalsIgnoreCase(s))
                return t;
        }
        return null;
    }
}
