package ui.data.timing.constraint;

public interface ClockGroups extends Constraint
{
    String getGroupName();

    boolean isLogicallyExclusive();

    boolean isPhysicallyExclusive();

    boolean isAsynchronous();

    boolean isAllowPaths();

    /**
     * Each entry is the clock list of one -group.
     */
    String[] getGroups();
}
