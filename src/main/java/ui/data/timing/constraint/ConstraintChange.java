package ui.data.timing.constraint;

/**
 * Edit state of a constraint relative to what the design holds. Committed constraints match the
 * design; uncommitted ones wait to be applied.
 */
public enum ConstraintChange
{
    COMMITTED_UNMODIFIED, UNCOMMITTED_NEW, UNCOMMITTED_MODIFIED, UNCOMMITTED_DELETED, UNCOMMITTED_FAIL;

    /**
     * Whether the user made this state in the editors rather than read it from the design.
     */
    public boolean isUserDefined()
    {
        return this != COMMITTED_UNMODIFIED;
    }

    public boolean isCommitted()
    {
        return this == COMMITTED_UNMODIFIED;
    }
}
