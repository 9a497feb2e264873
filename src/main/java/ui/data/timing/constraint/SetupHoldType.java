package ui.data.timing.constraint;

/**
 * Which check a constraint applies to. DEFAULT writes no switch, SETUP_HOLD both switches.
 */
public enum SetupHoldType
{
    DEFAULT("", ""), SETUP("setup", "-setup"), HOLD("hold", "-hold"), SETUP_HOLD("setup/hold", "-setup -hold"), CSL("csl", "-csl");

    private final String text;
    private final String option;

    private SetupHoldType(String text, String option)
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

    public boolean isSetup()
    {
        return this == SETUP || this == SETUP_HOLD;
    }

    public boolean isHold()
    {
        return this == HOLD || this == SETUP_HOLD;
    }

    public static SetupHoldType fromFlags(boolean setup, boolean hold)
    {
        if (setup && hold)
            return SETUP_HOLD;
        if (setup)
            return SETUP;
        if (hold)
            return HOLD;
        return DEFAULT;
    }

    /**
     * Matches the display text or the constant name, ignoring case; anything else is DEFAULT.
     */
    public static SetupHoldType fromString(Object value)
    {
        if (value instanceof SetupHoldType)
            return (SetupHoldType) value;
        String s = value == null ? "" : value.toString().trim();
        for (SetupHoldType t : values())
        {
            if (t.text.equalsIgnoreCase(s) || t.name().equalsIgnoreCase(s))
                return t;
        }
        return DEFAULT;
    }

    /**
     * Every choice but the clock-skew-limit one, for path exceptions.
     */
    public static SetupHoldType[] allValues()
    {
        return new SetupHoldType[] { DEFAULT, SETUP, HOLD, SETUP_HOLD };
    }

    /**
     * The single checks a data check or uncertainty applies to.
     */
    public static SetupHoldType[] getChoices()
    {
        return new SetupHoldType[] { SETUP, HOLD, SETUP_HOLD };
    }

    /**
     * Choices for a multicycle path.
     */
    public static SetupHoldType[] options()
    {
        return new SetupHoldType[] { DEFAULT, SETUP, HOLD };
    }
}
