package ui.frmwork.metadata;

/**
 * The groups of the message view: where messages come from, such as synthesis runs,
 * implementation runs or the IP packager. Each group has a name shown as its folder, a code
 * stored in links, and a parent index that places its folder: a positive index p puts the folder
 * right after that of the group at position p - 1, zero appends it.
 */
public enum ProbeGroup
{
    UNKNOWN("General Messages", 0),
    ANALYSIS_GROUP("General Messages", 0),
    RSB_GROUP("IP Integrator", 0),
    IP_GROUP("IP", 0),
    SIM_GROUP("Simulation", 0),
    SYNTH_GROUP("Synthesis", 0),
    VIVADO_SYNTH_GROUP("Synthesis Project", 6),
    OUT_OF_CONTEXT_RUNS("Out-of-Context Module Runs", 6),
    IMPL_GROUP("Implementation", 8),
    CHECKPOINT_GROUP("Checkpoint", 0),
    IP_PACKAGER("IP Packager", 0),
    RTL_DESIGN_GROUP("Elaborated Design", 0),
    NETLIST_DESIGN_GROUP("Synthesized Design", 0),
    IMPL_DESIGN_GROUP("Implemented Design", 0),
    IO_DESIGN_GROUP("I/O Design", 0);

    private final String name;
    private final int parentIndex;

    private ProbeGroup(String name, int parentIndex)
    {
        this.name = name;
        this.parentIndex = parentIndex;
    }

    /**
     * @return the group of project-level messages
     */
    public static ProbeGroup projectGroup()
    {
        return ANALYSIS_GROUP;
    }

    /**
     * @return the group at a position of the declaration order
     */
    public static ProbeGroup fromIndex(int index)
    {
        return values()[index];
    }

    /**
     * @return the group of a stored code, or UNKNOWN
     */
    public static ProbeGroup fromCode(Integer code)
    {
        return code != null && code >= 0 && code < values().length ? values()[code] : UNKNOWN;
    }

    /**
     * @return the group whose name is the view name, ignoring case, or UNKNOWN
     */
    public static ProbeGroup fromViewName(String viewName)
    {
        for (ProbeGroup group : values())
        {
            if (group.name.equalsIgnoreCase(viewName))
                return group;
        }
        return UNKNOWN;
    }

    /**
     * Whether the folder of the group can hold the banners that a removal message of a project,
     * design or connection source names: the project, IP integrator, checkpoint and opened-design
     * groups.
     */
    public boolean isSearchable()
    {
        switch (this)
        {
        case ANALYSIS_GROUP:
        case RSB_GROUP:
        case CHECKPOINT_GROUP:
        case RTL_DESIGN_GROUP:
        case NETLIST_DESIGN_GROUP:
        case IMPL_DESIGN_GROUP:
        case IO_DESIGN_GROUP:
        case UNKNOWN:
            return true;
        default:
            return false;
        }
    }

    public String getName()
    {
        return name;
    }

    public int getCode()
    {
        return ordinal();
    }

    public int getParentIndex()
    {
        return parentIndex;
    }
}
