package ui.data.timing.constraint;

import ui.e.icon.Icons;

/**
 * The timing command types. The id is the command's place in the XDC ordering, which is also
 * the priority the engine reports for a constraint; the command string is the Tcl command that
 * creates it.
 */
public enum ConstraintType2 implements ConstraintType
{
    CREATE_CLOCK("create_clock", ConstraintCategory.CLOCKS, Icons.CLOCK),
    CREATE_GENERATED_CLOCK("create_generated_clock", ConstraintCategory.CLOCKS, Icons.CLOCK),
    RENAME_AUTO_DERIVED_CLOCK("create_generated_clock", "Rename Auto-Derived Clock", ConstraintCategory.CLOCKS, Icons.CLOCK),
    SET_CLOCK_LATENCY("set_clock_latency", ConstraintCategory.CLOCKS, Icons.CLOCK),
    SET_CLOCK_UNCERTAINTY("set_clock_uncertainty", ConstraintCategory.CLOCKS, Icons.CLOCK),
    SET_CLOCK_GROUPS("set_clock_groups", ConstraintCategory.CLOCKS, Icons.CLOCK),
    SET_CLOCK_SENSE("set_clock_sense", ConstraintCategory.CLOCKS, Icons.CLOCK),
    SET_INPUT_JITTER("set_input_jitter", ConstraintCategory.CLOCKS, Icons.CLOCK),
    SET_SYSTEM_JITTER("set_system_jitter", ConstraintCategory.CLOCKS, Icons.CLOCK),
    SET_EXTERNAL_DELAY("set_external_delay", ConstraintCategory.CLOCKS, Icons.CLOCK),
    SET_INPUT_DELAY("set_input_delay", ConstraintCategory.INPUTS, Icons.CONSTRAINTS_FILE),
    SET_OUTPUT_DELAY("set_output_delay", ConstraintCategory.OUTPUTS, Icons.CONSTRAINTS_FILE),
    SET_DATA_CHECK("set_data_check", ConstraintCategory.ASSERTIONS, Icons.CONSTRAINTS_FILE),
    SET_BUS_SKEW("set_bus_skew", ConstraintCategory.ASSERTIONS, Icons.PATH),
    SET_FALSE_PATH("set_false_path", ConstraintCategory.EXCEPTIONS, Icons.PATH),
    SET_MULTICYCLE_PATH("set_multicycle_path", ConstraintCategory.EXCEPTIONS, Icons.PATH),
    SET_MAX_DELAY("set_max_delay", ConstraintCategory.EXCEPTIONS, Icons.PATH),
    SET_MIN_DELAY("set_min_delay", ConstraintCategory.EXCEPTIONS, Icons.PATH),
    SET_CASE_ANALYSIS("set_case_analysis", ConstraintCategory.OTHERS, Icons.CONSTRAINTS_FILE),
    GROUP_PATH("group_path", ConstraintCategory.OTHERS, Icons.PATH),
    SET_DISABLE_TIMING("set_disable_timing", ConstraintCategory.OTHERS, Icons.CONSTRAINTS_FILE),
    SET_MAX_TIME_BORROW("set_max_time_borrow", ConstraintCategory.OTHERS, Icons.CONSTRAINTS_FILE),
    SET_MAX_FANOUT("set_max_fanout", ConstraintCategory.OTHERS, Icons.CONSTRAINTS_FILE),
    UNSUPPORTED("", "Unsupported", ConstraintCategory.OTHERS, Icons.CONSTRAINTS_FILE),
    SC_INVALID_TIMING("", "Invalid", ConstraintCategory.OTHERS, Icons.ERROR);

    private final String cmdStr;
    private final String name;
    private final ConstraintCategory category;
    private final Icons icon;

    private ConstraintType2(String cmdStr, ConstraintCategory category, Icons icon)
    {
        this(cmdStr, cmdStr, category, icon);
    }

    private ConstraintType2(String cmdStr, String name, ConstraintCategory category, Icons icon)
    {
        this.cmdStr = cmdStr;
        this.name = name;
        this.category = category;
        this.icon = icon;
    }

    @Override
    public int getId()
    {
        return ordinal();
    }

    /**
     * The display name: the command itself, or a label for the types that have none.
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * The Tcl command, "" for unsupported and invalid entries.
     */
    public String getCmdStr()
    {
        return cmdStr;
    }

    public ConstraintCategory getCategory()
    {
        return category;
    }

    public Icons getIcon()
    {
        return icon;
    }

    @Override
    public String toString()
    {
        return name;
    }

    /**
     * An id outside the known range gives UNSUPPORTED.
     */
    public static ConstraintType2 fromId(int id)
    {
        ConstraintType2[] all = values();
        return id >= 0 && id < all.length ? all[id] : UNSUPPORTED;
    }

    /**
     * The type whose place in the XDC ordering is the given priority.
     */
    public static ConstraintType2 ofPriority(int priority)
    {
        return fromId(priority);
    }

    /**
     * Matches a Tcl command name; an unknown command is UNSUPPORTED.
     */
    public static ConstraintType2 fromCmdStr(String cmd)
    {
        for (ConstraintType2 type : values())
        {
            if (!type.cmdStr.isEmpty() && type.cmdStr.equals(cmd) && type != RENAME_AUTO_DERIVED_CLOCK)
                return type;
        }
        return UNSUPPORTED;
    }
}
