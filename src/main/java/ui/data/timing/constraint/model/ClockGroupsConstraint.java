/*
 * Holds the name, kind, allow-paths flag and clock groups of a set_clock_groups command. The kind
 * is kept as a BoardItem, and the three is* queries compare it against one constant each. copyFrom
 * fills these fields from any ClockGroups source, and getCmdStr writes the name, the kind's
 * option, -allow_paths when set, and one -group per entry.
 */
package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * Editable set_clock_groups: groups of clocks that do not time against each other.
 */
public class ClockGroupsConstraint extends BaseConstraint implements ClockGroups {

    private String groupName = "";
    /**
     * A new constraint starts asynchronous.
     */
    private BoardItem groupType = BoardItem.ASYNCHRONOUS;
    private boolean exclusive = false;
    private boolean allowPaths = false;

    public ClockGroupsConstraint() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.SET_CLOCK_GROUPS.getId();
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String value) {
        groupName = value;
    }

    public BoardItem getGroupType() {
        return groupType;
    }

    public void setGroupType(BoardItem value) {
        groupType = value;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public void setExclusive(boolean value) {
        exclusive = value;
    }

    public boolean isAllowPaths() {
        return allowPaths;
    }

    /**
     * Kept non-null: setGroups and copyFrom both replace null with an empty array, so the loop in
     * getCmdStr needs no null check.
     */
    private String[] groups = new String[0];

    @Override
    public String[] getGroups() {
        return groups;
    }

    public void setGroups(String[] groups) {
        this.groups = groups == null ? new String[0] : groups;
    }

    @Override
    public boolean isLogicallyExclusive() {
        return groupType == BoardItem.LOGICALLY_EXCLUSIVE;
    }

    @Override
    public boolean isPhysicallyExclusive() {
        return groupType == BoardItem.PHYSICALLY_EXCLUSIVE;
    }

    @Override
    public boolean isAsynchronous() {
        return groupType == BoardItem.ASYNCHRONOUS;
    }

    @Override
    protected void copyFrom(Constraint src) {
        super.copyFrom(src);
        if (src instanceof ClockGroups) {
            ClockGroups c = (ClockGroups) src;
            groupName = c.getGroupName();
            // The first true query wins: a source reporting both asynchronous and logically
            // exclusive becomes ASYNCHRONOUS, and one reporting none becomes UNSPECIFIED.
            groupType = c.isAsynchronous() ? BoardItem.ASYNCHRONOUS : c.isLogicallyExclusive() ? BoardItem.LOGICALLY_EXCLUSIVE
                    : c.isPhysicallyExclusive() ? BoardItem.PHYSICALLY_EXCLUSIVE : BoardItem.UNSPECIFIED;
            allowPaths = c.isAllowPaths();
            // The source array is cloned so the two constraints do not share it.
            groups = c.getGroups() == null ? new String[0] : c.getGroups().clone();
        }
    }

    /**
     * set_clock_groups [-name name] -asynchronous|-logically_exclusive|-physically_exclusive
     * -group clocks ...
     */

    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        appendOption(cmd, "-name", groupName);
        // The condition is always true; the kind's option text alone decides what is written, and
        // UNSPECIFIED gives an empty string.
        appendSwitch(cmd, true, groupType.getOption());
        appendSwitch(cmd, allowPaths, "-allow_paths");
        // Each group string becomes its own -group option, in array order; an empty array writes
        // none.
        for (String group : groups) {
            appendOption(cmd, "-group", group);
        }
        return cmd.toString();
    }
}
