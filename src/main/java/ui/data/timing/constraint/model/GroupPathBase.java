/*
 * Holds a path group (its name, weight and default flag) for the constraints table and writes it
 * as a group_path command. Setters refuse edits on a locked row or with an unchanged value, and
 * otherwise store the value and mark the row edited. getCmdStr picks between the named and the
 * default form of the command.
 */
package ui.data.timing.constraint.model;

import ui.data.timing.constraint.*;
import ui.utils.StringUtils2;

/**
 * Editable group_path as the constraints table edits it.
 */
public class GroupPathBase extends TimingRowEditor implements GroupPath {

    /**
     * Starts as "" rather than null, so the isEqual check and the -name option always get a
     * string.
     */
    private String groupName = "";
    /**
     * Null until a weight is given.
     */
    private Float weight;
    private boolean defaultGroup = false;

    public GroupPathBase() {
    }

    @Override
    public int getTypeId() {
        return ConstraintType2.GROUP_PATH.getId();
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean setGroupName(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        String value = toText(data);
        // Text is compared with StringUtils2.isEqual, and an equal value returns false without
        // marking the row edited.
        if (StringUtils2.isEqual(groupName, value)) {
            return false;
        }
        groupName = value;
        markEdited(edit);
        return true;
    }

    public Float getWeight() {
        return weight;
    }

    public boolean setWeight(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        Float value = toFloat(data);
        if (ConstraintEquality.equalFloat(weight, value)) {
            return false;
        }
        weight = value;
        markEdited(edit);
        return true;
    }

    public boolean getDefaultGroup() {
        return defaultGroup;
    }

    public boolean setDefaultGroup(Object data, boolean edit) {
        if (isLocked()) {
            return false;
        }
        // toBoolean turns the raw cell value into the flag.
        boolean value = toBoolean(data);
        if (defaultGroup == value) {
            return false;
        }
        defaultGroup = value;
        markEdited(edit);
        return true;
    }

    @Override
    protected void copyFrom(Constraint src) {
        // The base copy runs first; the group fields are taken over only when the source is a
        // GroupPath.
        super.copyFrom(src);
        if (src instanceof GroupPath) {
            GroupPath c = (GroupPath) src;
            groupName = c.getGroupName();
            weight = c.getWeight();
            defaultGroup = c.getDefaultGroup();
        }
    }

    /**
     * group_path -name name | -default [-weight weight] points
     */

    @Override
    public String getCmdStr() {
        StringBuilder cmd = new StringBuilder(getType().getCmdStr());
        // The default form wins: once defaultGroup is true, groupName is left out of the command
        // entirely.
        if (defaultGroup) {
            cmd.append(" -default");
        } else {
            appendOption(cmd, "-name", groupName);
        }
        // The weight option is built from formatNumber(weight) whether or not a weight was set.
        appendOption(cmd, "-weight", formatNumber(weight));
        appendPoints(cmd);
        return cmd.toString();
    }
}
