/*
 * Pairs each set_clock_groups kind with the text toString returns and the option written into the
 * command.
 */
package ui.data.timing.constraint.model;

/**
 * Kind of a set_clock_groups command; UNSPECIFIED is not offered in the dialogs.
 */
public enum BoardItem
{
    ASYNCHRONOUS("asynchronous", "-asynchronous"),
    LOGICALLY_EXCLUSIVE("logically exclusive", "-logically_exclusive"),
    PHYSICALLY_EXCLUSIVE("physically exclusive", "-physically_exclusive"),
    /**
     * Both strings are empty, so a constraint of this kind hands appendSwitch an empty option.
     */
    UNSPECIFIED("", "");

    private final String text;
    private final String option;

    private BoardItem(String text, String option)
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
}
