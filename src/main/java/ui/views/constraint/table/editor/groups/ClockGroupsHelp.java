package ui.views.constraint.table.editor.groups;

/**
 * Help texts of the set_clock_groups editors, by topic.
 */
public final class ClockGroupsHelp {

    /** The clocks of one group. */
    public static final int GROUP_CLOCKS = 0;
    /** Whether a group takes part in the command. */
    public static final int GROUP_USED = 1;
    /** The name of the command's clock groups. */
    public static final int NAME = 7;
    /** How the groups relate to each other. */
    public static final int RELATION = 8;
    /** The groups of the command. */
    public static final int GROUPS = 9;

    private ClockGroupsHelp() {
    }

    /**
     * Tool-tip text of a topic, or an empty string for an unknown topic.
     */
    public static String getHelpText(int topic) {
        switch (topic) {
            case GROUP_CLOCKS:
                return "The clocks of this group, separated by spaces.";
            case GROUP_USED:
                return "Only checked groups are part of the command.";
            case NAME:
                return "(Optional) The name of the clock groups. Useful to identify them in "
                        + "reports and to remove them later.";
            case RELATION:
                return "How the clocks of different groups relate: asynchronous, logically "
                        + "exclusive or physically exclusive. Paths between clocks of different "
                        + "groups are not timed.";
            case GROUPS:
                return "The clock groups; each group is one -group option of the command.";
            default:
                return "";
        }
    }
}
